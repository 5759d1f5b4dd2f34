package valvirex.api.openapi;

/**
 * Nemo OpenAPI 开放接口
 * 
 */
public interface NemoInterface {
    /**
     * 获取机器人的序列号(serial)
     * @return 序列号
     */
    public String getNemoSn();
    
    /**
     * 通话
     * 
     * @param nemoNumber 呼叫的to nemo number 或 sn号
     * @param displayName to nemo display name
     * @param appendInfo 第三方自定义的信息，透传到对方
     * @return 请详见errorCode定义错误码, 失败或者取消后会通过回调方式返回
     */
    public int makeCall(final String nemoNumber, final String displayName, final String appendInfo);
    
    /**
     * 加入会议
     * 
     * @param conferenceNumber 会议号
     * @param password 会议号的密码
     * @return 请详见errorCode定义错误码, 失败或者取消后会通过回调方式返回
     */
    public int makeCall(final String conferenceNumber, final String password);
    
    /**
     * 挂机
     * 
     * @return 请详见errorCode定义错误码
     */
    public int dropCall();
    
    /**
     * 恢复通话
     * 
     * @return 请详见errorCode定义错误码
     */
    public int resumeCall();
    
    /**
     * 文本合成语音并播放
     * 
     * @param content 文本参数内容
     * @return 请详见errorCode定义错误码
     */
    public int playVoice(final String content);
    
    /**
     * 停止播放文本合成语音
     * 
     * @return 请详见errorCode定义错误码
     */
    public int stopVoice();
}
