/*
 * Holds one paid-out withdrawal as read from a response: the bank's code and name, the paid time
 * (which may be null) and the amount.
 */
package com.solbefen.shop.ui.user.revenue;

/**
 * A paid-out withdrawal of /boss/wallets/withdrawnRecord; amounts in cents.
 */
public class WithdrawalRecordEntity {
    private String bankCode;
    private String bankName;
    private Long paidTime;
    private long paidAmount;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getPaidTime() {
        return paidTime;
    }

    public long getPaidAmount() {
        return paidAmount;
    }
}
