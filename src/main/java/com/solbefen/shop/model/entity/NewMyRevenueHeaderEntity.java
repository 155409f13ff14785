/*
 * Groups a child collection of type T under a yearMonth key, with header and footer text, a
 * monthly total and an expand flag.
 */
package com.solbefen.shop.model.entity;

import android.support.annotation.NonNull;

public class NewMyRevenueHeaderEntity<T> implements Comparable<NewMyRevenueHeaderEntity> {

    public String header;
    public String footer;
    public String yearMonth;
    public long monthAccountTotal;
    public boolean isExpand = false;
    public T accountWalletItemRespVos;

    public T getChildren() {
        return accountWalletItemRespVos;
    }

    public void setChildren(T children) {
        this.accountWalletItemRespVos = children;
    }

    @Override
    public int compareTo(@NonNull NewMyRevenueHeaderEntity o) {
        return o.yearMonth.compareTo(yearMonth);
    }
}
