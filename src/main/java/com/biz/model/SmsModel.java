/*
 * Sends and checks SMS verification codes for a mobile number through two POST requests. Each
 * request carries a type string that names the purpose of the code. The purposes are the constants
 * below, for example registration, quick login, password reset or bank binding. Both methods only
 * build the request Observable, so nothing is sent until a caller subscribes.
 */
package com.biz.model;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class SmsModel {
    /**
     * Passed as the "type" body field so the server can tell which flow the code belongs to.
     * sendSms and validSmsCode must use the same value for one code.
     */
    public final static String SMS_TYPE_REGISTER = "REGISTER";
    public final static String SMS_TYPE_QUICK_LOGIN = "QUICK_LOGIN";
    public final static String SMS_TYPE_FORGOT_PASSWORD = "FORGOT_PASSWORD";
    public final static String SMS_TYPE_RECOMMEND = "RECOMMEND";
    public final static String SMS_TYPE_REGISTER_SUCCESS = "REGISTER_SUCCESS";
    public final static String SMS_TYPE_REGISTER_WALLET = "REGISTER_WALLET";
    public final static String SMS_TYPE_BIND_BANK = "BIND_BANK";
    public final static String SMS_TYPE_CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public final static String SMS_TYPE_UP_BANDING_MOBILE = "UP_BANDING_MOBILE";

    /**
     * Posts mobile and type to /sms/sendToMobile. The response data is left untyped as Object, so
     * callers typically rely on the response status rather than the payload.
     */
    public static Observable<ResponseJson<Object>> sendSms(String mobile, String type) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("mobile", mobile)
                .addBody("type", type)
                .url("/sms/sendToMobile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Posts smsCode, mobile and type to /sms/validateSMSCode. The result of the check comes back
     * as the Boolean data of the response.
     */
    public static Observable<ResponseJson<Boolean>> validSmsCode(String mobile, String code, String type) {
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("smsCode", code)
                .addBody("mobile", mobile)
                .addBody("type", type)
                .url("/sms/validateSMSCode")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }
}
