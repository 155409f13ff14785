/*
 * Serves as the base launch screen. onCreate reads a stored first-launch flag, hides the system
 * bars and asks for storage, location and phone-state permissions. When the permission flow
 * completes, it schedules startMain two seconds later, but only if the flag says this is not the
 * first launch. For a first launch, a subclass can call setViewPager to show a paged image guide;
 * the button on its last page stores the flag and calls startMain(Object). The pending timer lives
 * in mSubscription, which onPause and onDestroy clear and onResume posts again; startMain,
 * startUrl and initBaiduSDK are empty hooks for subclasses.
 */
package com.biz.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.biz.http.BaseRequest;
import com.biz.umeng.UmengPushManager;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseLaunchActivity extends AppCompatActivity {

    protected RxPermissions mRxPermissions;
    protected CompositeSubscription mSubscription;

    private static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    public boolean isFirstLaunch = false;
    public int btnColorType = 0;

    protected String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag defaults to true when nothing has been stored, so a fresh install counts as a
        // first launch. Once setFirstLaunch has written false, later launches take the
        // delayed-start path.
        isFirstLaunch = SharedPreferencesUtil.getBoolean(this, "Config_file",
                IS_FIRST_LAUNCH, true);
        // requestWindowFeature must run before any content is added to the window, which is why it
        // comes ahead of super.onCreate and any setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideNavigation();

        super.onCreate(savedInstanceState);

        // Both objects must exist before requestPermission, which uses mRxPermissions and reaches
        // postDelay, which adds the timer to mSubscription.
        mRxPermissions = new RxPermissions(this);
        mSubscription = new CompositeSubscription();
        requestPermission();
    }

    protected String getAssets(String fileName) {
        return "file:///android_asset/" + fileName;
    }

    /**
     * True from postDelay until its timer fires, so onResume can post again a timer that onPause
     * dropped.
     */
    private boolean mDelayPending;

    /**
     * Runs only when isFirstLaunch is false. The timer goes into mSubscription, so clearing it in
     * onPause or onDestroy drops a pending startMain; onResume posts it again. requestPermission
     * calls this once, after the last permission result.
     */
    protected void postDelay() {
        if (!isFirstLaunch) {
            mDelayPending = true;
            mSubscription.add(Observable
                    .just(1)
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        mDelayPending = false;
                        startMain();
                    }));
        }
    }

    protected void requestPermission() {
        // Runtime prompts are only used on API levels above 21. On older levels the else branch
        // calls both hooks and the timer straight away, without asking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // requestEach emits one result per entry in PERMISSIONS. postDelay runs once, after the
            // last result, whether granted or denied.
            mRxPermissions.requestEach(PERMISSIONS).subscribe(permission -> {
                // Each hook depends on its own permission: registerUmeng runs only when phone
                // state is granted, and initBaiduSDK only when fine location is granted. A denial
                // that still allows a rationale only shows a toast, and only in debug builds.
                if (permission.granted) {
                    if (permission.name.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        registerUmeng();
                    }
                    if (permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        initBaiduSDK();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (BaseRequest.isDebug()) {
                        ToastUtils.showLong(this, permission.name);
                    }
                }
            }, throwable -> {

            }, () -> {
                postDelay();
            });
        } else {
            registerUmeng();
            initBaiduSDK();
            postDelay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        // After onPause's clear(), hasSubscriptions is false. So a timer is posted again only when
        // the earlier one was dropped before firing, and it restarts the full two seconds.
        if (mDelayPending && !mSubscription.hasSubscriptions()) {
            postDelay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        // clear() unsubscribes the pending timer but leaves the composite usable, so onResume can
        // post it again.
        mSubscription.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void registerUmeng() {
        // The push callback is registered only while there is no device token yet. Once a token
        // exists, later launches skip it.
        if (TextUtils.isEmpty(UmengPushManager.getInstance().getDeviceToken())) {
            UmengPushManager.getInstance().registerCallBack();
        }
    }

    protected void initBaiduSDK() {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void startMain() {
    }

    protected void startUrl(String url) {
    }

    protected void startMain(Object object) {

    }

    private void hideNavigation() {
        int uiOptions;
        // On KitKat and later, fullscreen and immersive are added so the bars stay hidden until
        // the user swipes. Below that, only the navigation bar is hidden, and the system shows it
        // again on the first touch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    /**
     * Keeps the field true in memory but stores false under the key. The next onCreate therefore
     * reads false and schedules the delayed start instead of the guide.
     */
    public void setFirstLaunch() {
        isFirstLaunch = true;
        SharedPreferencesUtil.setBoolean(BaseLaunchActivity.this, "Config_file",
                IS_FIRST_LAUNCH, false);
    }


    protected void setViewPager(List datas) {
        setContentView(R.layout.activity_launch_layout);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ViewPager banner = findViewById(R.id.banner);
        Adapter adapter = new Adapter(datas);
        // The offscreen limit equals the page count, so every page is kept alive and each image is
        // loaded only once.
        banner.setOffscreenPageLimit(adapter.getCount());
        banner.setAdapter(adapter);
        Button btn = findViewById(R.id.btn);
        // btnColorType picks the button text color: 0 gives the disabled color, and any other
        // value gives white.
        if (btnColorType == 0) {
            btn.setTextColor(getResources().getColor(R.color.color_btn_disable));
        } else {
            btn.setTextColor(getResources().getColor(R.color.white));
        }

        // setIndicator fills this list with one dot per data item. onPageSelected indexes it up to
        // the adapter count, and both sizes come from the same list.
        ArrayList<ImageView> mPointViews = new ArrayList<>();
        ViewGroup indicator = findViewById(R.id.indicator);
        setIndicator(indicator, mPointViews, datas);
        btn.setOnClickListener(v -> {
            setFirstLaunch();
            startMain(v);
        });
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last page. With 3 pages it is visible at position 2
                // and gone at positions 0 and 1.
                btn.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < adapter.getCount(); i++) {
                    ImageView imageView = mPointViews.get(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.ic_page_launch_indicator_focus);
                    } else {
                        imageView.setImageResource(R.drawable.ic_page_launch_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the dots from scratch and marks only the first one as focused. The container is
     * made INVISIBLE, so it still takes up layout space while its dots are not shown.
     */
    void setIndicator(ViewGroup indicator, ArrayList<ImageView> mPointViews, List<String> datas) {
        indicator.removeAllViews();
        mPointViews.clear();
        indicator.setVisibility(View.INVISIBLE);

        for (int j = 0; j < datas.size(); j++) {
            ImageView pointView = new ImageView(indicator.getContext());
            pointView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Adds 2dp of horizontal padding on each side, which puts 4dp between neighbouring
            // dots.
            pointView.setPadding(Utils.dip2px(2), 0, Utils.dip2px(2), 0);
            if (j == 0) {
                pointView.setImageResource(R.drawable.ic_page_launch_indicator_focus);
            } else {
                pointView.setImageResource(R.drawable.ic_page_launch_indicator);
            }
            mPointViews.add(pointView);
            indicator.addView(pointView);
        }
    }

    private class Adapter extends PagerAdapter {
        List<Object> mList;

        public void setList(List<Object> list) {
            mList = list;
        }

        Adapter(List<Object> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            container.addView(imageView);
            loadImages(imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.getChildAt(position));
        }

        private void loadImages(ImageView imageView, int position) {
            // The list item is handed to Glide's load as it is, so its type must be one that Glide
            // accepts.
            Glide.with(BaseLaunchActivity.this).load(mList.get(position)).into(imageView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch event goes to Bugtags before normal dispatch, and the result of normal
        // dispatch is returned unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
