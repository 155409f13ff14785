/*
 * Shows a profit screen with a header view, one section row and three item rows, all built locally
 * without loading any data. The adapter maps each ProfitItemEntity type to its own layout. convert
 * fills only the section row, writing a fixed pending-profit amount, and leaves item rows as
 * inflated. A toolbar menu entry opens ProfitTabFragment inside a parent activity.
 */
package com.solbefen.shop.ui.user.profit;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.user.revenue.ProfitTabFragment;

import java.util.List;

public class ProfitFragment extends BaseListFragment{
	@Override
	protected void initView(){
		setTitle(R.string.text_my_profit_);

		ProfitAdapter adapter =new ProfitAdapter(Lists.newArrayList());
		adapter.addData(new ProfitItemEntity(ProfitItemEntity.TYPE_SECTION));
		adapter.addData(new ProfitItemEntity(ProfitItemEntity.TYPE_ITEM));
		adapter.addData(new ProfitItemEntity(ProfitItemEntity.TYPE_ITEM));
		adapter.addData(new ProfitItemEntity(ProfitItemEntity.TYPE_ITEM));

		// The header is attached before the adapter is handed to the refresh manager.
		createHeaderView(adapter);
		mSuperRefreshManager.setAdapter(adapter);
		mSuperRefreshManager.addDefaultItemDecoration();

		// Uses group, id and order 0 and keeps the entry always visible as an action.
		mToolbar.getMenu().add(0,0,0,R.string.text_profit_detail).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		mToolbar.setOnMenuItemClickListener(item -> {
			IntentBuilder.Builder().startParentActivity(getBaseActivity(),ProfitTabFragment.class);
			// Returning false reports the click as not consumed by this listener.
			return false;
		});
	}

	private void createHeaderView(BaseQuickAdapter adapter){
		View view = View.inflate(getBaseActivity(),R.layout.item_profits_header_layout,null);
		adapter.addHeaderView(view);
	}

	class ProfitAdapter extends BaseMultiItemQuickAdapter<ProfitItemEntity,BaseViewHolder>{

		public ProfitAdapter(List<ProfitItemEntity> data){
			super(data);
			// Each type must be registered with its layout here, before any row of that type is
			// created.
			addItemType(ProfitItemEntity.TYPE_SECTION,R.layout.item_order_date_layout);
			addItemType(ProfitItemEntity.TYPE_ITEM,R.layout.item_profits_layout);
		}

		@Override
		protected void convert(BaseViewHolder helper,ProfitItemEntity item){
			switch(item.getItemType()){
				case ProfitItemEntity.TYPE_SECTION:
					TextView textView = helper.findViewById(R.id.tv_title);
					// The section row reuses the order date layout but overrides its text colour
					// and size.
					textView.setTextColor(getColors(R.color.color_ff7500));
					textView.setTextSize(16.0f);
					textView.setText("待分润："+PriceUtil.formatRMB(2000l));
					break;
				// Item rows keep the content of item_profits_layout as inflated.
				case ProfitItemEntity.TYPE_ITEM:
					break;
			}
		}
	}
}
