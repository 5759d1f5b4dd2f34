/*
 * Receives call-result broadcasts from the robot and fans them out to registered NemoCallback
 * observers. The constructor registers a receiver for OPENAPI_MAKE_CALL_RESULT.
 * handleMakeCallResult keeps only results whose package extra matches this app, packs the extras
 * into a MakeCallResult and posts it as a Message to the handler thread. handleMessage then
 * delivers it to each client on that thread, dropping any client whose callback throws.
 */
package valvirex.api.Impl;

import valvirex.api.openapi.MakeCallResult;
import valvirex.api.openapi.Msg;
import valvirex.api.openapi.NemoCallback;
import valvirex.api.openapi.NemoConst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class NemoCallbackProcessor implements Handler.Callback {
  private final static Logger LOGGER = Logger.getLogger(NemoCallbackProcessor.class.getName());
  private Context mContext = null;
  private String mPackage = null;
  /**
   * A copy-on-write list lets clients be added or removed from other threads while
   * broadcastMessage iterates on the handler thread, and it lets unregisterCallback remove entries
   * inside its own loop.
   */
  private List<NemoCallback> mClients = new CopyOnWriteArrayList<NemoCallback>();
  private Handler mHandler;

  public NemoCallbackProcessor(Context ctx, HandlerThread handlerThread) {
    mContext = ctx;
    mPackage = ctx.getPackageName();
    // Because this object is the Handler's callback, messages sent to mHandler are processed on
    // the given thread's Looper by handleMessage.
    mHandler = new Handler(handlerThread.getLooper(), this);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(IntentActions.Receiver.OPENAPI_MAKE_CALL_RESULT);
    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    // Registered without a Handler, onReceive runs on the main thread, so results are posted to
    // mHandler and callbacks run on the background thread instead.
    mContext.registerReceiver(new NemoHomeCallbackReceiver(), intentFilter);
  }

  public Handler getHandler() {
    return mHandler;
  }

  @Override
  public boolean handleMessage(Message msg) {
    broadcastMessage(msg);
    // Returning true marks the message as handled, so the Handler's own handleMessage is not
    // called.
    return true;
  }

  private final class NemoHomeCallbackReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(IntentActions.Receiver.OPENAPI_MAKE_CALL_RESULT)) {
        handleMakeCallResult(intent);
      }
    }
  }

  private void handleMakeCallResult(Intent intent) {
    String makeCallPackage = intent.getStringExtra(NemoAPIConst.KEY_PACKAGE);
    //是本包的消息才处理
    if(mPackage != null && mPackage.equalsIgnoreCase(makeCallPackage)) {
      String calleeName = intent.getStringExtra(NemoAPIConst.KEY_CALLEE_NAME);
      String calleeNemoNumber = intent.getStringExtra(NemoAPIConst.KEY_CALLEE_NUMBER);
      String calleeNemoSN = intent.getStringExtra(NemoAPIConst.KEY_CALLEE_SN);
      String callerName = intent.getStringExtra(NemoAPIConst.KEY_CALL_DISPLAYNAME);
      String callerNemoNumber = intent.getStringExtra(NemoAPIConst.KEY_CALL_NUMBER);
      String appendInfo = intent.getStringExtra(NemoAPIConst.KEY_CALL_APPEND);
      // Missing time extras default to 0 and a missing success flag defaults to false, so an
      // absent field reads as a failed call.
      long startTime = intent.getLongExtra(NemoAPIConst.KEY_CALL_STARTTIME, 0);
      long duration = intent.getLongExtra(NemoAPIConst.KEY_CALL_DURATION, 0);
      boolean isCallOutSuccess = intent.getBooleanExtra(NemoAPIConst.KEY_IS_CALL_OUT_SUCCESS, false);
      String disconnectReason = intent.getStringExtra(NemoAPIConst.KEY_DISCONNECT_REASON);
      
      MakeCallResult makeCallResult = new MakeCallResult(calleeName, calleeNemoNumber, calleeNemoSN, 
              callerName, callerNemoNumber, appendInfo, startTime, duration, isCallOutSuccess, disconnectReason);
      LOGGER.info("NemoOpenAPI, CallbackProcessor get make call result:" + makeCallResult);
      Message message = Message.obtain();
      message.what = Msg.OPENAPI_MAKE_CALL_RESULT;
      // getData creates the Bundle on demand. Clients find the result under
      // Msg.OPENAPI_MAKE_CALL_RESULT in what and NemoConst.KEY_MAKE_CALL_RESULT in the data.
      message.getData().putParcelable(NemoConst.KEY_MAKE_CALL_RESULT, makeCallResult);
      mHandler.sendMessage(message);
    }
  }

  /*注册订阅*/
  public void registerCallback(NemoCallback callback) throws RemoteException {
    // Duplicates are not checked, so a callback registered twice receives each message twice.
    mClients.add(callback);
  }

  /*注销订阅*/
  public void unregisterCallback(NemoCallback callback) throws RemoteException {
    // Matches by identity, so an equal but distinct object is not removed, while every copy of a
    // duplicate registration is.
    for (NemoCallback m : mClients) {
      if (m == callback) {
        mClients.remove(m);
      }
    }
  }

  /**
   * 发送消息给所有观察者
   * 
   * @param msg 数据是 Bundle传递, 对端如果要获取, 需要再进行分层
   */
  private void broadcastMessage(Message msg) {
    // Failing clients are collected and removed after the loop, so one throwing client does not
    // stop delivery to the others.
    List<NemoCallback> delList = null;
    for (NemoCallback c : mClients) {
      try {
        c.onNemoCallback(msg);
      } catch (Exception e) {
        if (delList == null)
          delList = new ArrayList<NemoCallback>();
        delList.add(c);
      }
    }

    if (delList != null) {
      mClients.removeAll(delList);
    }
  }
}
