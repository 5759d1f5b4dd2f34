/*
 * Runs a Handler on its own HandlerThread so posted messages execute off the caller's thread;
 * create starts the thread before the handler reads its looper, and stop ends that thread.
 */
package valvirex.api.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class ThreadedHandler extends Handler {
    private HandlerThread thread;

    public static ThreadedHandler create(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    /**
     * The thread must already be started, because getLooper returns null for a thread that is not
     * alive.
     */
    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopAboveApi18();
        }
        thread.quit();
    }

    /**
     * Kept separate so quitSafely, added in API 18, is only reached behind the version check in
     * stop.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void stopAboveApi18() {
        thread.quitSafely();
    }
}
