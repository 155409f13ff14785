/*
 * Form for adding or editing a delivery address; an AddressEntity in KEY_INFO switches it to edit
 * mode and prefills the fields and the area picker. The province list is fetched at attach time
 * and feeds an AddressPicker. A pick writes the area text and stores the chosen indexes in the
 * view model. On confirm, the name, detail and phone fields are validated, copied into the view
 * model and saved. A list on the address LiveData is then returned to the caller as KEY_LIST with
 * RESULT_OK, and the screen goes back.
 */
package com.biz.ui.user.info.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.R;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.ValidUtil;
import com.biz.widget.picker.AddressPicker;

public class AddNewAddressFragment extends BaseLiveDataFragment<AddressViewModel> {

    /**
     * Set in initView; the picker writes mEditArea, and the picker is only shown from that field's
     * click, after initView has run.
     */
    private EditText mEditName, mEditTel, mEditArea, mEditAddressDetail;
    private Button mBtn;
    private AddressPicker mAddressPicker;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AddressViewModel.class);

        // The province list arrives through a callback, so the picker can still be null when
        // setData or an area click runs. Both check for null and then skip the picker; a picker
        // made later is preset here from the edited address.
        mViewModel.getProvinceList(list -> {
            mAddressPicker = new AddressPicker(getActivity(), list);
            mAddressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

                @Override
                public void onAddressPicked(String province, String city, String county) {
                    // Joins the three names with single spaces, so province A, city B and county C
                    // give "A B C"; this changes only the display text.
                    mEditArea.setText(new StringBuilder()
                            .append(province).append(" ")
                            .append(city).append(" ")
                            .append(county));

                }

                @Override
                public void onPicked(int provinceIndex, int cityIndex, int countyIndex) {
                    // These indexes are the only area data the screen hands over, because the area
                    // text field is never read on save.
                    mViewModel.setSelectedProvince(provinceIndex, cityIndex, countyIndex);
                }
            });
            AddressEntity entity = getActivity().getIntent().getParcelableExtra("KEY_INFO");
            if (entity != null) {
                mAddressPicker.setSelectedItem(entity.provinceName, entity.cityName, entity.districtName);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_or_edit_address_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_address_add);
        initView(view);
    }

    private void initView(View view) {
        mEditName = view.findViewById(R.id.edit_name);
        mEditTel = view.findViewById(R.id.edit_tel);
        mEditArea = view.findViewById(R.id.edit_area);
        mEditAddressDetail = view.findViewById(R.id.edit_address_detail);
        mBtn = view.findViewById(R.id.btn_confirm);

        // A list here marks a finished save; it goes back through setResult and is read by
        // AddressListFragment.onActivityResult under request code 0x2.
        mViewModel.getAddressListLiveData().observe(this, list -> {
            setProgressVisible(false);
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_LIST", list));
            getActivity().onBackPressed();
        });

        mViewModel.getStatusLiveData().observe(this, aBoolean -> {

        });

        AddressEntity entity = getActivity().getIntent().getParcelableExtra("KEY_INFO");

        // setListener runs after setData, so an area value later delivered by the area LiveData
        // replaces the prefilled area text.
        setData(entity);
        setListener();
    }


    private void setListener() {

        RxUtil.click(mBtn).subscribe(s -> {
            dismissKeyboard();

            String name = mEditName.getText().toString();
            String phone = mEditTel.getText().toString();
            String detail = mEditAddressDetail.getText().toString();

            // Checks run in the order name, detail, phone, and only the first failure is shown: a
            // 4-character detail with a bad phone reports the detail rule. Lengths count UTF-16
            // chars, so a 15-character Chinese name passes.
            if (name.length() < 1 || name.length() > 15) {
                ToastUtils.showLong(getActivity(), "收货人至少1～15个字符");
                return;
            }

            if (detail.length() < 5 || detail.length() > 60) {
                ToastUtils.showLong(getActivity(), "详细地址至少5～60个字符");
                return;
            }

            if (!ValidUtil.isMobile(phone)) {
                ToastUtils.showLong(getActivity(), R.string.text_error_mobile_valid);
                return;
            }

            mViewModel.setConsigneeName(name);
            mViewModel.setMobile(phone);
            mViewModel.setDetailAddress(detail);

            // The progress stays visible until the address list LiveData emits; no other line in
            // this screen hides it.
            setProgressVisible(true);
            mViewModel.saveAddress();
        });

        mViewModel.getAreaInfoLiveData().observe(this, mEditArea::setText);

        RxUtil.click(mEditArea).subscribe(o -> {
            dismissKeyboard();
            // Stays null until the province callback has run, so taps before then do nothing.
            if (mAddressPicker != null) {
                mAddressPicker.show();
            }
        });

    }

    private void setData(@Nullable AddressEntity entity) {
        // In edit mode the entity is handed to the view model before the fields are filled; in the
        // new-address branch every field is just cleared.
        if (entity != null) {
            setTitle(R.string.text_address_edit);

            mViewModel.setAddressEntity(entity);

            mEditName.setText(entity.consigneeName);
            mEditTel.setText(entity.mobile);
            mEditArea.setText(entity.getArea());
            mEditAddressDetail.setText(entity.addressName);

            // This covers a picker that already exists when the view is built; the province
            // callback covers the opposite order.
            if (mAddressPicker != null) {
                mAddressPicker.setSelectedItem(entity.provinceName, entity.cityName, entity.districtName);
            }
        } else {
            mEditArea.setText("");
            mEditName.setText("");
            mEditTel.setText("");
            mEditAddressDetail.setText("");
        }
    }
}
