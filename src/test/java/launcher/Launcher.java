/*
 * Runs one of the app's Activities in Robolectric from system properties and reports what ends up
 * on screen. run prepares the device (clock, optional last known location, optional setup class)
 * and builds the launch intent with its data, action and typed extras. It keeps a stack of
 * ActivityControllers: start pushes an Activity, while follow advances the looper, starts
 * same-package services and Activities, and pops finished ones, handing their results down. Each
 * semicolon-separated step goes to the top Activity through perform, which finds views by id, and
 * is followed by another follow. Then describe prints the visible views, any showing dialog and
 * the latest toast, and the screen is drawn to a PNG.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: starts one of the app's Activities as Android would, performs the user's steps, follows
 * the Activities that get started, then prints what the screen shows and writes a PNG of it.
 * <pre>
 * mvn -B -q test -Dtest=Launcher [-Dlaunch.activity=class] [-Dlaunch.extras=key=value,...] [-Dlaunch.data=uri]
 *     [-Dlaunch.steps="type:id=text;click:id;row:id=position;back"] [-Dlaunch.png=target/screen.png]
 *     [-Dlaunch.setup=class] [-Dlaunch.action=action] [-Dlaunch.location=latitude,longitude]
 * </pre>
 * launch.setup names a class whose static setUp(Context) runs first (for example to start a stand-in server).
 * An extra is a string unless its key ends in :int, :long or :bool (for example count:int=3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

  @Test
  public void launch() throws Exception {
    // The PNG path defaults to target/screen.png; any other property that is absent comes through
    // as null, which run treats as not given.
    System.out.println(run(System.getProperty("launch.activity"), System.getProperty("launch.extras"),
        System.getProperty("launch.data"), System.getProperty("launch.steps"),
        System.getProperty("launch.png", "target/screen.png")));
  }

  /** Runs the launch and returns the printed screen. */
  public static String run(String activity, String extras, String data, String steps, String png) throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a device's clock shows today
    String place = System.getProperty("launch.location"); // the device's place, "latitude,longitude"
    // The value is split at its commas into latitude and longitude, so 40.7,-74.0 gives 40.7 and
    // -74.0. The pair becomes the GPS provider's last known location.
    if (place != null && !place.isEmpty()) {
      android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
      location.setLatitude(Double.parseDouble(place.split(",")[0]));
      location.setLongitude(Double.parseDouble(place.split(",")[1]));
      shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
    String setup = System.getProperty("launch.setup");
    // Runs before the intent is built; invoke is given a null target, so setUp must be static and
    // take a Context.
    if (setup != null && !setup.isEmpty()) Class.forName(setup).getMethod("setUp", Context.class).invoke(null, app);
    // Without an Activity class, the manifest's launcher intent is used, which is null when none
    // is declared.
    Intent intent = activity == null || activity.isEmpty()
        ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        : new Intent().setClassName(app, activity);
    if (intent == null) throw new IllegalStateException("the manifest names no launcher Activity");
    if (data != null && !data.isEmpty()) intent.setData(Uri.parse(data));
    String action = System.getProperty("launch.action");
    if (action != null && !action.isEmpty()) intent.setAction(action);
    if (extras != null && !extras.isEmpty()) {
      // Each pair is split at its first '=', so a value may hold '=' but not ','. A suffix is cut
      // off by its length, so count:int=3 puts the int 3 under count. A pair without '=' makes
      // substring throw.
      for (String pair : extras.split(",")) {
        String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
        if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
        else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
        else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
        else intent.putExtra(key, value);
      }
    }
    // The top of this stack, reached by peek, is the Activity on screen; start pushes onto it and
    // follow pops.
    Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    start(stack, intent);
    if (steps != null && !steps.isEmpty()) {
      for (String step : steps.split(";")) {
        // Each step acts on the current top; follow then waits the shorter time, since nothing has
        // just opened.
        perform(stack.peek().get(), step.trim());
        follow(stack, false);
      }
    }
    Activity top = stack.peek().get();
    StringBuilder out = new StringBuilder("Activity: ").append(top.getClass().getName());
    if (top.getTitle() != null) out.append(" \"").append(top.getTitle()).append('"');
    // follow pops a finishing Activity that has one below it, so here its result code and any
    // result extras are printed instead of being handed down.
    if (top.isFinishing()) out.append(" (finishing, result ").append(shadowOf(top).getResultCode()).append(')');
    out.append('\n');
    if (top.isFinishing() && shadowOf(top).getResultIntent() != null) {
      out.append("Result: ").append(shadowOf(top).getResultIntent().getExtras()).append('\n');
    }
    View root = top.getWindow().getDecorView();
    describe(root, out, "  ");
    // Robolectric's latest dialog is used whichever Activity opened it, and only while it is still
    // showing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      out.append("Dialog:\n");
      describe(dialog.getWindow().getDecorView(), out, "  ");
    }
    if (ShadowToast.getLatestToast() != null) out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
    // Drawing needs a laid-out decor view; with zero width or height, no PNG is written and no PNG
    // line is printed.
    if (png != null && !png.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      root.draw(canvas);
      if (dialog != null && dialog.isShowing()) {
        View window = dialog.getWindow().getDecorView();
        // The dialog's window is drawn centred, offset by half the size difference: a 1080x1920
        // screen and an 800x600 dialog give 140, 660.
        canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
      }
      try (FileOutputStream file = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
      }
      out.append("PNG: ").append(png).append('\n');
    }
    return out.toString();
  }

  @SuppressWarnings("unchecked")
  private static void start(Deque<ActivityController<? extends Activity>> stack, Intent intent) throws Exception {
    // The intent must name a component; its class is loaded by name and cast, unchecked, to an
    // Activity class.
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if (!stack.isEmpty()) stack.peek().pause(); // the screen below is covered, as on a device
    // setup takes the new Activity through create, start, post-create, resume and visible.
    stack.push(Robolectric.buildActivity(cls, intent).setup());
    // opened is true, so follow gives a freshly opened screen the longer wait.
    follow(stack, true);
  }

  /** Starts what the top Activity started; hands a finished Activity's result back to the one below it. */
  private static void follow(Deque<ActivityController<? extends Activity>> stack, boolean opened) throws Exception {
    // Lets work on background threads (network replies, async tasks) reach the main thread; Android's clock
    // runs with the time waited, as a device's does, so delayed work falls due. An Activity that the top one
    // starts comes up at once, as on a device. A screen that has just opened or come back takes taps a moment
    // later (the checkout screens after 3 s, behind a wait dialog that Robolectric doesn't show); the user waits.
    Activity top = stack.peek().get();
    // Up to 35 rounds after opening, or 20 after a step, each advancing Android's clock and real
    // time by 100 ms: 3.5 s or 2 s. The wait ends early once the top has started an Activity.
    for (int i = 0; i < (opened ? 35 : 20) && shadowOf(top).peekNextStartedActivity() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    // A last idle runs what is already due without moving the clock on.
    shadowOf(Looper.getMainLooper()).idle();
    // Starts the app's services that were started, as Android does.
    for (Intent service; (service = shadowOf(top.getApplication()).getNextStartedService()) != null; ) {
      // Intents without a component or for another package are skipped; each of the app's own
      // services is created and given one start command with start id 1.
      if (service.getComponent() == null || !service.getComponent().getPackageName().equals(top.getPackageName())) continue;
      Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
          .create().startCommand(0, 1);
    }
    Intent next = shadowOf(top).getNextStartedActivity();
    // Only Activities in the app's own package are started; others stay recorded on the shadow and
    // are not followed.
    if (next != null && next.getComponent() != null
        && next.getComponent().getPackageName().equals(top.getPackageName())) {
      // start calls follow again, so a chain of started Activities is followed to its end.
      start(stack, next);
    } else if (top.isFinishing() && stack.size() > 1) {
      ActivityController<? extends Activity> done = stack.pop();
      Activity below = stack.peek().get();
      // The finished Activity's launching intent, result code and result intent go to the one
      // below, which receives them as an Activity result.
      shadowOf(below).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
          shadowOf(done.get()).getResultIntent());
      // The finished Activity is torn down. The one below, paused when it was covered, is resumed
      // and followed as a screen that has just come back.
      done.pause().stop().destroy();
      stack.peek().resume();
      follow(stack, true);
    }
  }

  private static void perform(Activity activity, String step) {
    // back sends a whole key press, down then up, through the Activity's key dispatch.
    if (step.equals("back")) {
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      return;
    }
    // Other steps have the form verb:id or verb:id=value, and the value is everything after the
    // first '=', so type:note=a=b types a=b. A step without ':' makes substring throw.
    String verb = step.substring(0, step.indexOf(':'));
    String rest = step.substring(step.indexOf(':') + 1);
    String name = rest.contains("=") ? rest.substring(0, rest.indexOf('=')) : rest;
    String value = rest.contains("=") ? rest.substring(rest.indexOf('=') + 1) : null;
    View view = find(activity, name);
    switch (verb) {
      // The view must be an EditText; its text is set directly, with no key events.
      case "type":
        ((EditText) view).setText(value);
        break;
      case "click":
        view.performClick();
        break;
      case "row":
        // The position is an adapter position. A spinner selects it, and an adapter view clicks
        // the child at that position minus the first visible one, so the row must be on screen.
        // Anything else is taken as a RecyclerView whose view holder at that position must be
        // bound.
        int position = Integer.parseInt(value);
        if (view instanceof AbsSpinner) {
          ((AbsSpinner) view).setSelection(position);
        } else if (view instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) view;
          list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
              list.getItemIdAtPosition(position));
        } else {
          ((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        break;
      default:
        throw new IllegalArgumentException("unknown step " + step);
    }
  }

  /**
   * The name is looked up as an id first in the app's package, then in android. For each id, a
   * showing dialog is searched before the Activity's window, so the dialog's view wins when both
   * have it.
   */
  private static View find(Activity activity, String name) {
    Resources res = activity.getResources();
    View root = activity.getWindow().getDecorView();
    Dialog dialog = ShadowDialog.getLatestDialog();
    for (String pkg : new String[] {activity.getPackageName(), "android"}) {
      int id = res.getIdentifier(name, "id", pkg);
      if (id == 0) continue;
      if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
      if (root.findViewById(id) != null) return root.findViewById(id);
    }
    // Also reached when the id exists but neither window holds a view with it.
    throw new IllegalArgumentException("no view with id " + name + " on " + activity.getClass().getName());
  }

  private static void describe(View view, StringBuilder out, String indent) {
    // A hidden view is skipped with its whole subtree, since isShown also needs every ancestor
    // visible.
    if (!view.isShown()) return;
    String id = "";
    // A view id of 0 or below prints no id; an id with no resource name prints as # and its
    // number.
    if (view.getId() > 0) {
      try {
        id = view.getResources().getResourceEntryName(view.getId());
      } catch (Resources.NotFoundException e) {
        id = "#" + view.getId();
      }
    }
    // Text views print when they have text and edit texts always, with id, quoted text, check
    // state and disabled. Other views with an id print as class and id. Groups print only their
    // children, at the same indent, so the list is flat.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof EditText) {
      out.append(indent).append(view.getClass().getSimpleName());
      if (!id.isEmpty()) out.append(" [").append(id).append(']');
      out.append(" \"").append(((TextView) view).getText()).append('"');
      if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
      if (!view.isEnabled()) out.append(" disabled");
      out.append('\n');
    } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
      out.append(indent).append(view.getClass().getSimpleName()).append(" [").append(id).append(']');
      if (!view.isEnabled()) out.append(" disabled");
      out.append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent);
    }
  }
}
