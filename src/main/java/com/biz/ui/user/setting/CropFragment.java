/*
 * Collects a phone number, a name and free text, and submits them through SettingsViewModel.crop
 * from a toolbar menu item. The view model is created in onAttach. onViewCreated finds the fields
 * and observes mBindLiveData, which hides the progress indicator and, on true, shows a success
 * toast and closes the screen. The toolbar action checks the phone first, then the name; the free
 * text may be empty.
 */
package com.biz.ui.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.R;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;

public class CropFragment extends BaseLiveDataFragment<SettingsViewModel> {


    private EditText edContent;
    private EditText edName;
    private EditText edPhone;
    private TextView tvTextCount;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.text_i_corp));
        // addEditMenu can run before the fields are looked up, because its listener reads them
        // only on a tap, after onViewCreated has assigned them.
        addEditMenu();

        edContent = findViewById(R.id.edit_suggest);
        edName = findViewById(R.id.edit_name);
        edPhone = findViewById(R.id.edit_phone);
        tvTextCount = findViewById(R.id.tv_count);

        // The counter label is rewritten on each change of the content field, using that field's
        // current length.
        RxUtil.textChanges(edContent).subscribe(s -> tvTextCount.setText(String.format("400/%d", s.length())));
        mViewModel.mBindLiveData.observe(this, b -> {
            setProgressVisible(false);
            // A false result only hides the progress indicator and leaves the form filled, so it
            // can be submitted again.
            if (b) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_submit_success);
                finish();
            }
        });
    }

    public void addEditMenu() {
        // Clearing the menu first keeps a repeated call from adding a second submit item.
        mToolbar.getMenu().clear();
        mToolbar.getMenu().add(0, 0, 0, R.string.text_submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(item -> {
            //验证手机号
            if (TextUtils.isEmpty(edPhone.getText().toString())) {
                ToastUtils.showLong(getBaseActivity(), "请填写手机号");
            } else if (TextUtils.isEmpty(edName.getText().toString())) {
                ToastUtils.showLong(getBaseActivity(), "请填写姓名");
            } else {
                    setProgressVisible(true);
                    mViewModel.crop(edPhone.getText().toString(),edName.getText().toString(),edContent.getText().toString());
            }
            // Returning false reports the click as not consumed; validation or submission has
            // already run either way.
            return false;
        });
    }



}
