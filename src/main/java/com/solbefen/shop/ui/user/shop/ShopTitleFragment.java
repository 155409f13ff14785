/*
 * Form for setting a depot manager's name, account and password. It is opened by
 * ShopSettingFragment with the BossEntity under "KEY_INFO". The fields are pre-filled from that
 * entity, and the password field starts blank. The button passes the values to
 * ShopViewModel.update, which validates them and, on success, both posts the list and runs the
 * callback; either path closes the screen.
 */
package com.solbefen.shop.ui.user.shop;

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
import com.biz.model.entity.BossEntity;
import com.biz.util.RxUtil;
import com.solbefen.shop.R;

public class ShopTitleFragment extends BaseLiveDataFragment<ShopViewModel> {
    private EditText mEditName;
    private EditText mEditTel;
    private EditText mEditPwd;
    private Button   btnOk;
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ShopViewModel.class);
    }


    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_shop_title, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_shop_setting);
        mEditName = findViewById(R.id.edit_name);
        mEditTel = findViewById(R.id.edit_tel);
        mEditPwd = findViewById(R.id.edit_pwd);
        btnOk = findViewById(R.id.btn);
        Intent intent = getBaseActivity().getIntent();
        // Read from the host activity's intent, which is where ShopSettingFragment put the extra.
        BossEntity info=intent.getParcelableExtra("KEY_INFO");
        mEditName.setText(info.managerName);
        mEditTel.setText(info.managerAccount);
        // The password always starts empty, so update's empty check makes the user type one on
        // every save.
        mEditPwd.setText("");
        RxUtil.click(findViewById(R.id.btn)).subscribe(s -> {
            // Arguments follow update's order: the phone field is the account, then name, then
            // password.
            mViewModel.update(mEditTel.getText().toString(), mEditName.getText().toString(),mEditPwd.getText().toString(),aBoolean -> {
                finish();
            });
        });

        // A successful update posts to this LiveData as well, so the screen also closes from here.
        mViewModel.getListMutableLiveData().observe(this, list -> {
            finish();
        });
    }

}
