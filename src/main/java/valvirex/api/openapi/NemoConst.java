package valvirex.api.openapi;

/**
 * 接口定义中使用的常量
 * 
 */
public class NemoConst {
    /*-------BEGIN 呼叫 KEY-------*/
    /**
     * 呼叫结果数据包KEY .valvirex.api.openapi.MakeCallResult
     */
    public static final String KEY_MAKE_CALL_RESULT = "MakeCallResult";
    /*-------END 呼叫 KEY-------*/
}
