package com.solbefen.shop.model.entity;

/**
 * Reply of /depot/updateDefaultDepot: whether the user is an auxiliary (assistant) account of the
 * new default depot.
 */
public class UpdateDepotEntity {
    public boolean isAuxiliary;

    public boolean isAuxiliary() {
        return isAuxiliary;
    }
}
