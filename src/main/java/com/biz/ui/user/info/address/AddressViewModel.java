/*
 * Keeps one address draft in mAddress that the setters fill and saveAddress sends, plus the
 * province tree from /area/list that setSelectedProvince reads by index. Each server call posts
 * its result to a LiveData or passes it to sendError; a successful save, default change or delete
 * triggers refresh, which posts the full list. getProvinceList has to have succeeded before picks
 * resolve to names.
 */
package com.biz.ui.user.info.address;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.UserModel;
import com.biz.model.entity.AddressEntity;
import com.biz.net.RestRequest;
import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.biz.widget.picker.AddressPicker;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The user's delivery addresses: list, add or edit, make default, delete. Every change is followed
 * by the whole list again.
 */
public class AddressViewModel extends BaseViewModel {
    private final MutableLiveData<ArrayList<AddressEntity>> mAddressListLiveData = new MutableLiveData<>();
    /**
     * Gets the ok flag of each default or delete call, true or false.
     */
    private final MutableLiveData<Boolean> mStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> mAreaInfoLiveData = new MutableLiveData<>();
    /**
     * Empty until getProvinceList succeeds; picks made before that all resolve to null names.
     */
    private List<Area> mProvinces = Lists.newArrayList();
    /**
     * The address being added (id 0) or edited.
     */
    private AddressEntity mAddress = new AddressEntity();

    public MutableLiveData<ArrayList<AddressEntity>> getAddressListLiveData() {
        return mAddressListLiveData;
    }

    public MutableLiveData<Boolean> getStatusLiveData() {
        return mStatusLiveData;
    }

    public MutableLiveData<String> getAreaInfoLiveData() {
        return mAreaInfoLiveData;
    }

    public void getProvinceList(Action1<List<Area>> onNext) {
        submitRequest(request("/area/list", null, new TypeToken<ResponseJson<List<Area>>>() {
        }), r -> {
            if (r.isOk()) {
                // Stored so later index picks resolve against the same tree the picker was given.
                mProvinces = r.data == null ? Lists.newArrayList() : r.data;
                onNext.call(mProvinces);
            } else sendError(r);
        });
    }

    public void setSelectedProvince(int provinceIndex, int cityIndex, int districtIndex) {
        // Each level is looked up only under the one above it, and any bad index nulls the levels
        // below: with indices 1, 5, 0 and a second province holding three cities, the province
        // name is set and the city and district names become null.
        Area province = get(mProvinces, provinceIndex);
        Area city = get(province == null ? null : province.children, cityIndex);
        Area district = get(city == null ? null : city.children, districtIndex);
        mAddress.provinceName = province == null ? null : province.name;
        mAddress.cityName = city == null ? null : city.name;
        mAddress.districtName = district == null ? null : district.name;
        mAreaInfoLiveData.postValue(mAddress.getArea());
    }

    public void setAddressEntity(AddressEntity entity) {
        // The given entity itself becomes the draft, so the setters below write into that object.
        mAddress = entity;
    }

    public void setConsigneeName(String consigneeName) {
        mAddress.consigneeName = consigneeName;
    }

    public void setMobile(String mobile) {
        mAddress.mobile = mobile;
    }

    public void setDetailAddress(String detailAddress) {
        mAddress.detailAddress = detailAddress;
    }

    public void saveAddress() {
        // Sends whatever the draft holds at this moment; the list is reloaded only on success.
        submitRequest(request("/address/save", GsonUtil.toJson(mAddress), new TypeToken<ResponseJson<Object>>() {
        }), r -> {
            if (r.isOk()) refresh();
            else sendError(r);
        });
    }

    public void refresh() {
        submitRequest(request("/address/list", null, new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
        }), r -> {
            if (r.isOk())
                mAddressListLiveData.postValue(r.data == null ? Lists.newArrayList() : r.data);
            else sendError(r);
        });
    }

    public void setDefaultAddress(long id) {
        change("/address/setDefault", id);
    }

    public void deleteAddress(long id) {
        change("/address/delete", id);
    }

    private void change(String url, long id) {
        submitRequest(request(url, GsonUtil.toJson(Collections.singletonMap("id", id)), new TypeToken<ResponseJson<Object>>() {
        }), r -> {
            // Posted before refresh starts and for failures too, so observers can react to either
            // outcome.
            mStatusLiveData.postValue(r.isOk());
            if (r.isOk()) refresh();
            else sendError(r);
        });
    }

    private static Area get(List<Area> list, int index) {
        // Negative or too large indices and a null list give null instead of throwing.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * POST to the address endpoints with the user id and, when given, a JSON body:
     * /address/list → [AddressEntity]; /address/save AddressEntity (id 0 adds) → ok;
     * /address/setDefault and /address/delete {id} → ok; /area/list → [Area].
     */
    private static <T> Observable<T> request(String url, String json, TypeToken<T> type) {
        RestRequest<T> request = RestRequest.<T>builder();
        // List and area requests pass null and go out with no body.
        if (json != null) {
            request.addBody(json);
        }
        return request.url(url)
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(type.getType())
                .requestJson();
    }

    /**
     * A province, city or district with the areas under it, as /area/list gives them.
     */
    public static class Area implements AddressPicker.Area {
        /**
         * A null children list is treated by get as having no entries, so deeper picks resolve to
         * null.
         */
        public String name;
        public List<Area> children;

        @Override
        public String getAreaName() {
            return name;
        }

        @Override
        public List<? extends AddressPicker.Area> getAreaChildren() {
            return children;
        }
    }
}
