package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class SerialExecutorTest {

  /** An executor that holds tasks until the test runs them, so concurrency would show. */
  private final List<Runnable> handedOver = new ArrayList<>();
  private final Executor held = handedOver::add;

  @Test
  public void handsOverOneTaskAtATimeInOrder() {
    List<String> ran = new ArrayList<>();
    SerialExecutor serial = new SerialExecutor(held);
    serial.execute(() -> ran.add("a"));
    serial.execute(() -> ran.add("b"));
    serial.execute(() -> ran.add("c"));
    assertEquals(1, handedOver.size());
    handedOver.remove(0).run();
    assertEquals(1, handedOver.size());
    handedOver.remove(0).run();
    handedOver.remove(0).run();
    assertEquals(List.of("a", "b", "c"), ran);
    assertEquals(0, handedOver.size());
  }

  @Test
  public void aFailingTaskStillStartsTheNext() {
    List<String> ran = new ArrayList<>();
    SerialExecutor serial = new SerialExecutor(held);
    serial.execute(() -> { throw new IllegalStateException("boom"); });
    serial.execute(() -> ran.add("next"));
    try {
      handedOver.remove(0).run();
    } catch (IllegalStateException expected) {
      // the task's own failure reaches the executor's thread
    }
    handedOver.remove(0).run();
    assertEquals(List.of("next"), ran);

    // Idle again: a new task is handed over at once.
    serial.execute(() -> ran.add("later"));
    handedOver.remove(0).run();
    assertEquals(List.of("next", "later"), ran);
  }
}
