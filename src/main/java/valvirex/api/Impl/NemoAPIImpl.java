/*
 * Turns each API call into an Android broadcast to the robot and routes call results back to
 * registered callbacks. The constructor records the package name and an appId read from manifest
 * meta-data. It then starts a background HandlerThread and hands it to NemoCallbackProcessor,
 * which listens for result broadcasts. Every command method builds its Intent through getIntent,
 * so each broadcast carries the sender package, the appId and OPENAPI_VERSION, plus an action from
 * IntentActions.ThirdAction and command-specific extras. Callback registration is passed straight
 * to the processor.
 */
package valvirex.api.Impl;

import valvirex.api.openapi.ErrorCode;
import valvirex.api.openapi.NemoCallback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class NemoAPIImpl {
  private final static Logger LOGGER = Logger.getLogger(NemoAPIImpl.class.getName());
  /**
   * Held weakly so this object does not keep the Context alive, although the processor is given
   * the strong reference from mContext.get() and stores it.
   */
  private WeakReference<Context> mContext = null;
  private String mPackage = null;
  private String mAppId = null;
  private NemoCallbackProcessor mProcessor = null;
  final private String THREAD_NAME = "NemoCallbackThread";
  //openapi sdk versionCode
  final private int OPENAPI_VERSION = 2;
  
  private Handler mProcessHandler = null;
  private HandlerThread mProcessThread = null;
  
  public NemoAPIImpl(Context ctx) {
    mContext = new WeakReference<Context>(ctx);
    mPackage = ctx.getPackageName();
    // getAppId reads mContext, so mContext has to be assigned first; otherwise getAppId returns
    // the empty string.
    mAppId = getAppId();

    //start thread
    mProcessThread = new HandlerThread(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
    // The thread has to be started before the processor is built, because the processor's Handler
    // takes this thread's Looper, and HandlerThread has no Looper until it runs.
    mProcessThread.start();
    mProcessor = new NemoCallbackProcessor(mContext.get(), mProcessThread);
    mProcessHandler = mProcessor.getHandler();
  }
  
  public String getNemoSn() {
    // Reads the serial of the device this code runs on, not a value reported by the robot through
    // a broadcast.
    return Build.SERIAL;
  }
  
  /**
   * Returns ERR_OK as soon as the broadcast is sent. The outcome of the call arrives later as an
   * OPENAPI_MAKE_CALL_RESULT broadcast that NemoCallbackProcessor handles.
   */
  public int makeCall(final String nemoNumber, final String displayName, final String appendInfo) {
    if(null == mContext) {
      LOGGER.info("NemoInterface makeCall ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.MAKE_CALL);
    intent.putExtra(NemoAPIConst.KEY_CALL_TYPE, NemoAPIConst.CALL_TYPE_AUDIO_VIDEO);
    intent.putExtra(NemoAPIConst.KEY_CALL_NUMBER, nemoNumber);
    intent.putExtra(NemoAPIConst.KEY_CALL_DISPLAYNAME, displayName);
    intent.putExtra(NemoAPIConst.KEY_CALL_APPEND, appendInfo);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }
  
  /**
   * This two-string overload joins a conference. It uses the JOIN_CONFERENCE action and puts the
   * password under KEY_CALL_PWD, where the other overload puts a display name and append info.
   */
  public int makeCall(final String conferenceNumber, final String password) {
    if(null == mContext) {
      LOGGER.info("NemoInterface joinConference ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.JOIN_CONFERENCE);
    intent.putExtra(NemoAPIConst.KEY_CALL_TYPE, NemoAPIConst.CALL_TYPE_AUDIO_VIDEO);
    intent.putExtra(NemoAPIConst.KEY_CALL_NUMBER, conferenceNumber);
    intent.putExtra(NemoAPIConst.KEY_CALL_PWD, password);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }
    
  public int dropCall() {
    if(null == mContext) {
      LOGGER.info("NemoInterface dropCall ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.DROP_CALL);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }

  public int resumeCall() {
    if(null == mContext) {
      LOGGER.info("NemoInterface resumeCall ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.RESUME_CALL);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }
  
  public int playVoice(final String content) {
    if(null == mContext) {
      LOGGER.info("NemoInterface playVoice ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.PLAY_VOICE);
    // The text goes under the literal key "content", which is not one of the NemoAPIConst keys.
    intent.putExtra("content", content);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }
  
  public int stopVoice() {
    if(null == mContext) {
      LOGGER.info("NemoInterface stopVoice ignore, as context is null");
      return ErrorCode.ERR_CONTEXT_NULL;
    }
    
    Intent intent = getIntent();
    intent.setAction(IntentActions.ThirdAction.STOP_VOICE);
    mContext.get().sendBroadcast(intent);
    
    return ErrorCode.ERR_OK;
  }
  
  /**
   * Results that arrive before a callback is registered are not stored, so a callback only sees
   * results broadcast after it is added.
   */
  public void registerCallback(NemoCallback callback) throws RemoteException {
    if(mProcessor != null) {
      mProcessor.registerCallback(callback);
    }
  }
  
  public void unregisterCallback(NemoCallback callback) throws RemoteException {
    if(mProcessor != null) {
      mProcessor.unregisterCallback(callback);
    }
  }
  
  private Intent getIntent() {
    Intent intent = new Intent();
    // Every outgoing intent gets CATEGORY_DEFAULT, the same category the processor's filter
    // requires on incoming results.
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra(NemoAPIConst.KEY_PACKAGE, mPackage);
    intent.putExtra(NemoAPIConst.KEY_OPENAPI_APPID, mAppId);
    intent.putExtra(NemoAPIConst.KEY_OPENAPI_VERSIONCODE, OPENAPI_VERSION);
    return intent;
  }
  
  private String getAppId() {
    //add to get app id
    if(null == mContext) {
      return "";
    }
    
    Context ctx = mContext.get();
    String appId = "";    
    try {
      // GET_META_DATA is required for appInfo.metaData to be filled in. A missing
      // NEMO_OPENAPI_APPID entry or any exception leaves appId as the empty string.
      ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);  
      if( appInfo != null && appInfo.metaData != null) {
          appId = appInfo.metaData.getString("NEMO_OPENAPI_APPID", "");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return appId;
  }
}
