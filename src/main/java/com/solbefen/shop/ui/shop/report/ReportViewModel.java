/*
 * Fetches scrap reports for the list and detail screens and sends status updates through ShopModel
 * via submitRequest. request resets paging to page 1 and posts to the list LiveData; loadMore uses
 * the current page and posts to the load-more LiveData. Both advance the page only on success and
 * replace a missing page or content with an empty list. Non-ok responses go to sendError.
 */
package com.solbefen.shop.ui.shop.report;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.ShopModel;

import java.util.ArrayList;

import rx.functions.Action1;

public class ReportViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<ReportEntity>> mDetailLiveData = new MutableLiveData<>();

    /**
     * The next page to fetch; after a successful request it is 2.
     */
    private int mPage;
    private MutableLiveData<ArrayList<ReportEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ReportEntity>> mListMoreMutableLiveData = new MutableLiveData<>();

    /**
     * 筛选日期，未设置时请求传 "-1"
     */
    private Long dayTime = null;

    private int mPageSize = 10000;

    /**
     * Picks the status filter sent with list requests: 2 in history mode, 0 otherwise.
     */
    private boolean isHistory = false;

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    /**
     * Once set, the filter cannot be cleared back to null here.
     */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public MutableLiveData<ArrayList<ReportEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<ReportEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }


    public MutableLiveData<ArrayList<ReportEntity>> getDetailLiveData() {
        return mDetailLiveData;
    }

    public void detail(String taskNo) {
        submitRequest(ShopModel.getScrapGoodsListByTaskNoInfo(taskNo), data -> {
            if (data.isOk()) {
                // postValue lets the response arrive off the main thread; observers receive it on
                // the main thread.
                mDetailLiveData.postValue(data.data);
            } else {
                sendError(data);
            }
        });
    }

    public void updateStatus(String taskNo, int status, Action1<Object> onNext) {
        submitRequest(ShopModel.updateStatus(taskNo, status), data -> {
            if (data.isOk()) {
                // onNext runs only for an ok response.
                onNext.call(data.data);
            } else {
                sendError(data);
            }
        });
    }

    public void request() {
        mPage = 1;
        // In history mode with no day set, the call sends status 2, page 1, size 10000 and "-1";
        // with dayTime 1500 the last argument becomes "1500".
        submitRequest(ShopModel.getScrapListByShopNoAndStatus(isHistory ? 2 : 0, mPage, mPageSize, dayTime == null ? "-1" : String.valueOf(dayTime)), data -> {
            if (data.isOk()) {
                mPage++;
                // Normalised so observers always get a non-null list, possibly empty.
                if (data.data == null) {
                    data.data = new PageDataEntity<>();
                }
                if (data.data.content == null) {
                    data.data.content = Lists.newArrayList();
                }
                mListMutableLiveData.postValue(data.data.content);
            } else {
                sendError(data);
            }
        });
    }

    public void loadMore() {
        // Unlike request, this does not reset mPage; called before any request, it sends the
        // field's default 0.
        submitRequest(ShopModel.getScrapListByShopNoAndStatus(isHistory ? 2 : 0, mPage, mPageSize, dayTime == null ? "-1" : String.valueOf(dayTime)), data -> {
            if (data.isOk()) {
                mPage++;
                if (data.data == null) {
                    data.data = new PageDataEntity<>();
                }
                if (data.data.content == null) {
                    data.data.content = Lists.newArrayList();
                }
                mListMoreMutableLiveData.postValue(data.data.content);
            } else {
                sendError(data);
            }
        });
    }
}
