/*
 * Keeps the filters for the order list and fetches it page by page through
 * OrderModel.getOrderList. The filters are the current boss's depot code, a status and an optional
 * day. request starts again at page 1 and posts to the list LiveData; loadMore asks for the next
 * page and posts to the load-more LiveData. It also loads a single order, by order code or by
 * pickup code, into the order LiveData, and confirms pickups. Each of these calls passes failed
 * responses to sendError.
 */
package com.solbefen.shop.ui.order;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.solbefen.shop.model.OrderModel;
import com.solbefen.shop.model.entity.OrderEntity;

import java.util.ArrayList;

import rx.functions.Action1;

public class OrderViewModel extends BaseViewModel {

    private String depotCode;
    private String status;
    private String dayTime;
    /**
     * The next page to fetch. For example, request fetches page 1 and sets mPage to 2, then
     * loadMore fetches page 2 and sets it to 3.
     */
    private int mPage;
    private int mPageSize;
    private MutableLiveData<OrderEntity> mOrderEntityLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<OrderEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<OrderEntity>> mListMoreMutableLiveData = new MutableLiveData<>();

    public OrderViewModel() {
        // Page size sent with every list call.
        mPageSize = 20;
        // Read once when the view model is built.
        depotCode = UserModel.getInstance().getBossEntity().depotCode;
        // The default filter. OrderHistoryFragment changes it to RECEIVED before its first
        // refresh.
        status = OrderEntity.WAIT_TAKE;
        // Stays null until setDayTime is called.
        dayTime = null;
    }

    //历史订单时间
    public void setDayTime(long time) {
        // Stored as a yyyy-MM-dd string, the form passed to getOrderList.
        this.dayTime = TimeUtil.format(time, "yyyy-MM-dd");
    }

    //订单状态
    public void setStatus(String status) {
        this.status = status;
    }

    public MutableLiveData<OrderEntity> getOrderEntityLiveData() {
        return mOrderEntityLiveData;
    }

    public MutableLiveData<ArrayList<OrderEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<OrderEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }


    public void confirmOrder(String orderCode, Action1<Boolean> onNext) {
        submitRequest(OrderModel.takeCodeConfirm(depotCode, orderCode), responseJson -> {
            if (responseJson.isOk()) {
                // The caller is told the result only on success; on failure onNext is never
                // called.
                onNext.call(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void takeOrder(String takeOrder) {
        submitRequest(OrderModel.takeCode(depotCode, takeOrder), responseJson -> {
            if (responseJson.isOk()) {
                // Posts to the same LiveData as orderCode, so an observer can't tell which of the
                // two lookups produced the value.
                mOrderEntityLiveData.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void orderCode(String orderCode) {
        submitRequest(OrderModel.orderCode(orderCode), responseJson -> {
            if (responseJson.isOk()) {
                mOrderEntityLiveData.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void request() {
        // Every refresh restarts at the first page.
        mPage = 1;
        submitRequest(OrderModel.getOrderList(depotCode, dayTime, status, mPage, mPageSize), responseJson -> {
            if (responseJson.isOk()) {
                // The page moves on only after a successful response, so a failed call is retried
                // with the same page number.
                ++mPage;
                // Missing data or content is replaced with an empty list, so observers always get
                // a non-null list.
                if (responseJson.data == null) {
                    responseJson.data = new PageDataEntity<>();
                }
                if (responseJson.data.content == null) {
                    responseJson.data.content = Lists.newArrayList();
                }
                mListMutableLiveData.postValue(responseJson.data.content);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void loadMore() {
        // Continues from the mPage that the last successful request or loadMore left behind.
        submitRequest(OrderModel.getOrderList(depotCode, dayTime, status, mPage, mPageSize), responseJson -> {
            if (responseJson.isOk()) {
                ++mPage;
                if (responseJson.data == null) {
                    responseJson.data = new PageDataEntity<>();
                }
                if (responseJson.data.content == null) {
                    responseJson.data.content = Lists.newArrayList();
                }
                // postValue delivers the list on the main thread, whichever thread this callback
                // runs on.
                mListMoreMutableLiveData.postValue(responseJson.data.content);
            } else {
                sendError(responseJson);
            }
        });
    }
}
