/*
 * Address list screen: rows come from the view model's address list LiveData into a quick adapter
 * inside a pull-to-refresh list, with an empty-state view when there are no addresses. The add
 * button or a row tap opens AddNewAddressFragment under request code 0x2, and a non-empty KEY_LIST
 * returned from it replaces the rows. addressType 0 gives read-only rows with a default tag; any
 * other value shows the default checkbox, the edit button and the delete button. The list
 * refreshes when the view is created and again in every onResume.
 */
package com.biz.ui.user.info.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.R;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 功能：地址列表
 */
public class AddressListFragment extends BaseLiveDataFragment<AddressViewModel> {
    private SuperRefreshManager mSuperRefreshManager;
    protected AddressAdapter mAdapter;
    private View mEmptyView;
    private TextView tvAddNew;

    /**
     * 0 gives the read-only row layout and any other value the editable one; it is read on each
     * row bind, so a change shows only on rows bound afterwards.
     */
    private int addressType=1;

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    /**
     * Only acts when the view already exists; called before onViewCreated it does nothing, and
     * onViewCreated itself never hides the button.
     */
    public void setBottomView() {
        if(tvAddNew!=null){
            tvAddNew.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AddressViewModel.class);
    }

    @Override
    public void error(String error) {
        super.error(error);
        setProgressVisible(false);
        // Also ends the refresh indicator, so that a failed load does not leave it running.
        mSuperRefreshManager.finishRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_address_manager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuperRefreshManager = new SuperRefreshManager(view);
        tvAddNew = view.findViewById(R.id.tv_add_new);

        mAdapter = new AddressAdapter();

        mSuperRefreshManager.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuperRefreshManager.setAdapter(mAdapter);

        mSuperRefreshManager.setOnRefreshListener(refreshlayout -> mViewModel.refresh());

        // 显示空布局
        mEmptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        ImageView icon = mEmptyView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.vector_no_address);
        TextView title = mEmptyView.findViewById(R.id.title);
        title.setText("你还没有设置收货地址");

        RxUtil.click(tvAddNew).subscribe(s -> startAddAddress(null));

        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // A row tap opens the form in edit mode with that address, while the add button passes
            // null to get a blank form.
            startAddAddress(mAdapter.getItem(position));
        });

        mViewModel.getAddressListLiveData().observe(this, list -> {
            setProgressVisible(false);
            mSuperRefreshManager.finishRefresh();
            mAdapter.setNewData(list);
            mAdapter.setEmptyView(mEmptyView);
        });
        refresh();
    }

    /**
     * 编辑地址
     */
    protected void startAddAddress(AddressEntity entity) {
        // onActivityResult matches request code 0x2; a null entity makes the form start empty in
        // add mode.
        IntentBuilder.Builder()
                .putExtra("KEY_INFO", entity)
                .startParentActivity(this, AddNewAddressFragment.class, 0x2);
    }

    private void refresh() {
        mSuperRefreshManager.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0x2) {
                ArrayList<AddressEntity> list = data.getParcelableArrayListExtra("KEY_LIST");
                // Only a list with at least one item replaces the rows; otherwise the current rows
                // stay.
                if (Lists.getLength(list) > 0) {
                    mAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the form closes, and in addition to
        // the refresh at the end of onViewCreated.
        refresh();
    }

    protected class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

        public AddressAdapter() {
            super(R.layout.item_address_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, AddressEntity entity) {
            final CheckBox checkBox = holder.findViewById(R.id.checkbox);

            TextView tag=holder.findViewById(R.id.tag);
            TextView tv_edit=holder.findViewById(R.id.tv_edit);
            TextView tv_delete=holder.findViewById(R.id.tv_delete);

            View divider=holder.findViewById(R.id.divider);
            // Set from defaultAddress on every bind, because the row views are reused across
            // items.
            checkBox.setChecked(entity.defaultAddress);

            // In mode 0 the tag marks the default address, since the checkbox is hidden in that
            // mode.
            if(getAddressType()==0){
                tag.setVisibility(entity.defaultAddress?View.VISIBLE:View.GONE);
            }else{
                tag.setVisibility(View.GONE);
            }

            checkBox.setVisibility(getAddressType()==0?View.GONE:View.VISIBLE);
            tv_edit.setVisibility(getAddressType()==0?View.GONE:View.VISIBLE);
            tv_delete.setVisibility(getAddressType()==0?View.GONE:View.VISIBLE);
            divider.setVisibility(getAddressType()==0?View.GONE:View.VISIBLE);

            tag.setText("默认地址");
            holder.setText(R.id.tv_name, entity.consigneeName);
            holder.setText(R.id.tv_address, entity.detailAddress);

            if(!TextUtils.isEmpty(entity.mobile)){
                // Keeps the first three and last four characters and masks the middle: 13812345678
                // becomes 138****5678.
                String phonenum = entity.mobile.substring(0, 3) + "****" + entity.mobile.substring(7, 11);
                holder.setText(R.id.tv_phone, phonenum);
            }

            // Checking a box asks the view model to make that address the default, and unchecking
            // is undone at once, so the default can only move by checking another row.
            checkBox.setOnClickListener(v -> {
                if (checkBox.isChecked()) {
                    mViewModel.setDefaultAddress(entity.id);
                } else {
                    checkBox.setChecked(true);
                }
            });

            // Subscribed on each bind; the edit button opens the same form as tapping the row.
            RxUtil.click(holder.findViewById(R.id.tv_edit)).subscribe(s -> startAddAddress(entity));

            // Deletes by id through the view model; the adapter does not change here, only when
            // the next list arrives from the LiveData or a KEY_LIST comes back from the form.
            RxUtil.click(holder.findViewById(R.id.tv_delete)).subscribe(s -> mViewModel.deleteAddress(entity.id));
        }
    }
}
