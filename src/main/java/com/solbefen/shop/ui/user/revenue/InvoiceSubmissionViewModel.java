/*
 * Holds the shared state and network calls for the invoice screens. Record lists are paged: mPage
 * is the next page number. invoiceList restarts from page 1 and posts to the replace stream, while
 * invoiceListMore continues and posts to the append stream; both send the month filter held in
 * yearsMonth. Submission and address results go to their own LiveData, and failures go through
 * sendError.
 */
package com.solbefen.shop.ui.user.revenue;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.Lists;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.model.entity.InvoiceItemEntity;
import com.solbefen.shop.model.entity.InvoiceSuccessEntity;

import java.util.List;

public class InvoiceSubmissionViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> mSubLiveData = new MutableLiveData<>();

    private MutableLiveData<InvoiceSuccessEntity> mInvoiceAddressLiveData = new MutableLiveData<>();

    /**
     * Next page to request; it is increased only after a successful response.
     */
    private int mPage = 1;

    private int mPageSize = 20;

    /**
     * Month filter in yyyy-MM form, as set by the record screen's refresh.
     */
    private String yearsMonth = "";

    private MutableLiveData<List<InvoiceItemEntity>> mListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<InvoiceItemEntity>> mListMoreLiveData = new MutableLiveData<>();

    public MutableLiveData<List<InvoiceItemEntity>> getListLiveData() {
        return mListLiveData;
    }

    public MutableLiveData<List<InvoiceItemEntity>> getListMoreLiveData() {
        return mListMoreLiveData;
    }

    public void setYearsMonth(String yearsMonth) {
        this.yearsMonth = yearsMonth;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public MutableLiveData<Boolean> getmSubLiveData() {
        return mSubLiveData;
    }

    public MutableLiveData<InvoiceSuccessEntity> getmInvoiceAddressLiveData() {
        return mInvoiceAddressLiveData;
    }

    public void invoiceList() {
        // Reset before the request, so a full load always asks for page 1 with 20 items; on
        // success mPage becomes 2 for the next load-more.
        mPage = 1;
        submitRequest(InfoModel.invoiceList(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                mPage++;
                // A missing page or content is replaced by an empty list, so observers get an
                // empty list rather than null.
                if (response.data == null) {
                    response.data = new PageDataEntity<>();
                }
                if (response.data.content == null){
                    response.data.content = Lists.newArrayList();
                }

                mListLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }

    /**
     * Asks for the next page with the same month filter as the full load, and the result goes to
     * the append stream.
     */
    public void invoiceListMore() {
        submitRequest(InfoModel.invoiceList(yearsMonth, mPageSize, mPage), response -> {
            if (response.isOk()) {
                // A failed request leaves mPage unchanged, so the next load-more asks for the same
                // page again.
                mPage++;
                if (response.data == null) {
                    response.data = new PageDataEntity<>();
                }

                if (response.data.content == null){
                    response.data.content = Lists.newArrayList();
                }
                mListMoreLiveData.postValue(response.data.content);
            } else {
                sendError(response);
            }
        });
    }

    public void submitInvoice(String invoiceAmount, String invoiceHead, String taxpayerCode) {
        submitRequest(InfoModel.subInvoice(invoiceAmount, invoiceHead,taxpayerCode), r -> {
            if (r.isOk()) {
                // Only reached on success, so the posted value is always true.
                mSubLiveData.postValue(r.isOk());
            } else {
                sendError(r);
            }
        });
    }

    public void getInvoiceAddress() {
        submitRequest(InfoModel.invoiceAddress(), response -> {
            if (response.isOk()) {
                // Replaced by an empty entity so observers always receive a non-null object.
                if (response.data == null) {
                    response.data = new InvoiceSuccessEntity();
                }
                mInvoiceAddressLiveData.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }
}
