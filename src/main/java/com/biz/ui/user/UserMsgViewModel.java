/*
 * Fetches the message list for the current user id and posts it to a LiveData for the screen to
 * observe; failed replies go to sendError and leave the LiveData untouched.
 */
package com.biz.ui.user;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.UserModel;
import com.biz.model.entity.MessageEntity;
import com.biz.net.RestRequest;
import com.biz.util.Lists;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

/**
 * Loads the logged-in user's messages.
 */
public class UserMsgViewModel extends BaseViewModel {
    private final MutableLiveData<List<MessageEntity>> mMsgListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MessageEntity>> getMsgListLiveData() {
        return mMsgListLiveData;
    }

    public void loadMessages() {
        submitRequest(messageList(), r -> {
            if (r.isOk()) {
                // A reply with null data is posted as an empty list, so observers never receive
                // null from a successful load.
                mMsgListLiveData.postValue(r.data == null ? Lists.newArrayList() : r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * POST /message/list: the messages of the user named by the request's user id, newest first.
     */
    private static Observable<ResponseJson<List<MessageEntity>>> messageList() {
        // Nothing but the user id is sent, so the list depends only on who is logged in when this
        // request is built.
        return RestRequest.<ResponseJson<List<MessageEntity>>>builder()
                .url("/message/list")
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<MessageEntity>>>() {
                }.getType())
                .requestJson();
    }
}
