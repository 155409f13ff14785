/*
 * Holds the state and requests behind the inventory screens: one order's detail, status updates
 * and a paged order list. detail and update each make one ShopModel call. request and loadMore
 * share mPage, so load-more continues from the last page fetched, and isHistory picks the history
 * or the pending endpoint for both. Results are posted to LiveData, and failures go to sendError.
 */
package com.solbefen.shop.ui.shop;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.ShopModel;
import com.solbefen.shop.model.entity.InventoryEntity;

import java.util.ArrayList;

import rx.functions.Action1;

public class InventoryViewModel extends BaseViewModel{

    private MutableLiveData<InventoryEntity> mDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<InventoryEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<InventoryEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    private int mPage;
    private int mPageSize = 20;
    /**
     * Read once when the view model is created, from the logged-in boss entity; every list request
     * uses it.
     */
    private String depotCode = UserModel.getInstance().getBossEntity().depotCode;
    private boolean isHistory = false;

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public MutableLiveData<ArrayList<InventoryEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<InventoryEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public MutableLiveData<InventoryEntity> getDetailLiveData() {
        return mDetailLiveData;
    }

    public void detail(String id) {
        submitRequest(ShopModel.getInventoryDetail(id), r -> {
            if (r.isOk()) {
                mDetailLiveData.postValue(r.data);
            } else
                sendError(r);
        });
    }

    /**
     * onNext gets the server's Boolean only on success; on failure it is never called and the
     * response goes to sendError instead.
     */
    public void update(String id, String status, String content, Action1<Boolean> onNext) {
        submitRequest(ShopModel.updateInventoryStatus(id, status, content), new Action1<ResponseJson<Boolean>>() {
            @Override
            public void call(ResponseJson<Boolean> r) {
                if (r.isOk()) {
                    onNext.call(r.data);
                } else
                    sendError(r);
            }
        });
    }

    public void request() {
        // Restarting at 1 lets a refresh rebuild paging: page 1 succeeds and mPage becomes 2, so
        // the next loadMore asks for page 2 and then moves it to 3.
        mPage = 1;
        submitRequest(isHistory?ShopModel.getInventoryHistoryList(depotCode, mPage, mPageSize):ShopModel.getInventoryList(depotCode, mPage, mPageSize), r -> {
            if (r.isOk()) {
                mPage++;
                // A missing body or content becomes an empty list, so observers always receive a
                // non-null list.
                if (r.data == null) {
                    r.data = new PageDataEntity<>();
                }
                if (r.data.content == null) {
                    r.data.content = Lists.newArrayList();
                }
                mListMutableLiveData.postValue(r.data.content);
            } else {
                sendError(r);
            }
        });
    }

    public void loadMore() {
        submitRequest(isHistory?ShopModel.getInventoryHistoryList(depotCode, mPage, mPageSize):ShopModel.getInventoryList(depotCode, mPage, mPageSize), r -> {
            if (r.isOk()) {
                // mPage moves only on success, so a failed load-more asks for the same page next
                // time.
                mPage++;
                if (r.data == null) {
                    r.data = new PageDataEntity<>();
                }
                if (r.data.content == null) {
                    r.data.content = Lists.newArrayList();
                }
                mListMoreMutableLiveData.postValue(r.data.content);
            } else {
                sendError(r);
            }
        });
    }
}
