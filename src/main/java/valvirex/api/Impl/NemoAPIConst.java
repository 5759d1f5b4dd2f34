package valvirex.api.Impl;

/**
 * 接口定义中包含的常量
 * 
 */
public class NemoAPIConst {
    /**
     * 通话类型
     */
    public static final String KEY_CALL_TYPE = "CallType";
    /**
     * 音视频通话
     */
    public static final String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";
    /**
     * 目标NEMO号码(邀请id)
     */
    public static final String KEY_CALL_NUMBER = "CallNumber";
    /**
     * 会议号码的密码
     */
    public static final String KEY_CALL_PWD = "CallPassword";
    /**
     * 目标NEMO名称
     */
    public static final String KEY_CALL_DISPLAYNAME = "DisplayName";
    /**
     * 呼出时要扩展的信息
     */
    public static final String KEY_CALL_APPEND = "append";
    /**
     * 第三方应用的包名
     */
    public static final String KEY_PACKAGE = "package";
    /**
     * 第三方应用在开放平台注册的appId
     */
    public static final String KEY_OPENAPI_APPID = "appId";
    /**
     * 第三方应用的versionCode
     */
    public static final String KEY_OPENAPI_VERSIONCODE = "versionCode";
    /**
     * 被叫方的名称
     */
    public static final String KEY_CALLEE_NAME = "CalleeDisplayName";
    /**
     * 被叫方的NEMO号
     */
    public static final String KEY_CALLEE_NUMBER = "CalleeNemoNumber";
    /**
     * 被叫方的nemo sn号
     */
    public static final String KEY_CALLEE_SN = "CalleeSN";
    /**
     * 通话开始时间
     */
    public static final String KEY_CALL_STARTTIME = "CallStartTime";
    /**
     * 通话持续时间
     */
    public static final String KEY_CALL_DURATION = "CallDuration";
    /**
     * 是否呼出成功
     */
    public static final String KEY_IS_CALL_OUT_SUCCESS = "isCallOutSuccess";
    /**
     * 呼叫断开原因
     */
    public static final String KEY_DISCONNECT_REASON = "CallDisconnectReason";
}
