/*
 * Loads the products of one depot and submits boss prices, reporting results through two LiveData
 * streams that the screen observes. The depot code starts as the logged-in boss entity's depotCode
 * and can be replaced by setDepotCode before request() runs. request() posts the product list,
 * addBossPrice posts true on success, and both pass failed responses to sendError.
 */
package com.solbefen.shop.ui.user.pricing;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.solbefen.shop.model.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class PricingProposalViewModel extends BaseViewModel {

    private MutableLiveData<List<PricingProposalEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mResultLiveData = new MutableLiveData<>();

    private String depotCode;

    public PricingProposalViewModel() {
        // The code is read once at construction, so a later change to the boss entity is not seen
        // unless setDepotCode is called.
        depotCode = UserModel.getInstance().getBossEntity().depotCode;
    }

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    public MutableLiveData<List<PricingProposalEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return mResultLiveData;
    }

    public void request() {
        submitRequest(ShopModel.findDepotProductByDepotCode(depotCode,1,1000), arrayListResponseJson -> {
            if (arrayListResponseJson.isOk()) {
                PageDataEntity pageDataEntity = arrayListResponseJson.data;
                // A missing page or missing content is replaced with empty values, so observers
                // receive an empty list rather than null.
                if (pageDataEntity == null) {
                    pageDataEntity = new PageDataEntity();
                }

                if (pageDataEntity.content == null) {
                    pageDataEntity.content = new ArrayList();
                }


                // postValue lets the callback publish from any thread.
                mListMutableLiveData.postValue(pageDataEntity.content);
            } else {
                sendError(arrayListResponseJson);
            }
        });
    }

    public void addBossPrice(String requestJson) {
        submitRequest(ShopModel.addBossPrice(requestJson), responseJson -> {

            if (responseJson.isOk()) {
                // Only success is posted here; a failure never posts false and goes to sendError
                // instead.
                mResultLiveData.postValue(true);
            } else {
                sendError(responseJson);
            }
        });
    }

}
