/*
 * Holds the allocation screens' data and server calls. The list page sets type and, optionally, a
 * day; request() then posts the task list to mListMutableLiveData. detail and both goods lookups
 * post goods lists to the shared mDetailLiveData, so whichever page observes it receives all
 * three. Audit and update instead report success through a callback from the caller. Every failure
 * goes to sendError.
 */
package com.solbefen.shop.ui.user.allocation;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.solbefen.shop.model.ShopModel;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

public class AllocationViewModel extends BaseViewModel {
    /**
     * Shared by detail(), getAllocationGoodsByWSCode and getAllocationGoodsList; of these, only
     * detail() can post null.
     */
    private MutableLiveData<ArrayList<AllocationGoodsEntity>> mDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AllocationEntity>> mListMutableLiveData = new MutableLiveData<>();
    /**
     * Null until a day is picked; request() then sends an empty string in its place.
     */
    private Long dayTime;
    private String type;

    public AllocationViewModel() {
        dayTime = null;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MutableLiveData<ArrayList<AllocationEntity>> getListMutableLiveData() {
        return mListMutableLiveData;
    }

    public MutableLiveData<ArrayList<AllocationGoodsEntity>> getDetailLiveData() {
        return mDetailLiveData;
    }

    public void request() {
        // ConcurrentHashMap rejects null values, so type must be set first; for the same reason
        // the missing date is mapped to "".
        ConcurrentHashMap<String, Object> obj = new ConcurrentHashMap<>();
        obj.put("type", type);
        obj.put("allocationDate", dayTime == null ? "" : dayTime);
        obj.put("shopCode", UserModel.getInstance().getBossEntity().depotCode);
        // A fixed first page of 1000 tasks, which is why the list page turns off loading more.
        submitRequest(ShopModel.getAllocationTaskList(GsonUtil.toJson(obj), 1, 1000), v -> {
            if (v.isOk()) {
                PageDataEntity<ArrayList<AllocationEntity>> data = v.data;
                // Null data or null content becomes an empty list, so observers always get a
                // non-null list.
                if (data == null) {
                    data = new PageDataEntity<>();
                }
                if (data.content == null) {
                    data.content = new ArrayList<>();
                }
                mListMutableLiveData.postValue(data.content);
            } else sendError(v);
        });

    }

    /**
     * 调拨详情
     *
     * @param allocationNo
     */
    public void detail(String allocationNo) {
        submitRequest(ShopModel.getAllocationTaskDetail(allocationNo), v -> {
            // v.data is posted as it is and may be null; the detail page checks for that.
            if (v.isOk()) mDetailLiveData.postValue(v.data);
            else sendError(v);
        });
    }

    /**
     * 调拨审核
     *
     * @param allocationNo
     */
    public void auditAllocationTask(String allocationNo, Action1<Object> onNext) {
        submitRequest(ShopModel.auditAllocationTask(allocationNo), v -> {
                if (v.isOk())
                    onNext.call(v.data);
                else sendError(v);
        });
    }

    /**
     * 修改状态
     * @param allocationNo
     * @param submitType
     * @param allocationGoodsEntityList
     * @param onNext
     */
    public void updateAllocationTaskDetail(String allocationNo, int submitType, List<AllocationGoodsEntity> allocationGoodsEntityList,
                                           Action1<Object> onNext) {
        ConcurrentHashMap<String, Object> requestJson = new ConcurrentHashMap<>();
        // A null or empty number leaves the key out, since the map cannot hold null.
        if (!TextUtils.isEmpty(allocationNo)) requestJson.put("allocationNo", allocationNo);
        requestJson.put("submitType", submitType);
        // Shop and user fields are read from the logged-in UserModel at call time.
        requestJson.put("shopCode", UserModel.getInstance().getBossEntity().depotCode);
        requestJson.put("userCode", UserModel.getInstance().getUserId());
        requestJson.put("userName", UserModel.getInstance().getUserEntity().getUserName());
        // The goods list is serialized first and stored as a string, so it appears in the outer
        // JSON as a quoted string value.
        requestJson.put("goodsList", GsonUtil.toJson(allocationGoodsEntityList));
        submitRequest(ShopModel.updateAllocationTaskDetail(GsonUtil.toJson(requestJson)), v -> {
            if (v.isOk()) {
                onNext.call(v.data);
            } else sendError(v);
        });
    }

    public void getAllocationGoodsByWSCode(String allocationNo) {
        submitRequest(ShopModel.getAllocationGoodsByWSCode(allocationNo), v -> {
                    if (v.isOk()) {
                        // Null data becomes an empty list before posting.
                        if (v.data == null) v.data = Lists.newArrayList();
                        mDetailLiveData.postValue(v.data);
                    } else sendError(v);
                }
        );
    }

    public void getAllocationGoodsList() {
        submitRequest(ShopModel.getAllocationGoodsList(), v -> {
            if (v.isOk()) {
                if (v.data == null) v.data = Lists.newArrayList();
                mDetailLiveData.postValue(v.data);
            } else sendError(v);
        });
    }


}
