/*
 * Loads allocation task lists and a single task's goods, and sends audit results, through
 * ShopModel requests run with submitRequest. List results go to two LiveData streams, one
 * replacing rows and one appending them, while detail results go to a third; failures go to
 * sendError. The history flag and day filter set by the screens shape every list request, and
 * mPage carries the next page number from request to loadMore.
 */
package com.solbefen.shop.ui.shop.fetch;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.ShopModel;
import com.solbefen.shop.model.entity.AllocationEntity;

import java.util.ArrayList;

import rx.functions.Action1;

public class FetchViewModel extends BaseViewModel {
    /**
     * The next page to fetch. request resets it to 1 and each successful list response advances
     * it, so after a first page loadMore asks for page 2.
     */
    private int mPage;
    private MutableLiveData<ArrayList<FetchGoodsEntity>> mDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AllocationEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AllocationEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    /**
     * Stays null until setDayTime is called, and is sent only when isHistory is true; otherwise
     * null is sent.
     */
    private Long dayTime = null;
    private int mPageSize = 10000;
    /**
     * Read once, when the view model is created.
     */
    private String depotCode = UserModel.getInstance().getBossEntity().depotCode;
    private boolean isHistory = false;

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public MutableLiveData<ArrayList<AllocationEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<AllocationEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public MutableLiveData<ArrayList<FetchGoodsEntity>> getDetailLiveData() {
        return mDetailLiveData;
    }

    public void detail(String allocationNo) {
        submitRequest(ShopModel.getShopsAllocationTaskGoodsList(allocationNo), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                // postValue lets the response callback deliver from any thread; observers receive
                // the list on the main thread.
                mDetailLiveData.postValue(arrayListResponseJson.data);
            } else {
                sendError(arrayListResponseJson);
            }
        });
    }

    /**
     * onNext runs only on success and receives the response data; on failure it is not called.
     */
    public void updateFetchOutEntityStatus(String allocationNo, int passStatus, String auditOpinion, Action1<Object> onNext) {
        submitRequest(ShopModel.updateAuditeByOutStore(allocationNo, passStatus, auditOpinion), responseJson -> {
            if (responseJson.isOk()) {
                onNext.call(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void request() {
        mPage = 1;
        // History mode sends 1 with the day filter, and current mode sends 0 with no day.
        submitRequest(ShopModel.getOutShopsTaskList(isHistory ? 1 : 0, isHistory ? dayTime : null, mPage, mPageSize), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                ++mPage;
                // Null data or content is replaced with an empty list, so observers always receive
                // a non-null list and an empty result clears the shown rows.
                if (arrayListResponseJson.data == null) {
                    arrayListResponseJson.data = new PageDataEntity<>();
                }
                if (arrayListResponseJson.data.content == null) {
                    arrayListResponseJson.data.content = Lists.newArrayList();
                }
                mListMutableLiveData.postValue(arrayListResponseJson.data.content);
            } else {
                sendError(arrayListResponseJson);
            }
        });
    }

    /**
     * Sends the same request as request() but keeps mPage and posts to the append stream. A failed
     * call leaves mPage unchanged, so the next call asks for the same page.
     */
    public void loadMore() {
        submitRequest(ShopModel.getOutShopsTaskList(isHistory ? 1 : 0, isHistory ? dayTime : null, mPage, mPageSize), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                ++mPage;
                if (arrayListResponseJson.data == null) {
                    arrayListResponseJson.data = new PageDataEntity<>();
                }
                if (arrayListResponseJson.data.content == null) {
                    arrayListResponseJson.data.content = Lists.newArrayList();
                }
                mListMoreMutableLiveData.postValue(arrayListResponseJson.data.content);
            } else {
                sendError(arrayListResponseJson);
            }
        });
    }
}
