/*
 * Pairs a user and a depot with a statistics payload whose type T the caller chooses.
 */
package com.solbefen.shop.model.entity;

public class SalesStatisticsListDataEntity<T> {
    public long userId;
    public String depotCode;
    public T respVoMap;
}
