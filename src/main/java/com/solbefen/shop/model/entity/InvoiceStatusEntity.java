package com.solbefen.shop.model.entity;

/**
 * Generic holder; the caller chooses the type of reqSerNos.
 */
public class InvoiceStatusEntity<T> {
    public T reqSerNos;
    public boolean dataExist;
    public String msg;
}
