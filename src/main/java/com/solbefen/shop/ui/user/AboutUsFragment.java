/*
 * Lists about-us entries from a string array under a header view, where one entry runs a timed
 * check. initView fills the adapter and wires clicks. A click on position 3 shows progress, waits
 * 2000 ms on a new thread, then hides progress and shows a toast on the main thread. The
 * subscription is held in mSubscription so onDestroy can drop it before the delay ends.
 */
package com.solbefen.shop.ui.user;

import android.view.View;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.util.Lists;
import com.biz.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AboutUsFragment extends BaseListFragment {

    /**
     * The pending version check, dropped when the screen goes.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected void initView() {
        setTitle(R.string.text_about_us);
        AboutUsAdapter adapter = new AboutUsAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Items come straight from the resource array, so which entry sits at the clickable index
        // depends on that array's order.
        adapter.setNewData(Lists.newArrayList(getResources().getStringArray(R.array.array_about_us_boss)));
        adapter.addHeaderView(createHeaderView());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position == 3) {
                // Shows a progress indicator, then reports the app as up to date after a short delay
                setProgressVisible(true);
                mSubscription.add(Observable.just("").delay(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                s -> {
                                    setProgressVisible(false);

                                    ToastUtils.showLong(getActivity(), "已是最新版本～");
                                }
                        ));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any pending delay, so the callback cannot call setProgressVisible
        // or show a toast on a destroyed fragment; the composite itself stays usable.
        mSubscription.clear();
    }

    private View createHeaderView() {
        // Inflating against the recycler view without attaching gives the header list layout
        // params, while the adapter takes care of adding it.
        return getLayoutInflater().inflate(R.layout.item_about_us_header_layout, mSuperRefreshManager.getRecyclerView(), false);
    }

    /**
     * Binds each string to the title view of the shared settings row layout; rows hold no other
     * state.
     */
    class AboutUsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AboutUsAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setTextView(R.id.title, item);
        }

    }
}
