/*
 * Plain public-field record of one coupon: name, serial number, use type and denomination.
 */
package com.solbefen.shop.model.entity;

public class OmsOrderCouponsEntity {
    public String name;
    public int    serialNumber;
    /**
     * 优惠券类型
     */
    public String couponUseType;
    /**
     * 使用金额
     */
    public String denomination;
}
