/*
 * String keys naming two inline suggestion types, clipboard content and smart reply, declared for
 * Android R and later.
 */
package autofill.inline;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.R)
public final class InlineSuggestionTypes {

  /** Clip data. */
  public static final String CLIPBOARD_CONTENT = "clipboardContent";

  public static final String SMART_REPLY = "smartReply";

  private InlineSuggestionTypes() {
    // Non-instantiable.
  }
}
