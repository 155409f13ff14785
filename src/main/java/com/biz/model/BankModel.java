package com.biz.model;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.BankEntity;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class BankModel {

    /**
     * POST /bank/bankcardInfo: the bank card bound to the logged-in user's account; data is null
     * when none is bound.
     */
    public static Observable<ResponseJson<BankEntity>> bankcardInfo() {
        return RestRequest.<ResponseJson<BankEntity>>builder()
                .url("/bank/bankcardInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<BankEntity>>() {
                }.getType())
                .requestJson();
    }
}
