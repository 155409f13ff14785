/*
 * Holds a withdrawable amount and two entry lists; getList returns list when Lists.getLength finds
 * any item, and otherwise returns leaseList.
 */
package com.solbefen.shop.model.entity;

import com.biz.util.Lists;

import java.util.List;

public class RevenueEntity {

    public long userId;
    public String depotCode;
    public long withdrawableAmount;
    public List<LeaseListEntity> list;

    public List<LeaseListEntity> leaseList;

    public List<LeaseListEntity> getList() {
        return Lists.getLength(list) > 0 ? list : leaseList;
    }
}
