/*
 * Lists the user's messages in a refreshable list, showing title, content and formatted time per
 * row. The view model is created in onAttach, so it exists by onViewCreated. There the adapter
 * gets its empty view, is attached to the refresh manager and is subscribed to the message
 * LiveData, all before loadMessages starts loading. Each emitted list replaces the adapter's data.
 */
package com.biz.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MessageEntity;
import com.biz.ui.BaseListFragment;
import com.biz.ui.R;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class UserMsgFragment extends BaseListFragment<UserMsgViewModel> {
    private MessageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(UserMsgViewModel.class);
    }

    /**
     * Builds the placeholder shown while the adapter has no items, with a fixed title text.
     */
    private void empty() {
        View mEmptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        TextView mTitle = mEmptyView.findViewById(R.id.title);
        mTitle.setText("暂无消息");
        adapter.setEmptyView(mEmptyView);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_message));
        adapter = new MessageAdapter();
        empty();
        mSuperRefreshManager.setAdapter(adapter);
        addItemDecorationLine(mSuperRefreshManager.getRecyclerView());
        mViewModel.getMsgListLiveData().observe(this, adapter::setNewData);
        mViewModel.loadMessages();
    }

    private class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

        public MessageAdapter() {
            super(R.layout.item_message_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageEntity item) {
            helper.setTextView(R.id.title, item.title);
            helper.setTextView(R.id.text, item.content);
            // Formats item.ts as year-month-day followed by 24-hour hours, minutes and seconds.
            helper.setTextView(R.id.time, TimeUtil.format(item.ts, "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
