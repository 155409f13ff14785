// Plain stand-in for WeChat login (an outside service that cannot be had here): the request is not
// sent anywhere; the user is told that WeChat login is not available.
package com.biz.share.weixin;

import android.content.Context;

import com.biz.util.ToastUtils;

public class SendWX {

    private final Context mContext;

    public SendWX(Context context) {
        mContext = context;
    }

    /**
     * @param callerClassName the screen that asked, to which the answer would go back
     */
    public void authWeiXin(String callerClassName) {
        ToastUtils.showLong(mContext, "微信登录不可用");
    }
}
