/*
 * Loads revenue records grouped by month for one month filter. A single request returns a map, and
 * the map's values are taken as group entities and sorted by their own natural order. The sorted
 * list is posted as a new list. A null body or null map counts as empty, so a successful response
 * always posts a list, possibly empty. A failed response goes to sendError and nothing is posted.
 */
package com.solbefen.shop.ui.user.revenue;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.model.entity.NewMyRevenueChildEntity;
import com.solbefen.shop.model.entity.NewMyRevenueHeaderEntity;
import com.solbefen.shop.model.entity.SalesStatisticsListDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的收入
 */
public class NewMyRevenueViewModel extends BaseViewModel {

    private MutableLiveData<List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>> myRevenueMutableLiveData;

    public MutableLiveData<List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>>> getMyRevenueMutableLiveData() {
        return myRevenueMutableLiveData;
    }

    public NewMyRevenueViewModel() {
        myRevenueMutableLiveData = new MutableLiveData<>();
    }

    public void getExpandableGroups(String yearsMonth) {

        // A new list for each call, so the list an adapter already holds is never changed in
        // place.
        ArrayList<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>> dateLists = new ArrayList<>();

        submitRequest(InfoModel.groupFindAccountWalletInfo(yearsMonth), response -> {
            if (response.isOk()) {
                if (response.data == null) {
                    response.data = new SalesStatisticsListDataEntity<>();
                }
                if (response.data.respVoMap == null) {
                    response.data.respVoMap = new HashMap<>();
                }

                // Only the map's values are used, and its keys are ignored.
                Iterator ite = response.data.respVoMap.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry entry = (Map.Entry) ite.next();
                    dateLists.add(
                            (NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>) entry.getValue());
                }

                // Sorting makes the order follow the header entity's compareTo, not the map's
                // iteration order.
                Collections.sort(dateLists);

                myRevenueMutableLiveData.postValue(dateLists);
            } else {
                sendError(response);
            }
        });

    }

}
