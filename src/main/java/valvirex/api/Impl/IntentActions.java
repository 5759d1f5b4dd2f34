/*
 * Groups the broadcast action strings exchanged with the robot. ThirdAction holds the actions a
 * third-party app sends, and Receiver holds the actions the robot sends back. Every class here has
 * a private constructor, so they serve only as constant holders.
 */
package valvirex.api.Impl;

/**
 * 
 * 接口定义
 * 
 */
public class IntentActions {
    private IntentActions() {}
    /**
     * 第三方应用向机器人广播定义
     *
     */
    public static final class ThirdAction{
        private ThirdAction() {}
        public static final String MAKE_CALL = "nemo.intent.action.THIRDAPP.makecall";
        public static final String JOIN_CONFERENCE = "nemo.intent.action.THIRDAPP.joinConference";
        public static final String DROP_CALL = "nemo.intent.action.THIRDAPP.dropCall";
        public static final String RESUME_CALL = "nemo.intent.action.THIRDAPP.resumeCall";
        public static final String PLAY_VOICE = "nemo.intent.action.THIRDAPP.playvoice";
        public static final String STOP_VOICE = "nemo.intent.action.THIRDAPP.stopvoice";
    }
    
    /**
     * 机器人向第三方广播定义
     *
     */
    public static final class Receiver{
        private Receiver() {}
        public static final String NETWORK_STATE_CHANGED = "nemo.intent.action.networkStateChanged";
        /**
         * NemoCallbackProcessor registers for this action only; NETWORK_STATE_CHANGED is not in
         * its filter.
         */
        public static final String OPENAPI_MAKE_CALL_RESULT = "nemo.intent.action.openAPI.makeCallResult";
    }
}
