package com.biz.model.entity;

/**
 * One row of the local cache table (see CacheDao).
 */
public class CacheConfigEntity {
    public long id;
    public String cacheId;
    public String cacheType;
    public String cacheData;
    public long ts;
}
