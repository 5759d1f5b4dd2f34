/*
 * Tests ThreadedHandler.create, which gives a handler running on a new thread with the given name,
 * priority and Handler.Callback. The first test checks that messages run on that thread and that
 * stop ends it. The second forces SDK_INT to 18 and checks that messages queued before stop are
 * still handled.
 */
package valvirex.api.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThreadedHandlerTest {
  @Test
  public void handlesOnItsOwnThreadUntilStopped() throws Exception {
    final BlockingQueue<String> threads = new LinkedBlockingQueue<String>();
    ThreadedHandler handler = ThreadedHandler.create("worker-1", Process.THREAD_PRIORITY_BACKGROUND, new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        threads.add(Thread.currentThread().getName());
        return true;
      }
    });
    handler.sendEmptyMessage(1);
    assertEquals("worker-1", threads.poll(5, TimeUnit.SECONDS));

    // The thread is read from the looper before stop. Joining with a five-second limit and then
    // checking isAlive shows whether stop let it finish.
    Thread thread = handler.getLooper().getThread();
    handler.stop();
    thread.join(5000);
    assertFalse(thread.isAlive());
  }

  @Test
  public void stopOnApi18DeliversWhatIsAlreadyQueued() throws Exception {
    final CountDownLatch stopped = new CountDownLatch(1);
    final BlockingQueue<Integer> handled = new LinkedBlockingQueue<Integer>();
    ThreadedHandler handler = ThreadedHandler.create("worker-2", Process.THREAD_PRIORITY_BACKGROUND, new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        try {
          // Each message blocks until stop has returned, so both are still queued when stop runs,
          // which is the case under test.
          stopped.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        handled.add(msg.what);
        return true;
      }
    });
    int sdk = Build.VERSION.SDK_INT;
    // SDK_INT is restored in finally because it is static, and later tests in the same run would
    // otherwise see 18.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
    try {
      handler.sendEmptyMessage(1);
      handler.sendEmptyMessage(2);
      handler.stop();
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    stopped.countDown();
    // Both messages arrive in order, 1 then 2, after stop, so stop at level 18 lets queued work
    // finish.
    assertEquals(Integer.valueOf(1), handled.poll(5, TimeUnit.SECONDS));
    assertEquals(Integer.valueOf(2), handled.poll(5, TimeUnit.SECONDS));
  }
}
