/*
 * Tests DispatchQueue under Robolectric's main looper. Work dispatched before resume is held, then
 * run in dispatch order. Once the queue is running, work goes through the main looper. finish runs
 * held work and stops the queue from resuming.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchQueueTest {

  @Test
  public void holdsWorkWhilePausedAndRunsItInOrderOnResume() {
    List<String> ran = new ArrayList<>();
    DispatchQueue queue = new DispatchQueue();
    queue.dispatchOn(EmptyCoroutineContext.INSTANCE, () -> ran.add("a"));
    queue.dispatchOn(EmptyCoroutineContext.INSTANCE, () -> ran.add("b"));
    // Nothing has run before resume.
    assertEquals(List.of(), ran);
    queue.resume();
    // resume runs the held work at once, in dispatch order, without idling the looper.
    assertEquals(List.of("a", "b"), ran);
    // Once running, work goes through the main dispatcher.
    queue.dispatchOn(EmptyCoroutineContext.INSTANCE, () -> ran.add("c"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("a", "b", "c"), ran);

    queue.pause();
    queue.dispatchOn(EmptyCoroutineContext.INSTANCE, () -> ran.add("d"));
    // After pause, new work is held again until finish runs it.
    assertEquals(3, ran.size());
    queue.finish();
    assertEquals(List.of("a", "b", "c", "d"), ran);
  }

  @Test
  public void aFinishedQueueCannotResume() {
    DispatchQueue queue = new DispatchQueue();
    queue.finish();
    // finish on a queue that never ran is enough to make resume throw.
    assertThrows(IllegalStateException.class, queue::resume);
  }
}
