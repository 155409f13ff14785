/*
 * Lists the user's shops and lets a tap make one the default depot. For BOSS member types only, a
 * refresh listener is set and an auto-refresh runs ShopViewModel.request, and the list LiveData
 * fills the adapter. A row tap stores currPosition, shows progress and calls updateDefaultDepot.
 * The update LiveData then marks that row as default, saves the auxiliary flag in shared
 * preferences and makes the row UserModel's current boss entity.
 */
package com.solbefen.shop.ui.user.shop;

import android.content.Context;

import com.biz.model.UserModel;
import com.biz.model.entity.BossEntity;
import com.biz.ui.BaseListFragment;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ShopListFragment extends BaseListFragment<ShopViewModel> {
    /**
     * Index of the last tapped row; the update observer reads it when the result arrives, so it is
     * set before the request starts.
     */
    private int currPosition;


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ShopViewModel.class);
    }

    @Override public void error(String error) {
        super.error(error);
        // Errors also stop the refresh indicator, which would otherwise stay on after a failed
        // load.
        mSuperRefreshManager.finishRefresh();
    }

    @Override protected void initView() {
        setTitle(R.string.text_my_shop);
        ShopAdapter adapter = new ShopAdapter(false);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                .drawable(R.drawable.divider_f8f8f8_height10)
                .build());
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);

        mSuperRefreshManager.getRecyclerView().setBackgroundResource(R.color.white);

        // The literal is compared first, so a null memberTypes gives false instead of throwing;
        // other users get no load here.
        if ("BOSS".equalsIgnoreCase(UserModel.getInstance().getUserEntity().memberTypes)) {
            mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
                mViewModel.request();
            });
            mSuperRefreshManager.autoRefresh();
        }
        mViewModel.getListMutableLiveData().observe(this, list -> {
            mSuperRefreshManager.finishRefresh();
            adapter.setNewData(list);
        });

        mViewModel.getUpdateLiveData().observe(this,r->{
            setProgressVisible(false);
            // A null result is treated as failure and shown as a toast; the rows are left
            // unchanged.
            if(r!=null){
                SharedPreferencesUtil.setBoolean(getActivity().getApplicationContext(),"isAuxiliary","isAuxiliary",r.isAuxiliary());
                // Every row is cleared and only the tapped one is set; tapping row 2 of 4 leaves
                // rows 0, 1 and 3 false and row 2 true.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    BossEntity item = adapter.getItem(i);
                    item.defaultDepot = false;
                    if(currPosition == i){
                        item.defaultDepot = true;
                    }
                }
                adapter.notifyDataSetChanged();
                // The tapped entity becomes the current boss entity after the list redraws.
                UserModel.getInstance().setBossEntity(adapter.getItem(currPosition));
            }else {
                ToastUtils.showShort(getContext(),getString(R.string.text_shop_default_fail));
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            currPosition=position;
            setProgressVisible(true);
            mViewModel.updateDefaultDepot(adapter.getItem(position).depotCode);
        });
    }

}
