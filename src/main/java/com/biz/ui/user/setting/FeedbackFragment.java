/*
 * Builds a feedback form with suggestion text, a phone-or-email contact field and a box of
 * attached images, and submits them through SettingsViewModel.feedback. To add an image, the user
 * picks camera or gallery in a bottom sheet. The result arrives in onActivityResult, which passes
 * a file path to setIcon; the view model uploads it, and its LiveData value becomes an image URI
 * appended to the box. The camera output URI is kept in mUriCamera and saved with instance state,
 * so it survives the fragment being recreated while the camera runs. Uploads and submits both show
 * a progress indicator that the matching LiveData observer hides.
 */
package com.biz.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.glide.GlideImageLoader;
import com.biz.ui.R;
import com.biz.ui.bottomsheet.BottomSheetBuilder;
import com.biz.ui.bottomsheet.BottomSheetMultipleItem;
import com.biz.util.PhotoUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.widget.ImageBox;
import com.bumptech.glide.Glide;

import rx.Observable;

public class FeedbackFragment extends BaseLiveDataFragment<SettingsViewModel> {


    private EditText edContent;
    private EditText edTelEmail;
    private ImageBox mImageBox;
    private TextView tvTextCount;

    /**
     * The sheet is held here so its item handler can dismiss it. Each tap on the add button
     * replaces it with a new sheet.
     */
    protected BottomSheetDialog mSheetDialog;
    /**
     * Set by PhotoUtil.photo's callback when the camera is launched, and read back when
     * REQUEST_CODE_CAMERA returns.
     */
    protected Uri mUriCamera;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.text_report));
        addEditMenu();

        edContent = findViewById(R.id.edit_suggest);
        edTelEmail = findViewById(R.id.edit_tel_email);
        mImageBox = findViewById(R.id.imageBox);
        tvTextCount = findViewById(R.id.tv_count);
        // Both fields feed one counter stream, so the suggestion length label stays current when
        // either field changes.
        setChangeListener(edContent, edTelEmail);
        setImageBoxListener();
        // The camera result may come to a fragment made anew; the output URI is kept in its state.
        if (savedInstanceState != null) {
            mUriCamera = savedInstanceState.getParcelable("KEY_URI_CAMERA");
        }
        // Handles the submit outcome: the progress indicator is always hidden, and only true shows
        // the success toast and closes the screen.
        mViewModel.mBindLiveData.observe(this, b -> {
            setProgressVisible(false);
            if (b) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_submit_success);
                finish();
            }
        });
    }


    public void setChangeListener(TextView textView1, TextView textView2) {
        // combineLatest emits once both fields have produced a value, then again on every later
        // change of either. Each emission recomputes the counter from the suggestion text.
        Observable.combineLatest(
                RxUtil.textChanges(textView1),
                RxUtil.textChanges(textView2),
                (suggest, contact) -> {
                    tvTextCount.setText(String.format("400/%d", suggest.length()));
                    return !TextUtils.isEmpty(suggest)
                            && !TextUtils.isEmpty(contact);
                }).subscribe(b -> {
        });
    }

    public void addEditMenu() {
        mToolbar.getMenu().clear();
        mToolbar.getMenu().add(0, 0, 0, R.string.text_submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Validation checks the contact field first, then the suggestion. Images are optional, and
        // the box's current list is sent as it stands.
        mToolbar.setOnMenuItemClickListener(item -> {
            //验证手机号
            if (TextUtils.isEmpty(edTelEmail.getText().toString())) {
                ToastUtils.showLong(getBaseActivity(), "请填写邮箱或者手机号");
            } else if (TextUtils.isEmpty(edContent.getText().toString())) {
                ToastUtils.showLong(getBaseActivity(), "请填写建议");
            } else {
                setProgressVisible(true);
                mViewModel.feedback(edContent.getText().toString(), mImageBox.getAllImages(), edTelEmail.getText().toString());
            }
            return false;
        });
    }


    private void setImageBoxListener() {
        // Online images in the box are loaded by Glide, scoped to the activity.
        mImageBox.setOnlineImageLoader((iv, url) -> {
            Glide.with(getBaseActivity()).load(url).into(iv);
        });
        mImageBox.setOnImageClickListener(new ImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String filePath, ImageView iv) {

            }

            @Override
            public void onDeleteClick(int position, String filePath) {
                // Removing by position drops that image from what the next submit sends.
                mImageBox.removeImage(position);
            }

            @Override
            public void onAddClick() {
                createBottomSheet(null);

            }
        });

        // Each upload result hides the progress shown by setIcon. The returned value is turned
        // into a full image URI by GlideImageLoader.getOssProductImageUri before it is appended.
        mViewModel.getUploadImageLiveData().observe(this, s -> {
            setProgressVisible(false);
            mImageBox.addImage(GlideImageLoader.getOssProductImageUri(s));
        });
    }

    protected void createBottomSheet(View view) {
        // Take-photo and gallery launch PhotoUtil with this fragment, so the result comes back to
        // this fragment's onActivityResult. Those two options and cancel dismiss the sheet; any
        // other item type leaves it open.
        mSheetDialog = BottomSheetBuilder.createPhotoBottomSheet(getActivity(), (adapter, view1, position) -> {
            BottomSheetMultipleItem item = (BottomSheetMultipleItem) adapter.getItem(position);
            if (item != null) {
                switch (item.getItemType()) {
                    case BottomSheetBuilder.TYPE_TAKE_PHOTO: // 拍照
                        // The output URI is stored when the camera starts, because the camera
                        // result is later located through this field, not through the returned
                        // intent.
                        PhotoUtil.photo(this, uri -> mUriCamera = uri);
                        mSheetDialog.dismiss();
                        break;
                    case BottomSheetBuilder.TYPE_GALLERY: // 相册
                        PhotoUtil.gallery(this);
                        mSheetDialog.dismiss();
                        break;
                    case BottomSheetBuilder.TYPE_CANCEL: // 取消
                        mSheetDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no upload starts and no progress is shown.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoUtil.REQUEST_CODE_CAMERA) { // 拍照
                // The camera path comes from the stored output URI. The gallery path comes from
                // the returned content URI, resolved to a file path by PhotoUtil.getPath.
                setIcon(mUriCamera.getPath());
            } else if (requestCode == PhotoUtil.REQUEST_CODE_GALLERY) { // 相册
                Uri originalUri = data.getData();
                setIcon(PhotoUtil.getPath(getActivity(), originalUri));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onViewCreated under the same key.
        outState.putParcelable("KEY_URI_CAMERA", mUriCamera);
    }

    protected void setIcon(String url) {
        // Progress stays visible until the upload LiveData observer hides it.
        setProgressVisible(true);
        mViewModel.uploadImage(url);
    }


}
