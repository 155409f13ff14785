/*
 * Wraps the shop's wallet, withdrawal, invoice, revenue and sales-statistics HTTP endpoints as
 * static methods, each returning an RxJava Observable of a ResponseJson. Every method builds one
 * RestRequest through the same builder chain and then calls requestJson. The chain sets the body
 * fields, a URL path, the HTTP method, usually the user id, and a Gson TypeToken naming the exact
 * generic response type. The class keeps no state of its own. The depot code, store name, member
 * types and user id are read from the UserModel singleton at call time, so most calls need a boss
 * entity to be loaded first. Paging calls take a month string plus a page size and a page number.
 */
package com.solbefen.shop.model;

import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.net.RestRequest;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.solbefen.shop.model.entity.InvoiceItemEntity;
import com.solbefen.shop.model.entity.InvoiceStatusEntity;
import com.solbefen.shop.model.entity.InvoiceSuccessEntity;
import com.solbefen.shop.model.entity.LeaseListEntity;
import com.solbefen.shop.model.entity.NewMyRevenueChildEntity;
import com.solbefen.shop.model.entity.NewMyRevenueHeaderEntity;
import com.solbefen.shop.model.entity.RevenueEntity;
import com.solbefen.shop.model.entity.SaleEntity;
import com.solbefen.shop.model.entity.SalesStatisticsListDataEntity;
import com.solbefen.shop.ui.user.revenue.MyAccountEntity;
import com.solbefen.shop.ui.user.revenue.ParamsEntity;
import com.solbefen.shop.ui.user.revenue.WithdrawalRecordApplyEntity;
import com.solbefen.shop.ui.user.revenue.WithdrawalRecordEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * <p>名称：InfoModel </p>
 * <p>描述：个人信息、设置、支付、收益等关于信息的消息模型</p>
 */
public class InfoModel {

    /**
     * 获得零售商钱包信息，账号信息
     */
    public static Observable<ResponseJson<RevenueEntity>> getWalletInfo(String depotCode) {
        // The depot code in the body comes from the logged-in boss entity, so a null
        // getBossEntity() throws a NullPointerException while the request is being assembled. The
        // anonymous TypeToken subclass keeps the full generic response type at runtime, despite
        // erasure, so Gson can decode the nested ResponseJson.
        return RestRequest.<ResponseJson<RevenueEntity>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/boss/wallets/info")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<RevenueEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获得零售商钱包详情的收支情况
     */
    public static Observable<ResponseJson<List<LeaseListEntity>>> getWalletDetailInfo(String depotCode, String queryType, String yearsMonth) {
        // queryType and yearsMonth are forwarded unchanged, and their accepted values are decided
        // by the server. The result is a plain list, not a paged one.
        return RestRequest.<ResponseJson<List<LeaseListEntity>>>builder()
                .addBody("yearsMonth", yearsMonth)
                .addBody("queryType", queryType)
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/boss/wallets/findDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<LeaseListEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 申请提现
     */
    public static Observable<ResponseJson<Boolean>> withdrawalWallet(long applyAmount, String depotCode) {
        // applyAmount is sent as a number next to the depot code. The response only carries a
        // Boolean, so the new balance is not part of it and has to be read again with
        // findWithdrawableAmount or getWalletInfo.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("applyAmount", applyAmount)
                .url("/boss/wallets/withdrawn")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 当前开票状态
     */
    public static Observable<ResponseJson<InvoiceStatusEntity>> getQueryByStatus() {
        // Filters on the fixed status SUBMIT_WAIT_AUDIT. The user id is sent twice: once as a body
        // field and once through the builder's userId.
        return RestRequest.<ResponseJson<InvoiceStatusEntity>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("invoiceAuditStatus", "SUBMIT_WAIT_AUDIT")
                .addBody("userId", UserModel.getInstance().getUserId())
                .url("/boss/invoice/queryByStatus")
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<InvoiceStatusEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获可提现账户金额
     */
    public static Observable<ResponseJson<RevenueEntity>> findWithdrawableAmount() {
        // Reads the withdrawable amount and changes nothing.
        return RestRequest.<ResponseJson<RevenueEntity>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/boss/wallets/findWithdrawableAmount")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<RevenueEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获零售商账户明细
     */
    public static Observable<ResponseJson<RevenueEntity>> getWalletDetail() {
        // Has the same body and response type as getWalletInfo but calls a different endpoint, so
        // both decode into RevenueEntity with whatever fields each endpoint fills.
        return RestRequest.<ResponseJson<RevenueEntity>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/boss/wallets/findAccountWalletInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<RevenueEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 提现记录
     *
     * @param yearsMonth 年月时间
     * @param pageSize   每页大小
     * @param pageNumber 第n页
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordEntity>>>> withdrawnRecord(String yearsMonth, int pageSize, int pageNumber) {
        // Here the body is a ParamsEntity serialised to one JSON string by GsonUtil, not separate
        // addBody pairs. The user id travels inside that JSON, and the builder's userId is not
        // set.
        ParamsEntity paramsEntity = new ParamsEntity();
        paramsEntity.setDepotCode(UserModel.getInstance().getBossEntity().depotCode);
        paramsEntity.setUserId(UserModel.getInstance().getUserId());
        // The signature takes pageSize before pageNumber, but they land in page and size. For
        // example, withdrawnRecord(m, 20, 1) asks for page 1 holding 20 records.
        paramsEntity.setPage(pageNumber);
        paramsEntity.setSize(pageSize);
        paramsEntity.setYearsMonth(yearsMonth);
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordEntity>>>>builder()
                .addBody(GsonUtil.toJson(paramsEntity))
                .url("/boss/wallets/withdrawnRecord")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 所有提现记录
     *
     * @param yearsMonth 年月时间
     * @param pageSize   每页大小
     * @param pageNumber 第n页
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordApplyEntity>>>> withdrawnAllRecord(String yearsMonth, int pageSize, int pageNumber) {
        // Sends the same body as withdrawnRecord but calls a different endpoint, and the rows
        // decode as WithdrawalRecordApplyEntity.
        ParamsEntity paramsEntity = new ParamsEntity();
        paramsEntity.setDepotCode(UserModel.getInstance().getBossEntity().depotCode);
        paramsEntity.setUserId(UserModel.getInstance().getUserId());
        paramsEntity.setPage(pageNumber);
        paramsEntity.setSize(pageSize);
        paramsEntity.setYearsMonth(yearsMonth);
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordApplyEntity>>>>builder()
                .addBody(GsonUtil.toJson(paramsEntity))
                .url("/boss/wallets/withdrawnAllRecord")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<WithdrawalRecordApplyEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获得开票记录列表
     *
     * @param yearsMonth 年月时间
     * @param pageSize   每页大小
     * @param pageNumber 第n页
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<InvoiceItemEntity>>>> invoiceList(String yearsMonth, int pageSize, int pageNumber) {
        // The month goes under the key reqYm, not yearsMonth as in the wallet calls.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<InvoiceItemEntity>>>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("reqYm", yearsMonth)
                .addBody("page", pageNumber)
                .addBody("size", pageSize)
                .url("/boss/invoice/list")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<InvoiceItemEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取我的提现账号
     */
    public static Observable<ResponseJson<MyAccountEntity>> myWithdrawn() {
        // Only the depot code and user id are set on the ParamsEntity; page, size and yearsMonth
        // are left unset.
        ParamsEntity paramsEntity = new ParamsEntity();
        paramsEntity.setDepotCode(UserModel.getInstance().getBossEntity().depotCode);
        paramsEntity.setUserId(UserModel.getInstance().getUserId());
        // As with the paged withdrawal calls, the identity goes inside the JSON body, not through
        // the builder's userId.
        return RestRequest.<ResponseJson<MyAccountEntity>>builder()
                .addBody(GsonUtil.toJson(paramsEntity))
                .url("/boss/wallets/myWithdrawn")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<MyAccountEntity>>() {
                }.getType())
                .requestJson();
    }
    /**
     * 获得销售统计记录
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<SaleEntity>>>> getSaleList(final String startTime,
                                                                                              final String endTime,
                                                                                              final int page,
                                                                                              final int size) {
        // The body carries only the time range and paging, with no depot code. The caller's
        // identity reaches the request only through userId. startTime and endTime are plain
        // strings in whatever format the endpoint accepts.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<SaleEntity>>>>builder()
                .addBody("startTime", startTime)
                .addBody("endTime", endTime)
                .addBody("page", page)
                .addBody("size", size)
                .url("/salesStatistics/soa/salesStatisticsService/getSalesStatisticsList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<SaleEntity>>>>() {
                }.getType())
                .requestJson();
    }
/**
     * 提交开票
     */
    public static Observable<ResponseJson<Object>> subInvoice(String invoiceAmount, String invoiceHead, String taxpayerCode) {
        // invoiceAmount, invoiceHead and taxpayerCode are forwarded without validation. The status
        // is fixed to SUBMIT_WAIT_AUDIT, the same state getQueryByStatus asks about. userTypes
        // needs getUserEntity() to be loaded as well as getBossEntity().
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("invoiceAmount", invoiceAmount)
                .addBody("depotName", UserModel.getInstance().getBossEntity().name)
                .addBody("invoiceAuditStatus", "SUBMIT_WAIT_AUDIT")
                .addBody("invoiceHead", invoiceHead)
                .addBody("taxpayerCode", taxpayerCode)
                .addBody("userTypes", UserModel.getInstance().getUserEntity().memberTypes)
                .url("/boss/invoice/submit")
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取开票地址
     */
    public static Observable<ResponseJson<InvoiceSuccessEntity>> invoiceAddress() {
        // A GET with no body and no user id, so nothing session-specific is sent and no boss
        // entity is needed.
        return RestRequest.<ResponseJson<InvoiceSuccessEntity>>builder()
                .url("/invoiceAddress/getInvoiceAddress")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<InvoiceSuccessEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获得我的收益记录
     */
    public static Observable<ResponseJson<SalesStatisticsListDataEntity<HashMap<String, NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>>>> groupFindAccountWalletInfo(String yearsMonth) {
        // TextUtils.isEmpty is true for both null and "", and in either case the yearsMonth key is
        // left out of the body entirely rather than sent empty. Any other value falls through to
        // the second request.
        if (TextUtils.isEmpty(yearsMonth)) {
            return RestRequest.<ResponseJson<SalesStatisticsListDataEntity<HashMap<String, NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>>>>builder()
                    .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                    .url("/boss/wallets/groupFindAccountWalletInfo")
                    .restMethod(RestMethodEnum.POST)
                    .userId(UserModel.getInstance().getUserId())
                    .setToJsonType(new TypeToken<ResponseJson<SalesStatisticsListDataEntity<HashMap<String, NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>>>>() {
                    }.getType())
                    .requestJson();
        }
        // Same request plus yearsMonth. The response decodes into a SalesStatisticsListDataEntity
        // wrapping a map from string keys to header entities, and each header holds a list of
        // child rows.
        return RestRequest.<ResponseJson<SalesStatisticsListDataEntity<HashMap<String, NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>>>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("yearsMonth", yearsMonth)
                .url("/boss/wallets/groupFindAccountWalletInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<SalesStatisticsListDataEntity<HashMap<String, NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>>>>() {
                }.getType())
                .requestJson();
    }

}
