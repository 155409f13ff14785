package com.biz.model.entity;

import java.util.List;

/**
 * One page of a list reply: content holds the rows, size the page size.
 */
public class PageDataEntity<T extends List> {
    public T content;
    public int size;

    public PageDataEntity() {
    }
}
