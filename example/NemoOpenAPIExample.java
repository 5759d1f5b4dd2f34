/*
 * Runs the library through one session under Robolectric and prints what happens. The package gets
 * an app id in its metadata, the robot receiver is built, NemoOpenAPI is initialised, and a
 * callback is registered that prints each result and queues it. Each API call then goes through
 * show, which prints the call's return code and the robot's latest request with its extras. A poll
 * waits up to five seconds for a result to reach the callback, and the run goes on even if none
 * came.
 */
import valvirex.api.openapi.MakeCallResult;
import valvirex.api.openapi.NemoCallback;
import valvirex.api.openapi.NemoConst;
import valvirex.api.openapi.NemoOpenAPI;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import robot.RobotApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's example: a third-party app on the robot, run under Robolectric as its Android host,
 * with the robot's own app played by the stand-in robot.RobotApp.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoOpenAPIExample {
  private RobotApp robot;

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // what a real app gives in its manifest: <meta-data android:name="NEMO_OPENAPI_APPID" android:value="example-app-1"/>
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    // Setting metaData and installing the package again puts the id where a manifest meta-data
    // entry would put it, before init runs.
    info.applicationInfo.metaData = new Bundle();
    info.applicationInfo.metaData.putString("NEMO_OPENAPI_APPID", "example-app-1");
    shadowOf(app.getPackageManager()).installPackage(info);

    // Constructing RobotApp sets Build.SERIAL to the first string and registers the receiver, so
    // it must come before any call; the name and number return as the caller fields of each
    // result.
    robot = new RobotApp(app, "NEMO-SN-0042", "Lobby robot", "700042");

    // getInstance throws unless init has been called first, as NemoOpenAPITest checks.
    NemoOpenAPI.init(app);
    NemoOpenAPI api = NemoOpenAPI.getInstance();
    final BlockingQueue<MakeCallResult> results = new LinkedBlockingQueue<MakeCallResult>();
    NemoCallback callback = new NemoCallback() {
      @Override
      public void onNemoCallback(Message msg) {
        MakeCallResult result = msg.getData().getParcelable(NemoConst.KEY_MAKE_CALL_RESULT);
        System.out.println("callback " + msg.what + ": " + result);
        results.add(result);
      }
    };
    api.registerCallback(callback);

    System.out.println("serial: " + api.getNemoSn());
    // The robot holds this call until the drop on the next line, and the drop makes it send a
    // successful result.
    show("makeCall(700100, Front desk, order-17)", api.makeCall("700100", "Front desk", "order-17"));
    show("dropCall()", api.dropCall());
    results.poll(5, TimeUnit.SECONDS);
    // The two-argument form joins a conference with a password; the robot only records resumeCall,
    // and the drop ends the held conference and yields the second result.
    show("makeCall(900300, 1234)", api.makeCall("900300", "1234"));
    show("resumeCall()", api.resumeCall());
    show("dropCall()", api.dropCall());
    results.poll(5, TimeUnit.SECONDS);
    show("playVoice(Welcome)", api.playVoice("Welcome"));
    show("stopVoice()", api.stopVoice());
    // With an empty number the robot answers at once with a failed result, so no drop is needed
    // before the last poll.
    show("makeCall(, nobody, none)", api.makeCall("", "nobody", "none"));
    results.poll(5, TimeUnit.SECONDS);
    api.unregisterCallback(callback);
  }

  private void show(String call, int code) {
    // Running the main looper delivers the pending broadcast to the robot. The last request is
    // read afterwards, and an empty list would throw here.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println(call + " returned " + code);
    Intent request = robot.requests.get(robot.requests.size() - 1);
    StringBuilder extras = new StringBuilder();
    for (String key : request.getExtras().keySet()) {
      extras.append(' ').append(key).append('=').append(request.getExtras().get(key));
    }
    System.out.println("  robot received " + request.getAction() + extras);
  }
}
