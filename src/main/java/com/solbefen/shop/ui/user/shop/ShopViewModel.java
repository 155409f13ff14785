/*
 * Wraps ShopModel requests for the shop screens and publishes results through two LiveData: a
 * BossEntity list and an UpdateDepotEntity for default-depot changes. Each method submits a
 * request, then posts the data on success or calls sendError. list loads, manager updates and
 * manager deletion all share the list LiveData, so observers use their own state to tell the
 * results apart.
 */
package com.solbefen.shop.ui.user.shop;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.BossEntity;
import com.biz.util.Lists;
import com.solbefen.shop.R;
import com.solbefen.shop.model.ShopModel;
import com.solbefen.shop.model.entity.UpdateDepotEntity;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ShopViewModel extends BaseViewModel {
   private MutableLiveData<UpdateDepotEntity> mUpdateLiveData=new MutableLiveData<>();
   private MutableLiveData<ArrayList<BossEntity>> mListMutableLiveData = new MutableLiveData<>();
   /**
    * Captured once at construction from UserModel; requestShop and update use this value even if
    * the current boss entity changes later.
    */
   private String depotCode = UserModel.getInstance().getBossEntity().depotCode;

   public MutableLiveData<ArrayList<BossEntity>> getListMutableLiveData() {
      // The field is set at its declaration, so this branch runs only if it is later set to null.
      if (mListMutableLiveData == null)
         mListMutableLiveData = new MutableLiveData<>();
      return mListMutableLiveData;
   }

   public MutableLiveData<UpdateDepotEntity> getUpdateLiveData(){
      return mUpdateLiveData;
   }

   public void request() {
      submitRequest(ShopModel.getShopList(), r -> {
         if (r.isOk()) {
            mListMutableLiveData.postValue(r.data);
         } else {
            sendError(r);
         }
      });
   }

   public void requestShop(){
      submitRequest(ShopModel.getDepotShop(depotCode),r -> {
         if (r.isOk()) {
            // The single depot is wrapped in a list so the same list LiveData and adapter can show
            // it.
            mListMutableLiveData.postValue(Lists.newArrayList(r.data));
         } else {
            sendError(r);
         }
      });
   }

   /**
    * The parameter hides the field, so the tapped depot's code is sent, not the stored one.
    */
   public void updateDefaultDepot(String depotCode){
      submitRequest(ShopModel.updateDefaultDepot(depotCode),r->{
         if(r.isOk()){
            mUpdateLiveData.postValue(r.data);
         }else{
            sendError(r);
         }
      });
   }

   public void update(String account,String name,String pwd,Action1<Boolean> onNext){
      // Checks run in the order name, account, password, and the first empty one stops the
      // request; name "A" with an empty account reports the phone hint.
      if (TextUtils.isEmpty(name)) {
         sendError(R.string.text_hint_shop_name);
         return;
      }
      if (TextUtils.isEmpty(account)) {
         sendError(R.string.text_hint_shop_phone);
         return;
      }
      if (TextUtils.isEmpty(pwd)) {
         sendError(R.string.text_hint_shop_pwd);
         return;
      }
      submitRequest(ShopModel.updateShop(account,depotCode,name,pwd), r -> {
         if (r.isOk()) {
            mListMutableLiveData.postValue(r.data);
            // The callback runs right after the list is posted, with the value true.
            Observable.just(true).subscribe(onNext);
         } else {
            sendError(r);
         }
      });
   }

   public void deleteDepotManager(){
      submitRequest(ShopModel.deleteDepotManager(), r -> {
         if (r.isOk()) {
            mListMutableLiveData.postValue(r.data);
         } else {
            sendError(r);
         }
      });
   }
}
