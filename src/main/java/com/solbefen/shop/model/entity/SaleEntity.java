/*
 * Plain public-field sales row keyed by yearMonth, with name, code, amounts and quantity.
 */
package com.solbefen.shop.model.entity;

public class SaleEntity {
    public String yearMonth;

    public String name;
    public String code;
    public long   amount;
    public long   income;
    public int    quantity;
}
