package com.biz.model.entity;

/**
 * Reply of the sale order detail: productListVos holds the product lines.
 */
public class SalesPageDataEntity<T> {
    public T productListVos;
}
