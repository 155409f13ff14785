/*
 * Holds the month range and paging state for the sales list and loads pages from
 * InfoModel.getSaleList for that range. request starts over at page 1 and posts to the list
 * stream, while loadMore fetches the next page and posts it to the load-more stream. The page
 * counter only moves forward on success, so a failed page is requested again next time. A null
 * response body or null content is posted as an empty list.
 */
package com.solbefen.shop.ui.user.sale;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.model.entity.SaleEntity;

import java.util.ArrayList;

public class SaleViewModel extends BaseViewModel {

    private int mPage;
    private int mPageSize = 20;
    /** Refreshes started so far: a load-more page sent before the latest one is dropped. */
    private int mRefreshes;
    private MutableLiveData<ArrayList<SaleEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<SaleEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    private String startTime;
    private String endTime;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public MutableLiveData<ArrayList<SaleEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public MutableLiveData<ArrayList<SaleEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public void request() {
        // Reset before the call; incrementing the counter marks any load-more still in flight as
        // stale.
        mPage = 1;
        mRefreshes++;
        submitRequest(InfoModel.getSaleList(startTime, endTime, mPage, mPageSize), r -> {
            if (r.isOk()) {
                // mPage now names the next page that loadMore will ask for.
                mPage++;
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
        // Example: a load-more goes out with page 2 and refresh count 1; a refresh then raises the
        // count to 2 and, once it answers, sets mPage to 2; the page numbers match again but the
        // counts don't, so the late page is dropped.
        int page = mPage, refreshes = mRefreshes;
        submitRequest(InfoModel.getSaleList(startTime, endTime, page, mPageSize), r -> {
            // A refresh or another load-more since this request has moved the paging on; this
            // page is dropped.
            if (page != mPage || refreshes != mRefreshes) {
                return;
            }
            if (r.isOk()) {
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
