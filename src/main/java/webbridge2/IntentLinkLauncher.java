/*
 * Opens a URI string, including intent: URIs, by starting an Activity from the given context.
 * Parse failures and URIs that no activity can handle are logged instead of thrown.
 */
package webbridge2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.listeners.StringListener;

import java.net.URISyntaxException;

public final class IntentLinkLauncher implements StringListener {
    private Context context;

    public IntentLinkLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final void onValue(String uri) {
        try {
            Intent intent = Intent.parseUri(uri, 0);
            // Adding CATEGORY_BROWSABLE and clearing the component and selector drops any target
            // named in the URI. Resolution then goes only through intent filters of activities
            // that declare the browsable category.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            // Parse errors are logged with a stack trace, and other runtime exceptions still
            // propagate.
            Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed activity matches the intent.
            Log.e("JWPlayerSDK", "No activity found for URI: " + e.getMessage());
        }
    }
}
