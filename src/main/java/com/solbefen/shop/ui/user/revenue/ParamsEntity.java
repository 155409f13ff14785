package com.solbefen.shop.ui.user.revenue;

/**
 * JSON body of the paged wallet queries. Unset fields stay null and are left out of the body.
 */
public class ParamsEntity {
    private String depotCode;
    private String userId;
    private Integer page;
    private Integer size;
    private String yearsMonth;

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setYearsMonth(String yearsMonth) {
        this.yearsMonth = yearsMonth;
    }
}
