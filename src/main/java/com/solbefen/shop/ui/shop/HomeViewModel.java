/*
 * Loads the shop's products page by page, 20 per page, through ShopModel.getProductList. request
 * restarts at page 1 and posts to the list LiveData. loadMore fetches the next page and posts to
 * the "more" LiveData. Failed responses go to sendError.
 */
package com.solbefen.shop.ui.shop;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.ProductEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.ShopModel;

import java.util.ArrayList;

public class HomeViewModel extends BaseViewModel {

    /**
     * mPage is the next page to fetch. For example, request fetches page 1 and sets it to 2, then
     * loadMore fetches page 2 and sets it to 3.
     */
    private int mPage;
    private MutableLiveData<ArrayList<ProductEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ProductEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    private int mPageSize = 20;

    public MutableLiveData<ArrayList<ProductEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<ProductEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public void request() {
        mPage = 1;
        submitRequest(ShopModel.getProductList(mPage, mPageSize), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                // The page advances only on success, so a failed loadMore fetches the same page
                // again next time.
                mPage++;
                // A missing data object or content list is replaced with an empty list, so
                // observers always receive a non-null list.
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


    public void loadMore() {
        submitRequest(ShopModel.getProductList(mPage, mPageSize), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                mPage++;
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
