/*
 * Wraps the store's pickup-order endpoints: looking up and confirming an order, listing orders
 * picked up at the store, fetching one order by code, and the expected-revenue sales list with its
 * per-order detail. Each static method builds one POST RestRequest with body fields, the user id
 * and a Gson TypeToken for the nested response type, then returns the Observable from requestJson.
 * The store's depot code is read from UserModel's boss entity while the request is built, except
 * in orderCode, which sends only the order code.
 */
package com.solbefen.shop.model;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.ProductEntity;
import com.biz.model.entity.SalesPageDataEntity;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;
import com.solbefen.shop.model.entity.OrderEntity;
import com.solbefen.shop.model.entity.SaleAnticipatedEntity;

import java.util.ArrayList;

import rx.Observable;

/**
 * <p>名称：OrderModel </p>
 * <p>描述：订单模型</p>
 */
public class OrderModel {

    /**
     * 提货码确认
     */
    public static Observable<ResponseJson<Boolean>> takeCodeConfirm(String depotCode, String orderCode) {
        // The store goes under the key depotCode here, while takeCode and the list calls use
        // takeDepotCode. Changing a key name changes what the server receives. A true result is
        // the only success signal in the response.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("orderCode", orderCode)
                .url("/order/takeOrderConfirm")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查看提货码
     */
    public static Observable<ResponseJson<OrderEntity>> takeCode(String depotCode, String takeCode) {
        // Looks up by take code, scoped to this store through takeDepotCode. takeCodeConfirm, by
        // contrast, is keyed by orderCode, not by the take code used here.
        return RestRequest.<ResponseJson<OrderEntity>>builder()
                .addBody("takeDepotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("takeCode", takeCode)
                .url("/order/takeOrderQuery")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {
                }.getType())
                .requestJson();
    }

    /*
    *获取订单列表
    * **/
    public static Observable<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>> getOrderList(
            String depotCode, final String dayTime, final String status, final int page, final int size) {
        // dayTime and status are forwarded as given, and page and size select the slice of the
        // paged result.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>builder()
                .addBody("dayTime", dayTime)
                .addBody("takeDepotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("page", page)
                .addBody("size", size)
                .addBody("status", status)
                .url("/order/takeFromStoreList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>() {
                }.getType())
                .requestJson();
    }
    /**
     *  按订单CODE查询订单
     */
    public static Observable<ResponseJson<OrderEntity>> orderCode(
            String orderCode) {
        // Only the order code is sent, with no depot code, so the request itself does not limit
        // the lookup to this store.
        return RestRequest.<ResponseJson<OrderEntity>>builder()
                .addBody("orderCode", orderCode)
                .url("/order/takeOrderQueryByOrderCode")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {
                }.getType())
                .requestJson();
    }
    /**
     * 获得预计收益的销售列表
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<SaleAnticipatedEntity>>>> getOrderSalesList(
            final int page, final int size) {
        // Status is fixed to WAIT_SHIPPING, so only orders in that state are requested for the
        // expected-revenue list.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<SaleAnticipatedEntity>>>>builder()
                .addBody("takeDepotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("page", page)
                .addBody("size", size)
                .addBody("status","WAIT_SHIPPING")
                .url("/order/orderSalesList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<SaleAnticipatedEntity>>>>() {
                }.getType())
                .requestJson();
    }
    /**
     * 获得预计收益的销售详情
     */
    public static Observable<ResponseJson<SalesPageDataEntity<ArrayList<ProductEntity>>>> getExOrderDetailList(
            final String orderCode ) {
        // Sends both orderCode and the store's depot code. The response decodes as
        // SalesPageDataEntity, not PageDataEntity.
        return RestRequest.<ResponseJson<SalesPageDataEntity<ArrayList<ProductEntity>>>>builder()
                .addBody("orderCode", orderCode)
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/order/exOrderDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<SalesPageDataEntity<ArrayList<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }
}
