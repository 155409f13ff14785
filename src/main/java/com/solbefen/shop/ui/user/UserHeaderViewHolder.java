/*
 * Drives the avatar block at the top of the user center. The constructor finds its views, wires
 * the message, settings and hidden edit buttons to screens, loads the background image, builds the
 * Glide options and calls update once. Later updates come from UserFragment's user observer.
 * update reads the current user from UserModel each time rather than keeping a copy.
 */
package com.solbefen.shop.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.UserModel;
import com.biz.model.entity.UserEntity;
import com.biz.ui.user.UserInfoActivity;
import com.biz.ui.user.UserMsgFragment;
import com.biz.ui.user.setting.SettingsFragment;
import com.biz.util.IntentBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;

public class UserHeaderViewHolder extends BaseViewHolder {
    /**
     * Field initializers run right after super(itemView), so this lookup relies on the base class
     * having stored the view by then.
     */
    public ImageView mBackgroundIcon = findViewById(R.id.icon);
    public ImageButton mBtnInfo;
    public ImageView mBtnMsg;
    private ImageView mAvatar;
    private TextView mTvUsername;
    private TextView mTvPhone;
    private RequestOptions options;

    public UserHeaderViewHolder(View itemView) {
        super(itemView);

        mBtnInfo = itemView.findViewById(R.id.ib_edit);
        mBtnMsg = itemView.findViewById(R.id.ib_message_list);

        mBtnInfo.setOnClickListener(this::info);
        mBtnMsg.setOnClickListener(this::message);

        mAvatar = findViewById(R.id.avatar);
        mTvUsername = findViewById(R.id.tv_username);
        mTvPhone = findViewById(R.id.tv_phone);

        Glide.with(mBackgroundIcon).load(R.mipmap.user_center_background).into(mBackgroundIcon);

        findViewById(R.id.ib_settings).setOnClickListener(this::settings);
        // The edit button is hidden, so info only runs if something makes the button visible
        // again.
        mBtnInfo.setVisibility(View.GONE);
        // Placeholder and error use the same default icon, so a missing or failing logo URL still
        // shows an avatar.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_user_icon)
                .error(R.mipmap.ic_user_icon);
        // options must be built before this call, because update applies it to every Glide
        // request.
        update();
    }

    public void update() {
        UserEntity userEntity = UserModel.getInstance().getUserEntity();

        // With no user only the avatar is reset; the name and phone texts keep whatever they
        // showed before.
        if (userEntity == null) {
            Glide.with(mAvatar)
                    .load(R.mipmap.ic_user_icon)
                    .apply(options)
                    .into(mAvatar);
        } else {
            Glide.with(itemView).load(userEntity.getLogoUrl()).apply(options).into(mAvatar);
            mTvUsername.setText(userEntity.getUserName());
            mTvPhone.setText(userEntity.getHideMobile());
        }
    }

    private void message(View view) {
        IntentBuilder.Builder().startParentActivity(getActivity(), UserMsgFragment.class);
    }

    private void info(View v) {
        IntentBuilder.Builder().setClass(v.getContext(), UserInfoActivity.class).startActivity();
    }

    private void settings(View v) {
        IntentBuilder.Builder().startParentActivity(getActivity(), SettingsFragment.class);
    }

    public static UserHeaderViewHolder createViewHolder(Context context) {
        // Inflated with no parent, so the root has default layout params until the adapter adds it
        // as a header.
        View view = View.inflate(context, R.layout.item_usercenter_header_avatar_layout, null);
        return new UserHeaderViewHolder(view);
    }

}
