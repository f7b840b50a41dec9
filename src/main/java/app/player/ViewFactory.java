/*
 * Creates an empty plain View bound to the given context.
 */
package app.player;

import android.content.Context;
import android.view.View;

public class ViewFactory {

   public static View createView(Context context) {
      return new View(context);
   }
}
