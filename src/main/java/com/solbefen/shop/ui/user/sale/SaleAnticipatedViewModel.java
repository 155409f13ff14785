/*
 * Keeps the paging state for the sales list and posts each loaded page to the fragment. request
 * restarts at page 1 and posts to the list LiveData. loadMore asks for the page in mPage and posts
 * to the separate more LiveData, so the fragment can either replace or append. mPage is increased
 * after each successful response, so it names the page the next loadMore asks for. A missing body
 * or content is turned into an empty list before posting.
 */
package com.solbefen.shop.ui.user.sale;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.OrderModel;
import com.solbefen.shop.model.entity.SaleAnticipatedEntity;

import java.util.ArrayList;

/**
 * 我的销售
 */

public class SaleAnticipatedViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<SaleAnticipatedEntity>> mListMutableLiveData     = new MutableLiveData<>();
    private MutableLiveData<ArrayList<SaleAnticipatedEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mStatusLiveData = new MutableLiveData<>();

    private int mPage;
    /**
     * Rows per page, sent with every sales-list request.
     */
    private int mPageSize = 20;
    /** Refreshes started so far: a load-more page sent before the latest one is dropped. */
    private int mRefreshes;

    public MutableLiveData<Boolean> getStatusLiveData() {
        return mStatusLiveData;
    }

    public MutableLiveData<ArrayList<SaleAnticipatedEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<SaleAnticipatedEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public void request() {
        // Worked case: request sets mPage to 1 and raises mRefreshes from 0 to 1, and on success
        // mPage becomes 2. A loadMore then captures page 2 and refresh count 1. If another request
        // starts before that page answers, mRefreshes is 2 and the page is dropped.
        mPage = 1;
        mRefreshes++;
        submitRequest(OrderModel.getOrderSalesList(mPage, mPageSize), response -> {
            if (response.isOk()) {
                mPage++;
                if (response.data == null) {
                    response.data = new PageDataEntity<>();
                }
                if (response.data.content == null) {
                    response.data.content = Lists.newArrayList();
                }
                // postValue may be called from the request's callback thread; LiveData delivers
                // the value to observers on the main thread.
                mListMutableLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }

    public void loadMore() {
        int page = mPage, refreshes = mRefreshes;
        submitRequest(OrderModel.getOrderSalesList(page, mPageSize), response -> {
            // A refresh or another load-more since this request has moved the paging on; this
            // page is dropped.
            if (page != mPage || refreshes != mRefreshes) {
                return;
            }
            if (response.isOk()) {
                mPage++;
                if (response.data == null) {
                    response.data = new PageDataEntity<>();
                }
                if (response.data.content == null) {
                    response.data.content = Lists.newArrayList();
                }
                mListMoreMutableLiveData.postValue(response.data.content);
            } else {
                // A failure leaves mPage unchanged, so the next loadMore asks for the same page
                // again.
                sendError(response);
            }
        });
    }
}
