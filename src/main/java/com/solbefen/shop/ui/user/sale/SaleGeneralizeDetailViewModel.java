/*
 * Loads the product lines of one sales order by its order code and posts them for the detail
 * screen. A missing body or product list is turned into an empty list, and failures go to
 * sendError.
 */
package com.solbefen.shop.ui.user.sale;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.ProductEntity;
import com.biz.model.entity.SalesPageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.OrderModel;

import java.util.ArrayList;

/**
 * 我的销售
 */

public class SaleGeneralizeDetailViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<ProductEntity>> mListMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<ProductEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public void request(String code) {
        // Each call sends a new request. LiveData keeps only the latest posted list, and an
        // observer that attaches later also receives it.
        submitRequest(OrderModel.getExOrderDetailList(code), response -> {
            if (response.isOk()) {
                if (response.data == null) {
                    response.data = new SalesPageDataEntity<>();
                }
                if (response.data.productListVos == null) {
                    response.data.productListVos = Lists.newArrayList();
                }
                mListMutableLiveData.postValue(response.data.productListVos);
            } else {
                sendError(response);
            }
        });
    }
}
