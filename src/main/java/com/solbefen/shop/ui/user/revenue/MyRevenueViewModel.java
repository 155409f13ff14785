/*
 * Feeds the wallet and withdrawal screens: each public request method sends one server call
 * through submitRequest and then posts the result to one of the LiveData fields, or passes it to a
 * caller's callback. Any failed response goes to sendError, and nothing is posted. The depot code
 * is read once in the constructor and goes with the wallet info, detail and withdrawal calls. The
 * two withdrawal-record lists page through one shared counter, mPage, and one shared month filter,
 * yearsMonth. A first-page call resets the counter before its "More" counterpart continues from
 * it.
 */
package com.solbefen.shop.ui.user.revenue;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.BankModel;
import com.biz.model.UserModel;
import com.biz.model.entity.BankEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.model.entity.InvoiceStatusEntity;
import com.solbefen.shop.model.entity.LeaseListEntity;
import com.solbefen.shop.model.entity.RevenueEntity;

import java.util.List;

import rx.functions.Action1;

public class MyRevenueViewModel extends BaseViewModel {

    /**
     * Type codes for the type argument of requestDetail, as its doc lists them.
     */
    public static final String ALL = "ALL";
    public static final String INCOME = "INCOME";
    public static final String WITHDRAW = "WITHDRAW";

    /**
     * Next page number for the record lists. Pages start at 1, and the page is moved on only after
     * a successful response.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Month filter sent with both record-list requests. Set it before a first-page call so that
     * the following More calls use the same filter.
     */
    private String yearsMonth = "";
    /**
     * Set only in the constructor, so this instance keeps the depot the user had when it was
     * created.
     */
    private String depotCode;
    private MutableLiveData<List<LeaseListEntity>> mListLiveData;
    private MutableLiveData<RevenueEntity> mDetailLiveData;
    /**
     * The first page and the later pages of each record list arrive on separate channels, so an
     * observer can tell a reload from a further page.
     */
    private MutableLiveData<List<WithdrawalRecordEntity>> mWithdrawalRecordLiveData;
    private MutableLiveData<List<WithdrawalRecordEntity>> mWithdrawalRecordMoreLiveData;
    private MutableLiveData<List<WithdrawalRecordApplyEntity>> mWithdrawalRecordApplyLiveData;
    private MutableLiveData<List<WithdrawalRecordApplyEntity>> mWithdrawalRecordApplyMoreLiveData;
    private MutableLiveData<MyAccountEntity> mMyAccountEntityLiveData;
    private MutableLiveData<InvoiceStatusEntity> mInvoiceStatusLiveData;


    /**
     * Both request() and getWalletDetail() post here, so whichever response arrives last sets the
     * value.
     */
    public MutableLiveData<RevenueEntity> getDetailLiveData() {
        return mDetailLiveData;
    }

    public MyRevenueViewModel() {
        // Read once here and never reassigned afterwards.
        depotCode = UserModel.getInstance().getBossEntity().depotCode;
        mListLiveData = new MutableLiveData<>();
        mDetailLiveData = new MutableLiveData<>();
        mWithdrawalRecordLiveData = new MutableLiveData<>();
        mWithdrawalRecordMoreLiveData = new MutableLiveData<>();
        mWithdrawalRecordApplyLiveData = new MutableLiveData<>();
        mWithdrawalRecordApplyMoreLiveData = new MutableLiveData<>();
        mMyAccountEntityLiveData = new MutableLiveData<>();
        mInvoiceStatusLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<List<LeaseListEntity>> getListLiveData() {
        return mListLiveData;
    }

    public MutableLiveData<List<WithdrawalRecordEntity>> getmWithdrawalRecordLiveData() {
        return mWithdrawalRecordLiveData;
    }

    public MutableLiveData<List<WithdrawalRecordApplyEntity>> getmWithdrawalRecordApplyLiveData() {
        return mWithdrawalRecordApplyLiveData;
    }

    public MutableLiveData<List<WithdrawalRecordEntity>> getmWithdrawalRecordMoreLiveData() {
        return mWithdrawalRecordMoreLiveData;
    }

    public MutableLiveData<List<WithdrawalRecordApplyEntity>> getmWithdrawalRecordApplyMoreLiveData() {
        return mWithdrawalRecordApplyMoreLiveData;
    }

    public MutableLiveData<MyAccountEntity> getmMyAccountEntityLiveData() {
        return mMyAccountEntityLiveData;
    }

    public MutableLiveData<InvoiceStatusEntity> getmInvoiceStatusLiveData() {
        return mInvoiceStatusLiveData;
    }

    public void setYearsMonth(String yearsMonth) {
        this.yearsMonth = yearsMonth;
    }

    /**
     * Moves the page counter that the More methods read, for example to resume or repeat a page.
     */
    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public void request() {
        // Posts the wallet info for the depot to the detail channel.
        submitRequest(InfoModel.getWalletInfo(depotCode), r -> {
            if (r.isOk()) {
                mDetailLiveData.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 钱包明细
     *
     * @param type  钱包类型：INCOME：我的收入、WITHDRAW：我的提现、ALL：全部
     * @param month 日期
     */
    public void requestDetail(String type, String month) {
        // Posts the records of the given type and month for the depot to the list channel.
        submitRequest(InfoModel.getWalletDetailInfo(depotCode, type, month), r -> {
            if (r.isOk()) {
                mListLiveData.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 钱包提现
     *
     * @param onNext 提现结果
     */
    public void withdrawalWallet(long amount, Action1<Boolean> onNext) {
        // On success onNext gets the boolean from the server. On failure onNext is never called
        // and the error goes through sendError.
        submitRequest(InfoModel.withdrawalWallet(amount, depotCode), r -> {
            if (r.isOk()) {
                onNext.call(r.data);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 获取可提现金额
     *
     * @param onNext 可提现金额
     */
    public void findWithdrawableAmount(Action1<Long> onNext) {
        submitRequest(InfoModel.findWithdrawableAmount(), r -> {
            if (r.isOk()) {
                // Only the withdrawableAmount field of the response reaches the callback.
                onNext.call(r.data.withdrawableAmount);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * 获取钱包基本信息
     */
    public void getWalletDetail() {
        // Same channel as request(), with no depot code sent.
        submitRequest(InfoModel.getWalletDetail(), r -> {
            if (r.isOk()) {
                mDetailLiveData.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void bankInfo(Action1<BankEntity> onNext) {
        submitRequest(BankModel.bankcardInfo(), r -> {
            if (r.isOk()) {
                // A successful response with no data calls neither onNext nor sendError, so the
                // caller hears nothing.
                if (r.data != null) {
                    onNext.call(r.data);
                }
            } else {
                sendError(r);
            }
        });
    }


    public void withdrawnAllRecord() {
        // Reset before the call so that this request always asks for page 1.
        mPage = 1;
        submitRequest(InfoModel.withdrawnAllRecord(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                // For example, a successful page 1 leaves mPage at 2, so the next
                // withdrawnAllRecordMore asks for page 2 and then leaves mPage at 3.
                mPage++;

                // Null data or content is replaced with an empty list, so observers always get a
                // non-null list.
                if (response.data == null)
                    response.data = new PageDataEntity<>();

                if (response.data.content == null)
                    response.data.content = Lists.newArrayList();

                mWithdrawalRecordApplyLiveData.postValue(response.data.content);
            } else {
                // A failure leaves mPage unchanged, so a retry asks for the same page again.
                sendError(response);
            }
        });
    }

    public void withdrawnAllRecordMore() {
        // Has no reset: it asks for whatever page mPage holds, so it depends on withdrawnAllRecord
        // or setmPage having run first.
        submitRequest(InfoModel.withdrawnAllRecord(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                mPage++;

                if (response.data == null)
                    response.data = new PageDataEntity<>();

                if (response.data.content == null)
                    response.data.content = Lists.newArrayList();

                mWithdrawalRecordApplyMoreLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }


    public void withdrawnRecord() {
        // This list shares mPage with the all-records list, so loading one list moves the page
        // position of the other.
        mPage = 1;
        submitRequest(InfoModel.withdrawnRecord(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                // Page 1 succeeded, so mPage becomes 2 for the next withdrawnRecordMore.
                mPage++;

                if (response.data == null)
                    response.data = new PageDataEntity<>();

                if (response.data.content == null)
                    response.data.content = Lists.newArrayList();

                mWithdrawalRecordLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }

    public void withdrawnRecordMore() {
        // Continues from the current mPage. It fills nulls and handles failure the same way as
        // withdrawnRecord.
        submitRequest(InfoModel.withdrawnRecord(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                mPage++;

                if (response.data == null)
                    response.data = new PageDataEntity<>();

                if (response.data.content == null)
                    response.data.content = Lists.newArrayList();

                mWithdrawalRecordMoreLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }

    public void myWithdrawn() {

        // Posts the account summary to the account channel.
        submitRequest(InfoModel.myWithdrawn(), r -> {
            if (r.isOk()) {
                mMyAccountEntityLiveData.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }

    public void queryByStatus() {
        submitRequest(InfoModel.getQueryByStatus(), r -> {
            if (r.isOk()) {
                // A null body becomes an empty InvoiceStatusEntity, so observers never receive
                // null on success.
                if (r.data == null) {
                    r.data = new InvoiceStatusEntity<>();
                }
                mInvoiceStatusLiveData.postValue(r.data);
            } else {
                sendError(r);
            }
        });
    }
}
