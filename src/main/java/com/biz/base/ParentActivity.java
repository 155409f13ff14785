package com.biz.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.biz.ui.R;

/**
 * Host of all fragment screens started by IntentBuilder.startParentActivity. The fragment class
 * comes in KEY_FRAGMENT and gets the intent extras as its arguments; the extras also stay on this
 * intent. KEY_TOOLBAR false hides the toolbar (the fragment brings its own).
 */
public class ParentActivity extends BaseActivity {

    public static final String KEY_FRAGMENT = "KEY_FRAGMENT";
    public static final String KEY_TOOLBAR = "KEY_TOOLBAR";

    private Fragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_layout);
        if (!getIntent().getBooleanExtra(KEY_TOOLBAR, true)) {
            mToolbar.setVisibility(View.GONE);
            findViewById(R.id.title_line).setVisibility(View.GONE);
        }
        mFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment == null) {
            mFragment = Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT),
                    getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        }
    }

    /**
     * Results of requests this activity started go on to the fragment as well; those the fragment
     * started itself (upper 16 bits set) reach it through the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null && (requestCode & 0xffff0000) == 0) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
