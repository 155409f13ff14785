/*
 * Loads receiving data for the delivery screens. A list load fetches store allocation tasks and
 * delivery orders in parallel, turns the tasks into InventoryEntity rows with source 1, and zips
 * both results into one list. That list is sorted newest first and posted to either the refresh or
 * the load-more LiveData. detail and update branch on source: 0 uses the delivery endpoints and
 * any other value the allocation endpoints. isHistory and dayTime must be set before a request,
 * since they choose the endpoints and the filter.
 */
package com.solbefen.shop.ui.shop.delivery;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.solbefen.shop.model.ShopModel;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.model.entity.CheckGoodsEntity;
import com.solbefen.shop.model.entity.InventoryEntity;
import com.solbefen.shop.ui.shop.fetch.FetchGoodsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;
import rx.functions.Action1;

public class DeliveryViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<CheckGoodsEntity>> mDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<InventoryEntity>> mListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<InventoryEntity>> mListMoreMutableLiveData = new MutableLiveData<>();
    /**
     * Stays null until setDayTime is called; history list queries pass it on as it is.
     */
    private Long dayTime = null;
    private int mPageSize = 10000;
    /**
     * Next page to fetch; request resets it to 1, and it advances only when a merged load returns
     * rows.
     */
    private int mPage;
    private boolean isHistory = false;
    private String depotCode = UserModel.getInstance().getBossEntity().depotCode;

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public MutableLiveData<ArrayList<InventoryEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<InventoryEntity>> getListMoreMutableLiveData() {
        return mListMoreMutableLiveData;
    }

    public MutableLiveData<ArrayList<CheckGoodsEntity>> getDetailLiveData() {
        return mDetailLiveData;
    }

    // 查看收货单详情
    public void detail(String taskNo, int source) {
        // Source 0 is a delivery order, and history mode chooses its history detail endpoint;
        // allocation detail below ignores isHistory.
        if (source == 0) {
            submitRequest(isHistory ? ShopModel.getDeliveryHistoryDetail(taskNo) : ShopModel.getDeliveryDetail(taskNo), response -> {
                if (response.isOk()) {
                    // postValue hands the list to observers on the main thread, whichever thread
                    // this callback runs on.
                    mDetailLiveData.postValue(response.data);
                } else {
                    this.sendError(response);
                }
            });
        } else {// 前置仓
            submitRequest(ShopModel.getShopsAllocationTaskGoodsList(taskNo), response -> {
                if (response.isOk()) {
                    ArrayList<FetchGoodsEntity> goodsEntityArrayList = response.data;
                    ArrayList<CheckGoodsEntity> entityArrayList = new ArrayList<>();// 要传到收货页面的实体
                    // A null goods list still posts an empty list, so the screen shows just the
                    // title row.
                    if (goodsEntityArrayList != null) {
                        for (FetchGoodsEntity goodsEntity : goodsEntityArrayList) {
                            CheckGoodsEntity checkEntity = new CheckGoodsEntity();
                            checkEntity.goodsCode = goodsEntity.getGoodsCode();
                            checkEntity.goodsName = goodsEntity.getGoodsName();
                            checkEntity.goodsSpec = goodsEntity.getGoodsSpec();
                            checkEntity.goodsUnit = goodsEntity.getGoodsUnit();
                            // Both waiting and actual quantities take the allocation number, so
                            // the table's quantity column shows the allocated amount.
                            checkEntity.waittingInstoreNum = goodsEntity.getAllocationNum();
                            checkEntity.actualInstoreNum = goodsEntity.getAllocationNum();
                            entityArrayList.add(checkEntity);
                        }
                    }
                    mDetailLiveData.postValue(entityArrayList);
                } else {
                    this.sendError(response);
                }
            });
        }
    }

    // 修改收货状态
    public void update(String taskNo, int source, Action1<Boolean> onNext) {
        if (source == 0) {
            submitRequest(ShopModel.confirmDelivery(taskNo), response -> {
                if (response.isOk()) {
                    // The delivery endpoint's Boolean is passed through, so the screen closes only
                    // when it is true.
                    onNext.call(response.data);
                } else {
                    this.sendError(response);
                }
            });
        } else {
            submitRequest(ShopModel.updateAuditeByInStore(taskNo), response -> {
                if (response.isOk()) {
                    // The allocation endpoint reports success as true whenever the response is ok.
                    onNext.call(true);
                } else {
                    this.sendError(response);
                }
            });
        }
    }

    @NonNull
    private Observable getMergeData() {
        // Task status 1 asks for history and 0 for pending; the day filter is sent only in history
        // mode.
        Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> taskObservable = ShopModel.getInShopsTaskList(isHistory ? 1 : 0, isHistory ? dayTime : null, mPage, mPageSize)
                .flatMap(response -> {
                    Observable observable;
                    ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>> json = new ResponseJson<>();
                    // A failed response, null data or null content each become a fresh, empty
                    // ResponseJson with no code copied across.
                    if (!response.isOk()) {
                        observable = Observable.just(json);
                    } else {
                        if (response.data == null) {
                            observable = Observable.just(json);
                        } else if (response.data.content == null) {
                            observable = Observable.just(json);
                        } else {
                            PageDataEntity<ArrayList<InventoryEntity>> entityPageDataEntity = new PageDataEntity<>();
                            ArrayList<AllocationEntity> taskList = response.data.content;
                            ArrayList<InventoryEntity> entityList = new ArrayList<>();// 集合
                            for (AllocationEntity goodsEntity : taskList) {// 把调拨数据转换成 InventoryEntity
                                InventoryEntity realEntity = new InventoryEntity();
                                realEntity.taskNo = goodsEntity.getAllocationNo();// 盘点任务单号
                                realEntity.allocationNo = goodsEntity.getAllocationNo();// 调拨单号
                                realEntity.createTime = goodsEntity.getAllocationDate();// 创建时间
                                realEntity.completeStatus = goodsEntity.getAuditStatus();// 调拨状态
                                realEntity.completeDate = goodsEntity.getUpdateTime();// 完成时间
                                realEntity.wsName = goodsEntity.getSourceName();// 来源仓库
                                // Source 1 marks these rows as allocations, which steers detail,
                                // update and the adapter's label to the allocation path.
                                realEntity.source = 1;// 来源，前置仓
                                entityList.add(realEntity);
                            }
                            entityPageDataEntity.content = entityList;// 集合
                            entityPageDataEntity.size = response.data.size;
                            json.data = entityPageDataEntity;// 数据源
                            // Copying the code lets the zip step judge this side's success from
                            // the original response.
                            json.code = response.code;
                            observable = Observable.just(json);
                        }
                    }
                    return observable;
                });
        Observable<ResponseJson<PageDataEntity<ArrayList<InventoryEntity>>>> deliveryObservable = isHistory ? ShopModel.getDeliveryHistoryList(dayTime, mPage, mPageSize) :
                ShopModel.getDeliveryList(mPage, mPageSize);
        // zip emits once both sources have answered. A failed side sends an error but contributes
        // no rows, while the other side's rows are still returned.
        return Observable.zip(taskObservable, deliveryObservable, (taskResponse, deliveryResponse) -> {
            ArrayList<InventoryEntity> allList = new ArrayList<>();
            if (taskResponse.isOk()) {//响应数据
                PageDataEntity<ArrayList<InventoryEntity>> task = taskResponse.data;
                if (task == null) {
                    task = new PageDataEntity<>();
                }
                if (task.content == null) {
                    task.content = new ArrayList<>();
                }
                allList.addAll(task.content);
            } else {//错误数据
                this.sendError(taskResponse);
            }
            if (deliveryResponse.isOk()) {//响应数据
                PageDataEntity<ArrayList<InventoryEntity>> delivery = deliveryResponse.data;
                if (delivery == null) {
                    delivery = new PageDataEntity<>();
                }
                if (delivery.content == null) {
                    delivery.content = new ArrayList<>();
                }
                allList.addAll(delivery.content);
            } else {//错误数据
                this.sendError(deliveryResponse);
            }
            // An empty merged result leaves mPage unchanged, so the next load asks for the same
            // page again.
            if (allList.size() > 0) {
                Collections.sort(allList, new Comparator<InventoryEntity>() {
                    @Override
                    public int compare(InventoryEntity lhs, InventoryEntity rhs) {// 按时间排序
                        if (isHistory) {
                            long offset = rhs.completeDate - lhs.completeDate;
                            return offset < 0 ? -1 : (offset > 0 ? 1 : 0);
                        } else {
                            long offset = rhs.createTime - lhs.createTime;
                            return offset < 0 ? -1 : (offset > 0 ? 1 : 0);
                        }

                    }
                });
                mPage++;
            }
            return allList;
        });
    }

    public void request() {
        // A refresh always starts from page 1, whatever earlier loads advanced mPage to.
        mPage = 1;
        Observable<ArrayList<InventoryEntity>> observable = getMergeData();
        submitRequest(observable, entityArrayList -> mListMutableLiveData.postValue(entityArrayList));
    }

    /**
     * Continues from the current mPage without resetting it, and posts to the separate load-more
     * LiveData.
     */
    public void loadMore() {
        Observable<ArrayList<InventoryEntity>> observable = getMergeData();
        submitRequest(observable, entityArrayList -> mListMoreMutableLiveData.postValue(entityArrayList));
    }

}
