package com.solbefen.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.biz.model.InitModel;
import com.biz.model.UserModel;
import com.biz.ui.BaseLaunchActivity;
import com.biz.util.Lists;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.login.LoginActivity;

/**
 * Launcher. The first launch shows the guide pages and their button goes on; later launches go on
 * after the base's delay: to the main screen when a user is stored, else to the login screen.
 */
public class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user's token is set first, so the init request keeps that user's session.
        UserModel.getInstance();
        InitModel.getInstance().init();
        if (isFirstLaunch()) {
            setViewPager(Lists.newArrayList(R.drawable.launch_guide_1, R.drawable.launch_guide_2,
                    R.drawable.launch_guide_3));
        }
    }

    @Override
    protected void startMain() {
        if (UserModel.getInstance().isLogin()) {
            MainActivity.startMain(this, 0);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    protected void startMain(Object object) {
        startMain();
    }
}
