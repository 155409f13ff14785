// Plain stand-in for the push service registration (an outside service that cannot be had here):
// there is no push connection, so no device token ever arrives and registering does nothing.
package com.biz.umeng;

public class UmengPushManager {

    private static final UmengPushManager INSTANCE = new UmengPushManager();

    public static UmengPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the push device token; always "" as nothing registers with a push service
     */
    public String getDeviceToken() {
        return "";
    }

    public void registerCallBack() {
    }
}
