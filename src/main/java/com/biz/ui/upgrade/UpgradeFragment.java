package com.biz.ui.upgrade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.model.InitModel;
import com.biz.model.entity.UpgradeEntity;
import com.biz.ui.R;
import com.biz.util.GsonUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Overlay that announces a new version. Closing it records the version as dismissed and removes
 * the overlay. The download itself is an outside service that is not part of this project: the
 * update button is a plain stand-in that only tells the user to update from the app store.
 */
public class UpgradeFragment extends Fragment {
    private static final String KEY_INFO = "KEY_INFO";

    public static UpgradeFragment newInstance(UpgradeEntity entity) {
        UpgradeFragment fragment = new UpgradeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_INFO, GsonUtil.toJson(entity));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UpgradeEntity entity = GsonUtil.fromJson(getArguments().getString(KEY_INFO),
                new TypeToken<UpgradeEntity>() {
                }.getType());
        TextView text = view.findViewById(R.id.text);
        text.setText(getString(R.string.text_upgrade_version, entity == null ? "" : entity.version));
        RxUtil.click(view.findViewById(R.id.btn)).subscribe(o ->
                ToastUtils.showLong(getActivity(), R.string.text_upgrade_unavailable));
        RxUtil.click(view.findViewById(R.id.upgrade_close)).subscribe(o -> {
            RxUtil.newThreadSubscribe(InitModel.cancelUpgrade(), b -> {
            });
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        });
    }
}
