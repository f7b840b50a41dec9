/*
 * Builds the error-message JSON from an ErrorContext over the test application and checks the
 * "errors" object under the default language: it has six entries, and two are checked by text.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import errors.ErrorContext;

/** The error messages the page shows, in the device's language, from the app's texts. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesSerializerTest {

    @Test
    public void theMessagesAreKeyedByLanguageAndErrorKind() throws Exception {
        JSONObject messages = new ErrorMessagesSerializer()
                .buildErrorMessages(new ErrorContext(RuntimeEnvironment.getApplication()));
        // The top-level key is only the language code from Locale.getDefault(), such as "en" for
        // en-US; getJSONObject throws JSONException if that branch is missing.
        JSONObject errors = messages.getJSONObject(Locale.getDefault().getLanguage()).getJSONObject("errors");
        assertEquals(6, errors.length());
        assertEquals("This video cannot be played.", errors.getString("cantPlayVideo"));
        assertEquals("The connection was lost. Check your network and try again.", errors.getString("badConnection"));
    }
}
