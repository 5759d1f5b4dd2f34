/*
 * Holds at most one call: a new call with a number replaces any held one, and a drop with nothing
 * held sends no result. Resume and the voice actions are only recorded. Each result carries the
 * package extra taken from the call, so it reaches the app that made the call.
 */
package robot;

import valvirex.api.Impl.IntentActions;
import valvirex.api.Impl.NemoAPIConst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the robot's own system app, a device program that can't be had here.
 * It takes the third-party broadcasts of IntentActions.ThirdAction, keeps every request,
 * reports its serial in Build.SERIAL, and answers a call's end (or a call to an empty number)
 * with IntentActions.Receiver.OPENAPI_MAKE_CALL_RESULT, as the robot's app does.
 */
public class RobotApp extends BroadcastReceiver {
  /** every request received, in order */
  public final List<Intent> requests = new CopyOnWriteArrayList<Intent>();
  private final String mName;
  private final String mNumber;
  private Intent mCall = null;
  private long mCallStart;

  public RobotApp(Context ctx, String serial, String name, String number) {
    mName = name;
    mNumber = number;
    ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(IntentActions.ThirdAction.MAKE_CALL);
    intentFilter.addAction(IntentActions.ThirdAction.JOIN_CONFERENCE);
    intentFilter.addAction(IntentActions.ThirdAction.DROP_CALL);
    intentFilter.addAction(IntentActions.ThirdAction.RESUME_CALL);
    intentFilter.addAction(IntentActions.ThirdAction.PLAY_VOICE);
    intentFilter.addAction(IntentActions.ThirdAction.STOP_VOICE);
    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    ctx.registerReceiver(this, intentFilter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    requests.add(intent);
    String action = intent.getAction();
    if (IntentActions.ThirdAction.MAKE_CALL.equals(action) || IntentActions.ThirdAction.JOIN_CONFERENCE.equals(action)) {
      if (TextUtils.isEmpty(intent.getStringExtra(NemoAPIConst.KEY_CALL_NUMBER))) {
        sendResult(context, intent, System.currentTimeMillis(), 0, false, "call number is empty");
      } else {
        mCall = intent;
        mCallStart = System.currentTimeMillis();
      }
    } else if (IntentActions.ThirdAction.DROP_CALL.equals(action) && mCall != null) {
      sendResult(context, mCall, mCallStart, System.currentTimeMillis() - mCallStart, true, "dropped by " + intent.getStringExtra(NemoAPIConst.KEY_PACKAGE));
      mCall = null;
    }
  }

  private void sendResult(Context context, Intent call, long startTime, long duration, boolean isCallOutSuccess, String reason) {
    Intent result = new Intent(IntentActions.Receiver.OPENAPI_MAKE_CALL_RESULT);
    result.addCategory(Intent.CATEGORY_DEFAULT);
    result.putExtra(NemoAPIConst.KEY_PACKAGE, call.getStringExtra(NemoAPIConst.KEY_PACKAGE));
    result.putExtra(NemoAPIConst.KEY_CALLEE_NAME, call.getStringExtra(NemoAPIConst.KEY_CALL_DISPLAYNAME));
    result.putExtra(NemoAPIConst.KEY_CALLEE_NUMBER, call.getStringExtra(NemoAPIConst.KEY_CALL_NUMBER));
    result.putExtra(NemoAPIConst.KEY_CALL_DISPLAYNAME, mName);
    result.putExtra(NemoAPIConst.KEY_CALL_NUMBER, mNumber);
    result.putExtra(NemoAPIConst.KEY_CALL_APPEND, call.getStringExtra(NemoAPIConst.KEY_CALL_APPEND));
    result.putExtra(NemoAPIConst.KEY_CALL_STARTTIME, startTime);
    result.putExtra(NemoAPIConst.KEY_CALL_DURATION, duration);
    result.putExtra(NemoAPIConst.KEY_IS_CALL_OUT_SUCCESS, isCallOutSuccess);
    result.putExtra(NemoAPIConst.KEY_DISCONNECT_REASON, reason);
    context.sendBroadcast(result);
  }
}
