/*
 * Holds the what codes that callbacks receive in Message.what.
 */
package valvirex.api.openapi;

public final class Msg {
  private Msg() {}
  
  /**
   * 呼叫结果消息
   */
  public static final int OPENAPI_MAKE_CALL_RESULT = 101;
}
