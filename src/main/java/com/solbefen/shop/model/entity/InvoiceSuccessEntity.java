package com.solbefen.shop.model.entity;

/**
 * Plain record of contact name, phone and address, with no parcel support.
 */
public class InvoiceSuccessEntity {
    public String name;
    public String addressCode;
    public String tel;
    public String address;
}
