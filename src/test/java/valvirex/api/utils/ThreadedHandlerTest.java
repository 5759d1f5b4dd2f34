package valvirex.api.utils;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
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

    Thread thread = handler.getLooper().getThread();
    handler.stop();
    thread.join(5000);
    assertFalse(thread.isAlive());
  }
}
