/*
 * Wraps the shop back end's REST endpoints as static methods that each return an RxJava Observable
 * of a ResponseJson envelope. Every method follows the same chain: start a RestRequest builder,
 * attach parameters with addBody, addPublicPara or the URL path, set the path and HTTP method,
 * attach the current user id, and give a Gson TypeToken so the reply is parsed into the declared
 * generic type. The shared state is the UserModel singleton. Most methods read the current boss's
 * depotCode and the logged-in user's id and name from it, so it must hold a boss entity and a user
 * entity before these calls are built. The methods do not depend on each other, and none keeps
 * state between calls.
 */
package com.solbefen.shop.model;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.UserModel;
import com.biz.model.entity.BossEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.ProductEntity;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;
import com.solbefen.shop.model.entity.CheckGoodsEntity;
import com.solbefen.shop.model.entity.InventoryEntity;
import com.solbefen.shop.model.entity.UpdateDepotEntity;
import com.solbefen.shop.ui.shop.fetch.FetchGoodsEntity;
import com.solbefen.shop.ui.shop.report.ReportEntity;
import com.solbefen.shop.ui.user.pricing.PricingProposalEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Stateless holder of static request factories. Each method reads UserModel afresh when it runs,
 * so a request built after the boss entity changes carries the new depotCode.
 */
public class ShopModel {

    /**
     * 老板修改门店店长信息
     *
     * @param account   店长账号
     * @param depotCode 未使用，门店编码取自当前老板信息
     * @param name      店长姓名
     * @param password  店长密码
     */
    public static Observable<ResponseJson<ArrayList<BossEntity>>> updateShop(String account, String depotCode, String name, String password) {
        // The body is sent under the key depotCode, read from UserModel's boss entity; if
        // getBossEntity() returned null, this field read would throw NullPointerException before
        // any request is built.
        return RestRequest.<ResponseJson<ArrayList<BossEntity>>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("account", account)
                .addBody("name", name)
                .addBody("password", password)
                .url("/depot/updateDepotManager")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<BossEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 请求登录老板门店列表
     */
    public static Observable<ResponseJson<ArrayList<BossEntity>>> getShopList() {
        // No body is added, so the user id set on the builder is the only thing that identifies
        // whose stores are listed.
        return RestRequest.<ResponseJson<ArrayList<BossEntity>>>builder()
                .url("/depot/findByBossId")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<BossEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Returns a single BossEntity rather than a list, unlike the other depot calls above.
     */
    public static Observable<ResponseJson<BossEntity>> getDepotShop(String depotCode) {
        // The depotCode argument is not read here; the body carries the depotCode of the boss
        // entity held by UserModel.
        return RestRequest.<ResponseJson<BossEntity>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/depot/getByDepotCodeBossApp")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<BossEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 老板修改默认门店
     *
     * @param shopCode
     */
    public static Observable<ResponseJson<UpdateDepotEntity>> updateDefaultDepot(String shopCode) {
        // This is the one depot call that sends the caller's code instead of UserModel's. Nothing
        // in this method changes the boss entity in UserModel, so the other methods keep sending
        // the depotCode they read from it.
        return RestRequest.<ResponseJson<UpdateDepotEntity>>builder()
                .addBody("depotCode", shopCode)
                .url("/depot/updateDefaultDepot")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<UpdateDepotEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Takes no arguments, because the target store is always the current boss's depotCode.
     */
    public static Observable<ResponseJson<ArrayList<BossEntity>>> deleteDepotManager() {
        // The reply is typed as a list of BossEntity, matching updateShop and getShopList.
        return RestRequest.<ResponseJson<ArrayList<BossEntity>>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/depot/deleteDepotManager")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<BossEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品列表接口
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>> getProductList(int pageNumber, int querySize) {
        // page and size are passed through without checks; for example, pageNumber 1 and querySize
        // 20 send page=1 and size=20, and how paging starts is up to the server.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>>builder()
                .addBody("depotCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("page", pageNumber)
                .addBody("size", querySize)
                .url("/product/getProductCompanyList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店盘点任务列表接口
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> getInventoryList(String shopNo, int pageNumber, int querySize) {
        // The store code goes under the key shopCode, not depotCode, and the shopNo argument is
        // not read. The path comes from a string resource id rather than a literal, so changing
        // the endpoint means editing that resource.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize).addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .url(R.string.api_get_inventory_list)
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Built the same way as getInventoryList (same keys and shopCode source, shopNo not read) but
     * against a literal history path.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> getInventoryHistoryList(String shopNo, int pageNumber, int querySize) {
        // page and size are sent exactly as given, with the store taken from UserModel rather than
        // from shopNo.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize).addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/custom/soa/customService/getShopCheckHistoryList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 盘点任务详情接口
     *
     * @param taskNo
     */
    public static Observable<ResponseJson<InventoryEntity>> getInventoryDetail(String taskNo) {
        // This is a GET, so taskNo goes through addPublicPara. No GET in this class uses addBody;
        // each one passes its values as public parameters or in the path.
        return RestRequest.<ResponseJson<InventoryEntity>>builder()
                .addPublicPara("taskNo", taskNo)
                .url("/custom/soa/customDetailService/findByOrderNoOrOrderId")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<InventoryEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 更新盘点任务状态
     */
    public static Observable<ResponseJson<Boolean>> updateInventoryStatus(String taskNo, String status, String content) {
        // The auditor fields come from the boss entity: shopUserCode is the store's depotCode, not
        // a user id, and shopUserName is bossName. status and content are sent as plain strings,
        // and their allowed values are defined by the server.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("shopAuditStatus", status)
                .addBody("shopAuditOpinion", content)
                .addBody("shopUserCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("shopUserName", UserModel.getInstance().getBossEntity().bossName)
                .addBody("taskNo", taskNo)
                .url(R.string.api_update_inventory_status)
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店入库任务列表
     *
     * @param pageNumber
     * @param querySize
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> getDeliveryList(int pageNumber, int querySize) {
        // Lists inbound tasks not yet completed for the current store, with the same page, size
        // and shopCode keys as the inventory lists.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize).addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/complete/soa/completeService/unCompletedintstoretask")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店入库任务历史查询
     *
     * @param beginDate
     * @param pageNumber
     * @param querySize
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> getDeliveryHistoryList(Long beginDate, int pageNumber, int querySize) {
        // beginDate is a boxed Long, so a caller may pass null; it is added to the body unchanged,
        // next to the paging keys and shopCode.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize)
                .addBody("beginDate", beginDate)
                .addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/complete/soa/completeService/completedintstoretask")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 已完成的门店入库任务历史详情
     */
    public static Observable<ResponseJson<ArrayList<CheckGoodsEntity>>> getDeliveryHistoryDetail(String taskNo) {
        // Has the same shape as getDeliveryDetail but targets the completed-goods endpoint. Both
        // parse a list of CheckGoodsEntity, so one adapter can show either.
        return RestRequest.<ResponseJson<ArrayList<CheckGoodsEntity>>>builder()
                .addPublicPara("taskNo", taskNo)
                .url("/complete/soa/completeService/completedintstoregoods")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<CheckGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店入库商品列表
     */
    public static Observable<ResponseJson<ArrayList<CheckGoodsEntity>>> getDeliveryDetail(String taskNo) {
        // Fetches goods for a task that is still open. It is the step before confirmDelivery,
        // which completes that task.
        return RestRequest.<ResponseJson<ArrayList<CheckGoodsEntity>>>builder()
                .addPublicPara("taskNo", taskNo)
                .url("/complete/soa/completeService/unCompletedintstoregoods")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<CheckGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 确认入库
     */
    public static Observable<ResponseJson<Boolean>> confirmDelivery(String taskNo) {
        // userCode is turned into a String by appending an empty string; for example, a user id of
        // 1024 is sent as "1024". The allocation audits below send getUserId() without this
        // conversion. shopCode still comes from the boss entity, so the user and the store come
        // from two separate UserModel objects.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .addBody("taskNo", taskNo)
                .addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("userCode", UserModel.getInstance().getUserEntity().getUserId() + "")
                .addBody("userName", UserModel.getInstance().getUserEntity().getUserName())
                .url("/complete/soa/completeService/intstoregoods")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店调拨任务列表（调出门店）
     *
     * @param status
     * @param beginDate
     * @param pageNumber
     * @param querySize
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>> getOutShopsTaskList(int status, Long beginDate, int pageNumber, int querySize) {
        // Lists allocation tasks where the current store is the sender, filtered by an int status
        // and by beginDate; the body keys match those of getInShopsTaskList.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize)
                .addBody("status", status)
                .addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .addBody("beginDate", beginDate)
                .url("/depotAllocation/getOutShopsTaskList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店审核时查看商品列表
     */
    public static Observable<ResponseJson<ArrayList<FetchGoodsEntity>>> getShopsAllocationTaskGoodsList(String taskNo) {
        // The taskNo argument is sent under the key allocationNo, the same name the two audit
        // calls use for the allocation order.
        return RestRequest.<ResponseJson<ArrayList<FetchGoodsEntity>>>builder()
                .addBody("allocationNo", taskNo)
                .url("/depotAllocation/getShopsAllocationTaskGoodsList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<FetchGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 调出门店审核调拨单
     *
     * @param taskNo
     * @param status
     * @param auditOpinion
     */
    public static Observable<ResponseJson<Object>> updateAuditeByOutStore(String taskNo, int status, String auditOpinion) {
        // status and auditOpinion come from the caller, so the outbound store can approve or
        // reject. The operator is the logged-in user, not the boss entity used by
        // updateInventoryStatus.
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("allocationNo", taskNo)
                .addBody("status", status)
                .addBody("userCode", UserModel.getInstance().getUserEntity().getUserId())
                .addBody("userName", UserModel.getInstance().getUserEntity().getUserName())
                .addBody("auditOpinion", auditOpinion)
                .url("/depotAllocation/updateAuditeByOutStore")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 门店调拨任务列表（调入门店）
     *
     * @param status
     * @param beginDate
     * @param pageNumber
     * @param querySize
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>> getInShopsTaskList(int status, Long beginDate, int pageNumber, int querySize) {
        // Same request as getOutShopsTaskList, except for the path and the order of the body keys,
        // so the two lists can share paging code in the caller.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>builder()
                .addBody("page", pageNumber)
                .addBody("size", querySize)
                .addBody("beginDate", beginDate)
                .addBody("status", status)
                .addBody("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .url("/depotAllocation/getInShopsTaskList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店入库审核（调入门店，状态固定为1）
     *
     * @param taskNo
     */
    public static Observable<ResponseJson<Object>> updateAuditeByInStore(String taskNo) {
        // Unlike the outbound audit, this sends no opinion and always sends status 1. The inbound
        // side cannot pass any other status through this method.
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("allocationNo", taskNo)
                .addBody("status", 1)
                .addBody("userCode", UserModel.getInstance().getUserEntity().getUserId())
                .addBody("userName", UserModel.getInstance().getUserEntity().getUserName())
                .url("/depotAllocation/updateAuditeByInStore")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 依据门店查询商品列表接口
     */
    public static Observable<ResponseJson<PageDataEntity<List<PricingProposalEntity>>>> findDepotProductByDepotCode(String depotCode, int pageNumber, int querySize) {
        // Sends depotCode, page and size for the given store. The result is typed as a page of
        // PricingProposalEntity.
        return RestRequest.<ResponseJson<PageDataEntity<List<PricingProposalEntity>>>>builder()
                .addBody("depotCode", depotCode)
                .addBody("page", pageNumber)
                .addBody("size", querySize)
                .url("/bossPrice/findDepotProductByDepotCode")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<List<PricingProposalEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 老板端添加价格建议接口
     */
    public static Observable<ResponseJson<Object>> addBossPrice(String requestJson) {
        // The whole body is one JSON string built by the caller; this method adds no fields, not
        // even depotCode, so the caller must include every required key.
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody(requestJson)
                .url("/bossPrice/add")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 门店调拨任务列表接口
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>> getAllocationTaskList(String requestJson, int pageNumber, int querySize) {
        // Paging goes in the path, not the body; for example, pageNumber 2 and querySize 10 give
        // "/depotAllocation/getAllocationTaskList/2/10". The filters come only from requestJson.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>builder()
                .addBody(requestJson)
                .url("/depotAllocation/getAllocationTaskList/" + pageNumber + "/" + querySize)
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<AllocationEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 确认调拨单接口
     */
    public static Observable<ResponseJson<Object>> auditAllocationTask(String allocationNO) {
        // The allocation number is concatenated into the path as is, followed by a fixed "/0"; for
        // example, "A100" gives "/depotAllocation/auditAllocationTask/A100/0". A slash inside the
        // number would change the path.
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/depotAllocation/auditAllocationTask/" + allocationNO + "/0")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 修改库存接口
     */
    public static Observable<ResponseJson<Object>> updateAllocationTaskDetail(String requestJson) {
        // Like addBossPrice, this posts a JSON string prepared by the caller and adds nothing of
        // its own apart from the user id.
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody(requestJson)
                .url("/depotAllocation/updateAllocationTaskDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 已配货调货任务详情接口
     */
    public static Observable<ResponseJson<ArrayList<AllocationGoodsEntity>>> getAllocationTaskDetail(String allocationNO) {
        // The allocation number is the last path segment and nothing is sent in a body; the reply
        // lists the goods of an allocation that has already been packed.
        return RestRequest.<ResponseJson<ArrayList<AllocationGoodsEntity>>>builder()
                .url("/depotAllocation/getAllocationTaskDetail/" + allocationNO)
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AllocationGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 调货商品列表接口
     */
    public static Observable<ResponseJson<ArrayList<AllocationGoodsEntity>>> getAllocationGoodsList() {
        // The current boss's depotCode is appended to the path, so this request also needs
        // UserModel to hold a boss entity.
        return RestRequest.<ResponseJson<ArrayList<AllocationGoodsEntity>>>builder()
                .url("/depotAllocation/getAllocationGoodsList/" + UserModel.getInstance().getBossEntity().depotCode)
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AllocationGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 调货商品系统规格详情
     */
    public static Observable<ResponseJson<ArrayList<AllocationGoodsEntity>>> getAllocationGoodsByWSCode(String allocationNO) {
        // The argument is appended as the final path segment without any change, in the same way
        // as getAllocationTaskDetail.
        return RestRequest.<ResponseJson<ArrayList<AllocationGoodsEntity>>>builder()
                .url("/depotAllocation/getAllocationGoodsByWSCode/" + allocationNO)
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AllocationGoodsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Returns the goods of a single scrap task as a plain list, with no paging.
     */
    public static Observable<ResponseJson<ArrayList<ReportEntity>>> getScrapGoodsListByTaskNoInfo(String taskNo) {
        // taskNo is passed as a public parameter, following the same GET pattern as the other
        // task-detail calls.
        return RestRequest.<ResponseJson<ArrayList<ReportEntity>>>builder()
                .addPublicPara("taskNo", taskNo)
                .url("/depot/scrap/operational/getScrapGoodsListByTaskNoInfo")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<ReportEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Paging here uses the keys pageNo and pageSize instead of the page and size used by the POST
     * lists, so the two naming styles cannot be swapped.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<ReportEntity>>>> getScrapListByShopNoAndStatus(int status, int pageNumber, int querySize, String dayTime) {
        // dayTime is sent as a string under queryDate, unparsed; its format must match what the
        // server expects. The store code again comes from UserModel.
        return RestRequest.<ResponseJson<PageDataEntity<ArrayList<ReportEntity>>>>builder()
                .addPublicPara("shopCode", UserModel.getInstance().getBossEntity().depotCode)
                .addPublicPara("status", status)
                .addPublicPara("pageNo", pageNumber)
                .addPublicPara("pageSize", querySize)
                .addPublicPara("queryDate", dayTime)
                .url("/depot/scrap/operational/getScrapListByShopNoAndStatus")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<ReportEntity>>>>() {
                }.getType())
                .requestJson();
    }

    //	/depot/scrap/operational/updateStatus
    public static Observable<ResponseJson<String>> updateStatus(String taskNo, int status) {
        // Changes a scrap task's status with a GET, sending taskNo, status and the logged-in
        // user's id and name as public parameters; the reply is typed as a String, not a Boolean
        // or Object.
        return RestRequest.<ResponseJson<String>>builder()
                .addPublicPara("taskNo", taskNo)
                .addPublicPara("status", status)
                .addPublicPara("userCode", UserModel.getInstance().getUserEntity().getUserId())
                .addPublicPara("userName", UserModel.getInstance().getUserEntity().getUserName())
                .url("/depot/scrap/operational/updateStatus")
                .restMethod(RestMethodEnum.GET)
                .userId(UserModel.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<String>>() {
                }.getType())
                .requestJson();
    }

}
