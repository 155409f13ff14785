/*
 * Shows images in a banner through Glide, center-cropped. Also turns stored image paths into full
 * object-storage URLs. Those URLs are built from the bucket host that InitModel reads from the
 * server init data.
 */
package com.biz.glide;

import android.content.Context;
import android.widget.ImageView;

import com.biz.model.InitModel;
import com.biz.util.LogUtil;
import com.biz.util.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    public static String getOssProductImageUri(String paramUri) {
        String fullUri = "";
        if (paramUri == null) {
            paramUri = "";
        } else {
            if (!paramUri.contains("http")) {
                fullUri = UrlUtils.addEndSeparator(InitModel.getInstance().getOssProductUri()) + UrlUtils.deleteBeginSeparator(paramUri);
                fullUri = String.format("http://%s", fullUri);
                LogUtil.print(fullUri);
            } else {
                fullUri = paramUri;
            }
        }
        return fullUri;
    }


    /**
     * Same rules as getOssProductImageUri, but the host comes from the audit bucket.
     */
    public static String getOssAuditImageUri(String paramUri) {
        String fullUri = "";
        if (paramUri == null) {
            paramUri = "";
        } else {
            if (!paramUri.contains("http")) {
                fullUri = UrlUtils.addEndSeparator(InitModel.getInstance().getOssAuditUri()) + UrlUtils.deleteBeginSeparator(paramUri);
                fullUri = String.format("http://%s", fullUri);
                LogUtil.print(fullUri);
            } else {
                fullUri = paramUri;
            }
        }
        return fullUri;
    }
}
