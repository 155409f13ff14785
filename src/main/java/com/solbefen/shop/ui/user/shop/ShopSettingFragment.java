/*
 * Manages the manager of the current depot. For BOSS users, a refresh calls requestShop, which
 * posts the single depot as a one-item list into an adapter in edit mode. The row button either
 * opens ShopTitleFragment to set the manager or calls deleteDepotManager, depending on the
 * entity's isEdit. isRefresh records which action caused the next list update, and the list
 * observer uses it with currPosition to set that row's isEdit.
 */
package com.solbefen.shop.ui.user.shop;

import android.content.Context;
import android.content.Intent;

import com.biz.model.UserModel;
import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.solbefen.shop.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ShopSettingFragment extends BaseListFragment<ShopViewModel> {
    /**
     * Request code matched in onActivityResult; any result code for it triggers a refresh.
     */
    private static final int SHOP_MANAGER_SET_REQUEST=1000;
    /**
     * True for refresh loads and false after a delete; it starts true so the first load counts as
     * a refresh.
     */
    private boolean isRefresh=true;
    private int currPosition;

    private ShopAdapter adapter;
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ShopViewModel.class);
    }

    @Override protected void initView() {
        setTitle(R.string.text_shop_setting);
        adapter = new ShopAdapter(true);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                .drawable(R.drawable.divider_f8f8f8_height10)
                .build());
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);

        mSuperRefreshManager.getRecyclerView().setBackgroundResource(R.color.white);


        if ("BOSS".equalsIgnoreCase(UserModel.getInstance().getUserEntity().memberTypes)) {
            mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
                isRefresh=true;
                mViewModel.requestShop();
            });
            mSuperRefreshManager.autoRefresh();
        }
        mViewModel.getListMutableLiveData().observe(this, list -> {
            mSuperRefreshManager.finishRefresh();
            // A null or empty list leaves the previous rows in place.
            if(list != null && list.size() > 0){
                // After a delete the entry switches to edit mode
                if(isRefresh){
                    adapter.setNewData(list);
                    // The row is set to delete mode after a refresh, but the adapter forces it
                    // back to edit on bind when managerName is empty.
                    adapter.getItem(currPosition).isEdit=false;
                }else{
                    adapter.setNewData(list);
                    adapter.getItem(currPosition).isEdit=true;
                }
            }

        });
        mSuperRefreshManager.getRecyclerView().setBackgroundResource(R.color.white);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if(view.getId() == R.id.btn){
               currPosition=position;
               // isEdit may have been forced true by the adapter for a depot without a manager.
               if(adapter.getItem(position).isEdit){
                 IntentBuilder.Builder()
                          .putExtra("KEY_INFO",adapter.getItem(position))
                          .startParentActivity(getBaseActivity(), ShopTitleFragment.class,SHOP_MANAGER_SET_REQUEST);
                }else{
                   // Set before the request so the list observer sees it when the delete result
                   // posts.
                   isRefresh=false;
                   mViewModel.deleteDepotManager();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SHOP_MANAGER_SET_REQUEST){
            // Reloads after returning from the manager form, whatever the result code.
            mSuperRefreshManager.autoRefresh();
        }
    }
}
