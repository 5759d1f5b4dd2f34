/*
 * Tests NemoOpenAPI against the RobotApp receiver. setUp builds the robot with serial SN-TEST-7
 * before each test, and resetSingleton clears the static instance and app fields after each, so
 * every test starts with init not yet called. received checks that a call returned ERR_OK and runs
 * the main looper so the broadcast is delivered. It then returns the robot's latest request after
 * checking its default category and the sender's package extra. Results queues callback messages
 * so a test can wait for each result in turn.
 */
package valvirex.api.openapi;

import valvirex.api.Impl.IntentActions;
import valvirex.api.Impl.NemoAPIConst;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import robot.RobotApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoOpenAPITest {
  private Application app;
  private RobotApp robot;

  /** a callback that keeps each message's what and result */
  private static class Results implements NemoCallback {
    final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

    @Override
    public void onNemoCallback(Message msg) {
      // The queue keeps a copy made by Message.obtain rather than the message passed in, so it
      // does not hold an object the sender may reuse.
      messages.add(Message.obtain(msg));
    }

    /**
     * next waits up to five seconds and fails if nothing came. It then checks that what is
     * OPENAPI_MAKE_CALL_RESULT before unpacking the result.
     */
    MakeCallResult next() throws InterruptedException {
      Message msg = messages.poll(5, TimeUnit.SECONDS);
      assertNotNull("no result reached the callback", msg);
      assertEquals(Msg.OPENAPI_MAKE_CALL_RESULT, msg.what);
      return msg.getData().getParcelable(NemoConst.KEY_MAKE_CALL_RESULT);
    }
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    robot = new RobotApp(app, "SN-TEST-7", "Robot", "800001");
  }

  @After
  public void resetSingleton() {
    // The names instance and app must match NemoOpenAPI's private static fields. Without this
    // reset, getInstanceNeedsInit could find an instance left by an earlier test.
    ReflectionHelpers.setStaticField(NemoOpenAPI.class, "instance", null);
    ReflectionHelpers.setStaticField(NemoOpenAPI.class, "app", null);
  }

  private NemoOpenAPI api() {
    NemoOpenAPI.init(app);
    return NemoOpenAPI.getInstance();
  }

  private Intent received(int code) {
    assertEquals(ErrorCode.ERR_OK, code);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the last request is checked, so each call must be passed to received before the next
    // call is made.
    Intent request = robot.requests.get(robot.requests.size() - 1);
    assertTrue(request.hasCategory(Intent.CATEGORY_DEFAULT));
    assertEquals(app.getPackageName(), request.getStringExtra(NemoAPIConst.KEY_PACKAGE));
    return request;
  }

  @Test
  public void getInstanceNeedsInit() {
    // Any RuntimeException from getInstance before init passes.
    try {
      NemoOpenAPI.getInstance();
      fail("getInstance before init");
    } catch (RuntimeException expected) {
    }
    assertSame(api(), NemoOpenAPI.getInstance());
  }

  @Test
  public void getNemoSnIsTheDeviceSerial() {
    assertEquals("SN-TEST-7", api().getNemoSn());
  }

  @Test
  public void makeCallSendsTheCallWithTheAppsIds() throws Exception {
    Intent request = received(api().makeCall("800123", "Desk", "order-1"));
    assertEquals(IntentActions.ThirdAction.MAKE_CALL, request.getAction());
    assertEquals(NemoAPIConst.CALL_TYPE_AUDIO_VIDEO, request.getStringExtra(NemoAPIConst.KEY_CALL_TYPE));
    assertEquals("800123", request.getStringExtra(NemoAPIConst.KEY_CALL_NUMBER));
    assertEquals("Desk", request.getStringExtra(NemoAPIConst.KEY_CALL_DISPLAYNAME));
    assertEquals("order-1", request.getStringExtra(NemoAPIConst.KEY_CALL_APPEND));
    // Each request carries version code 2. With no NEMO_OPENAPI_APPID in the metadata, the app id
    // extra is an empty string rather than absent.
    assertEquals(2, request.getIntExtra(NemoAPIConst.KEY_OPENAPI_VERSIONCODE, 0));
    assertEquals("", request.getStringExtra(NemoAPIConst.KEY_OPENAPI_APPID));

    // The singleton is reset so the next api() call builds a new instance once the metadata
    // carries app-42.
    resetSingleton();
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    info.applicationInfo.metaData = new Bundle();
    info.applicationInfo.metaData.putString("NEMO_OPENAPI_APPID", "app-42");
    shadowOf(app.getPackageManager()).installPackage(info);
    request = received(api().makeCall("800123", "Desk", "order-1"));
    assertEquals("app-42", request.getStringExtra(NemoAPIConst.KEY_OPENAPI_APPID));
  }

  @Test
  public void makeCallWithPasswordJoinsTheConference() {
    // The two-argument makeCall sends JOIN_CONFERENCE, with the password under KEY_CALL_PWD.
    Intent request = received(api().makeCall("900300", "1234"));
    assertEquals(IntentActions.ThirdAction.JOIN_CONFERENCE, request.getAction());
    assertEquals("900300", request.getStringExtra(NemoAPIConst.KEY_CALL_NUMBER));
    assertEquals("1234", request.getStringExtra(NemoAPIConst.KEY_CALL_PWD));
  }

  @Test
  public void otherCallsSendTheirOwnActions() {
    NemoOpenAPI api = api();
    assertEquals(IntentActions.ThirdAction.DROP_CALL, received(api.dropCall()).getAction());
    assertEquals(IntentActions.ThirdAction.RESUME_CALL, received(api.resumeCall()).getAction());
    Intent voice = received(api.playVoice("hello"));
    assertEquals(IntentActions.ThirdAction.PLAY_VOICE, voice.getAction());
    // The voice text goes under the literal key content rather than a NemoAPIConst key.
    assertEquals("hello", voice.getStringExtra("content"));
    assertEquals(IntentActions.ThirdAction.STOP_VOICE, received(api.stopVoice()).getAction());
  }

  @Test
  public void resultsReachRegisteredCallbacksOfThisPackageOnly() throws Exception {
    NemoOpenAPI api = api();
    Results first = new Results();
    Results second = new Results();
    api.registerCallback(first);
    api.registerCallback(second);

    // a result of another app's call comes first, and must reach nobody
    app.sendBroadcast(new Intent(IntentActions.Receiver.OPENAPI_MAKE_CALL_RESULT)
        .addCategory(Intent.CATEGORY_DEFAULT).putExtra(NemoAPIConst.KEY_PACKAGE, "other.app"));
    // The robot holds this call and answers only on the drop, so each callback gets one result,
    // which next checks field by field. Had the foreign result not been filtered, it would head
    // each queue and fail these checks.
    received(api.makeCall("800123", "Desk", "order-1"));
    received(api.dropCall());
    for (Results results : new Results[] {first, second}) {
      MakeCallResult result = results.next();
      assertEquals("Desk", result.getCalleeName());
      assertEquals("800123", result.getCalleeNemoNumber());
      assertEquals("Robot", result.getCallerName());
      assertEquals("800001", result.getCallerNemoNumber());
      assertEquals("order-1", result.getAppendInfo());
      assertTrue(result.isCallOutSuccess());
      // The start time comes from the robot's clock, so only its sign is checked.
      assertTrue(result.getStartTime() > 0);
    }

    api.unregisterCallback(first);
    // An empty number makes the robot reply at once with a failed result, without a drop.
    received(api.makeCall("", "Nobody", "order-2"));
    assertFalse(second.next().isCallOutSuccess());
    // This is checked only after second has its result, which gives delivery time to reach first
    // had it still been registered.
    assertTrue(first.messages.isEmpty());
  }

  @Test
  public void aCallbackThatThrowsIsDropped() throws Exception {
    NemoOpenAPI api = api();
    // An array lets the anonymous callback count its calls, since it can capture only effectively
    // final locals.
    final int[] calls = {0};
    api.registerCallback(new NemoCallback() {
      @Override
      public void onNemoCallback(Message msg) {
        calls[0]++;
        throw new IllegalStateException("broken client");
      }
    });
    Results results = new Results();
    api.registerCallback(results);

    // The throwing callback was registered first, yet results still gets order-1, so its exception
    // does not stop delivery to the others.
    received(api.makeCall("", "Nobody", "order-1"));
    assertEquals("order-1", results.next().getAppendInfo());
    received(api.makeCall("", "Nobody", "order-2"));
    assertEquals("order-2", results.next().getAppendInfo());
    // A count of 1 shows the throwing callback was removed after its first throw and never got
    // order-2.
    assertEquals(1, calls[0]);
  }
}
