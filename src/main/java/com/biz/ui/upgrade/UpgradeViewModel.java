package com.biz.ui.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.base.BaseViewModel;
import com.biz.model.InitModel;
import com.biz.model.entity.UpgradeEntity;
import com.biz.model.entity.Version;

import rx.functions.Action1;

/**
 * Asks the server for the latest version and hands on the entity only when it is newer than the
 * installed one; otherwise null. The check is one the user asks for, so a version closed before
 * is offered again. The callback always runs, also when the request fails, so a caller's progress
 * view can be hidden.
 */
public class UpgradeViewModel extends BaseViewModel {

    public UpgradeViewModel() {
    }

    public void onResume(Action1<UpgradeEntity> onNext) {
        submitRequest(InitModel.upgrade()
                .flatMap(ok -> InitModel.getUpgrade(false))
                .map(entity -> isNewer(entity) ? entity : null)
                .onErrorReturn(throwable -> null), onNext);
    }

    private static boolean isNewer(UpgradeEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.version)) {
            return false;
        }
        return new Version(entity.version).compareTo(new Version(installedVersion())) > 0;
    }

    private static String installedVersion() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0.0.0";
        }
    }
}
