/*
 * Shows a swipeable gallery of image URLs passed in the host activity's intent and opens at the
 * tapped image. initData reads the start index and the URL list and binds them to a
 * PhotoViewAdapter on the ViewPager. A page-change listener keeps a one-based "current/total"
 * counter in step with the selected page. initData runs from onViewCreated after both views are
 * found, because it writes to them.
 */
package com.biz.ui.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseFragment;
import com.biz.ui.R;

import java.util.List;

public class PhotoViewFragment extends BaseFragment {

    public static final String TAG = PhotoViewFragment.class.getSimpleName();

    private ViewPager mViewPager;
    private PhotoViewAdapter adapter;
    /**
     * Zero-based index of the page on screen. It starts at the intent's "index" extra, or 0 when
     * that extra is absent, and is overwritten on each page selection.
     */
    private int currentPosition;
    private TextView mTvImageCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_photo_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_photo_browse);
        mViewPager = view.findViewById(R.id.phone_view_viewpager);
        mTvImageCount = view.findViewById(R.id.phone_view_num_indicator);
        initData();
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        //获取传递过来的需要浏览的图片的位置
        currentPosition = intent.getIntExtra("index", 0);
        //获取图片地址数组
        List<String> imageUrls = intent.getStringArrayListExtra("KEY_LIST");
        //使用适配器显示图片
        adapter = new PhotoViewAdapter(imageUrls, getContext());
        mViewPager.setAdapter(adapter);
        //显示点击的图片
        mViewPager.setCurrentItem(currentPosition, false);
        // The size is read once into a final local so the listener below can use it. The counter's
        // total does not follow later changes to the list.
        final int size = imageUrls.size();
        // The counter is one-based: index 2 in a list of 5 shows "3/5".
        mTvImageCount.setText(currentPosition + 1 + "/" + size);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                mTvImageCount.setText(currentPosition + 1 + "/" + size);
            }
        });
    }
}
