/*
 * Profile screen that shows the signed-in user's avatar, name and gender and lets them be edited
 * and saved. The toolbar item toggles menuStatus between view mode (0) and edit mode (1). Leaving
 * edit mode calls saveUserInfo, after which the view model's update LiveData triggers updateData
 * to redraw from the UserModel singleton. While editing, the name field and gender buttons push
 * changes straight into the view model. A new avatar flows from the camera or gallery sheet
 * through onActivityResult to upload. The camera output uri survives activity re-creation through
 * the saved state.
 */
package com.biz.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataActivity;
import com.biz.glide.GlideImageLoader;
import com.biz.model.UserModel;
import com.biz.model.entity.UserEntity;
import com.biz.ui.R;
import com.biz.ui.bottomsheet.BottomSheetBuilder;
import com.biz.ui.bottomsheet.BottomSheetMultipleItem;
import com.biz.util.PhotoUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoActivity extends BaseLiveDataActivity<UserInfoViewModel> {

    protected ImageView mAvatar;
    protected EditText mTvName;
    protected RadioGroup mRadioGroup;
    protected TextView mTvSex;
    protected BottomSheetDialog mSheetDialog;
    /**
     * Target uri of a camera capture, set by PhotoUtil.photo's callback and read back in
     * onActivityResult.
     */
    protected Uri mUriCamera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel(UserInfoViewModel.class);
        getWindow().setBackgroundDrawableResource(R.color.color_fbfbfb);
        setContentView(R.layout.activity_use_info_layout);
        // options must exist before initView and updateData run, because updateData applies it to
        // the Glide avatar load.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_user_icon)
                .error(R.mipmap.ic_user_icon)
                .priority(Priority.HIGH);


        mToolbar.setTitle(getString(R.string.text_my_information));
        // The single toolbar item has id 0; onMenuItemClick switches its title between edit and
        // save.
        mToolbar.getMenu().add(0, 0, 0, R.string.text_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        initView();
        updateData();
        // The camera result may come to an activity made anew; the output uri is kept in its state.
        if (savedInstanceState != null) {
            mUriCamera = savedInstanceState.getParcelable("KEY_URI_CAMERA");
        }
        mViewModel.getUpdateLiveData().observe(this, ignored -> updateData());
        // An uploaded avatar arriving here is written to the user's data, and the progress
        // indicator is hidden.
        mViewModel.getUploadImageLiveData().observe(this, avatarUrl -> {
                    mViewModel.updateAvatar(avatarUrl);
                    setProgressVisible(false);
                }
        );

    }


    private void initView() {
        mAvatar = findViewById(R.id.avatar);
        mTvName = findViewById(R.id.tv_name);
        mRadioGroup = findViewById(R.id.radio);
        mTvSex = findViewById(R.id.tv_sex);
        // The name starts read-only; edit mode enables it.
        mTvName.setEnabled(false);
        mTvName.setFilters(new InputFilter[]{inputFilter});
        // The listener is set before check(getGenderId()) below, so the initial check also passes
        // the stored gender to the view model.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.man) {
                setGender("MALE");
            } else if (checkedId == R.id.woman) {
                setGender("FEMALE");
            }
        });

        mRadioGroup.check(getGenderId());
        mAvatar.setOnClickListener(this::createBottomSheet);
        // Each emitted text change is passed to the view model as the new nickname.
        RxUtil.textChanges(mTvName).subscribe(this::setName);
    }

    /**
     * Maps the stored sex value to a radio button id, comparing case-insensitively. "male" gives
     * R.id.man and "Female" gives R.id.woman. "SECRET", any other text, or the empty value used
     * when no user is loaded gives 0.
     */
    public int getGenderId() {
        int i = 0;

        String sexType;
        if (UserModel.getInstance().getUserEntity() == null) {
            sexType = "";
        } else {
            sexType = UserModel.getInstance().getUserEntity().sex;
        }
        if ("MALE".toLowerCase().equals(sexType.toLowerCase())) {
            i = R.id.man;
        } else if ("FEMALE".toLowerCase().equals(sexType.toLowerCase())) {
            i = R.id.woman;
        } else {
            if ("SECRET".toLowerCase().equals(sexType.toLowerCase())) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Rejects an insertion that holds at least one character outside the allowed set of letters,
     * digits, CJK ideographs and listed punctuation. Returning null keeps the typed text, while
     * returning "" drops the whole insertion and shows a toast. For example, a pasted text
     * containing a tab is discarded in full.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                ToastUtils.showShort(getActivity(), getString(R.string.text_Illegal_characters));
                return "";
            }
        }
    };


    /**
     * 0 is view mode and 1 is edit mode; the value also gates the avatar sheet in
     * createBottomSheet.
     */
    private int menuStatus = 0;

    private boolean onMenuItemClick(MenuItem item) {
        switch (menuStatus) {
            case 0:
                menuStatus = 1;
                item.setTitle(R.string.text_save);
                mAvatar.setClickable(true);
                mTvName.setEnabled(true);
                mRadioGroup.setVisibility(View.VISIBLE);
                mTvSex.setVisibility(View.GONE);
                break;
            case 1:
                menuStatus = 0;
                item.setTitle(R.string.text_edit);
                mAvatar.setClickable(false);
                mTvName.setEnabled(false);
                mRadioGroup.setVisibility(View.GONE);
                mTvSex.setVisibility(View.VISIBLE);
                // Saving happens on leaving edit mode. The progress shown by saveUserInfo is
                // hidden by updateData when the update LiveData fires.
                saveUserInfo();
                break;
        }
        return false;
    }

    protected void createBottomSheet(View view) {
        // The sheet is built only in edit mode; in view mode an avatar tap does nothing here.
        if (menuStatus != 0) {
            mSheetDialog = BottomSheetBuilder.createPhotoBottomSheet(getActivity(), (adapter, v, index) -> {
                BottomSheetMultipleItem item = (BottomSheetMultipleItem) adapter.getItem(index);
                if (null != item) {
                    switch (item.getItemType()) {
                        case BottomSheetBuilder.TYPE_TAKE_PHOTO:
                            // The camera option hands back its output uri. It is stored so
                            // onActivityResult can find the photo's path.
                            PhotoUtil.photo(this, uri -> mUriCamera = uri);
                            mSheetDialog.dismiss();
                            break;
                        case BottomSheetBuilder.TYPE_GALLERY:
                            PhotoUtil.gallery(this);
                            mSheetDialog.dismiss();
                            break;
                        case BottomSheetBuilder.TYPE_CANCEL:
                            mSheetDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. The camera path comes from the stored
        // mUriCamera, since the result intent is not read for it. The gallery path is resolved
        // from the returned content uri.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoUtil.REQUEST_CODE_CAMERA) {
                setIcon(mUriCamera.getPath());
            } else if (requestCode == PhotoUtil.REQUEST_CODE_GALLERY) {
                Uri originalUri = data.getData();
                setIcon(PhotoUtil.getPath(getActivity(), originalUri));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a re-created activity still knows where the
        // camera wrote the photo.
        outState.putParcelable("KEY_URI_CAMERA", mUriCamera);
    }

    protected void setIcon(String url) {
        upload(url);
    }

    protected void upload(String url) {
        setProgressVisible(true);
        // The callback's value s is stored as the avatar and shown at once through the OSS image
        // uri helper, without waiting for a save.
        mViewModel.uploadImage(url, s -> {
                    setProgressVisible(false);
                    mViewModel.updateAvatar(s);
                    Glide.with(mAvatar)
                            .load(GlideImageLoader.getOssProductImageUri(s))
                            .apply(options).into(mAvatar);
                }
        );
    }

    protected void saveUserInfo() {
        // Progress stays visible until updateData runs from the update LiveData observer.
        setProgressVisible(true);
        mViewModel.update();
    }

    protected void setGender(String gender) {
        mViewModel.updateGender(gender);
    }

    protected void setName(String name) {
        mViewModel.updateNickname(name);
    }

    private RequestOptions options;

    /**
     * Redraws from the UserModel singleton and hides progress. Nothing else changes when no user
     * is loaded, and the current avatar stays when the logo url is null.
     */
    public void updateData() {
        setProgressVisible(false);
        UserEntity userEntity = UserModel.getInstance().getUserEntity();
        if (userEntity != null) {
            if (userEntity.getLogoUrl() != null) {
                Glide.with(mAvatar)
                        .load(userEntity.getLogoUrl())
                        .apply(options)
                        .into(mAvatar);
            }
            mTvName.setText(userEntity.getUserName());
            mTvSex.setText(userEntity.getGender());
        }
    }
}
