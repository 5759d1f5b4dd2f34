package valvirex.api.openapi;

/**
 * 错误码定义
 * 
 */
public class ErrorCode {
  /**
   * 成功
   */
  public final static int ERR_OK = 0;
  /**
   * 不支持
   */
  public final static int ERR_UNSUPPORT = -1;
  /**
   * 鉴权被拒绝
   */
  public final static int ERR_AUTH_DENIED = -2;
  /**
   * context为null
   */
  public final static int ERR_CONTEXT_NULL = -3;
  /**
   * 用户取消
   */
  public final static int ERR_USER_CANCEL = -4;
  /**
   * 网络未连接
   */
  public final static int ERR_NETWOK_DISCONNECTED = -5;
  /**
   * websocket disconnect
   */
  public final static int ERR_WEBSOCKET_DISCONNECT = -6;
  /**
   * 播放语音出错
   */
  public final static int ERR_PLAY_VOICE = -7;
}
