/*
 * Lets a tester point the app at another server: the field starts with the current host, and the
 * button stores the trimmed text and closes the screen.
 */
package com.biz.http;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.biz.base.BaseFragment;
import com.biz.util.RxUtil;

/**
 * Debug screen that shows the server address and stores a new one.
 */
public class HostFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so mToolbar is already set and gets the title.
        setTitle(R.string.text_host_setting);
        EditText editHost = findViewById(R.id.edit_host);
        editHost.setText(BaseRequest.getHost());
        RxUtil.click(findViewById(R.id.btn)).subscribe(o -> {
            // A blank entry is stored as empty text, which makes getHost fall back to base_url.
            BaseRequest.setHost(editHost.getText().toString().trim());
            finish();
        });
    }
}
