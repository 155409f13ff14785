package com.biz.model.entity;

/**
 * Upgrade check reply. An entity without version means "no upgrade".
 */
public class UpgradeEntity {
    public String version;

    public UpgradeEntity() {
    }
}
