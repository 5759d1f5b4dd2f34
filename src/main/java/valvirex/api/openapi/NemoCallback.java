package valvirex.api.openapi;

import android.os.Message;

/**
 * 
 * 对外观察者, 机器人的状态和消息被记录到 msg
 * 
 */
public interface NemoCallback {

  /**
   * 机器人状态和数据被记录在msg下
   */
  public void onNemoCallback(Message msg);
}
