package com.biz.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Action1;

/**
 * Plain stand-in for the camera and gallery (device services that are not rebuilt here): it only
 * starts the system's capture and pick intents with the request codes the screens expect
 * (2082 camera, 2083 gallery) and hands back the file the camera is asked to write. When no app
 * takes the intent, a toast says so.
 */
public class PhotoUtil {
    public static final int REQUEST_CODE_CAMERA = 2082;
    public static final int REQUEST_CODE_GALLERY = 2083;

    public static void photo(Activity activity, Action1<Uri> outUri) {
        Uri uri = newPhotoUri(activity);
        outUri.call(uri);
        start(activity, () -> activity.startActivityForResult(cameraIntent(uri), REQUEST_CODE_CAMERA));
    }

    public static void photo(Fragment fragment, Action1<Uri> outUri) {
        Uri uri = newPhotoUri(fragment.getActivity());
        outUri.call(uri);
        start(fragment.getActivity(), () -> fragment.startActivityForResult(cameraIntent(uri), REQUEST_CODE_CAMERA));
    }

    public static void gallery(Activity activity) {
        start(activity, () -> activity.startActivityForResult(galleryIntent(), REQUEST_CODE_GALLERY));
    }

    public static void gallery(Fragment fragment) {
        start(fragment.getActivity(), () -> fragment.startActivityForResult(galleryIntent(), REQUEST_CODE_GALLERY));
    }

    /**
     * File path of the uri: the path of a file uri, the media file of a content uri, or else a
     * copy of its content in the cache folder. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static Uri newPhotoUri(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return Uri.fromFile(new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
    }

    private static Intent cameraIntent(Uri out) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /**
     * Starts the intent; no app for it, or a file uri refused (FileUriExposedException from
     * Android 7 on), gives a toast.
     */
    private static void start(Context context, Runnable starter) {
        try {
            starter.run();
        } catch (RuntimeException e) {
            ToastUtils.showShort(context, "无法打开相机或相册");
        }
    }
}
