/*
 * Shows the user's avatar, nickname and VIP badge, inflated from a layout into this LinearLayout.
 * setUserInfo fills either logged-in content from UserManager's profile or logged-out defaults,
 * then calls setIvVip, which sets the VIP border and badge from UserManager.isVipValid.
 * setSelectBg and setUnselectedBg swap the avatar background for selected and unselected states.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.utils.UserManager;

/**
 * 用户头像、昵称和VIP
 */
public class UserTipsView extends LinearLayout {

    private ImageView rounduserloginState, rounduserloginStateBorder, ivVip;
    private TextView tvUserName;

    public UserTipsView(Context context) {
        this(context, null);
    }

    public UserTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to this view, so the lookups
        // below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.smarttv_view_usertipsview, this);
        rounduserloginState = (ImageView) view.findViewById(R.id.roundiv_user_login_state);
        rounduserloginStateBorder = (ImageView) view.findViewById(R.id.roundiv_user_login_state_border);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
    }

    public void setUserInfo(boolean isLogin) {
        if (isLogin) {
            String name = UserManager.getInstance().getProfile().getNickname();
            // A logged-in user with an empty nickname returns here, leaving name, avatar and VIP
            // views as they were.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            tvUserName.setText(name);
            setRounduserLogin();
        } else {
            // With no URL set, the logged-out avatar shows only the placeholder icon.
            ImageLoader.fromContext(getContext()).setPlaceholder(R.mipmap.smarttv_home_icon_me_no_img).into2(rounduserloginState);
            ivVip.setImageResource(R.mipmap.smarttv_home_icon_vip_no);
            tvUserName.setText(getResources().getString(R.string.mine));
        }
        setIvVip();
    }

    //用户已登录，设置头像
    private void setRounduserLogin() {
        // The avatar is cropped to a circle, with the no-image icon as its placeholder.
        ImageLoader.fromContext(getContext()).setUrl(UserManager.getInstance().getProfile().getAvatarUrl()).setTransformations(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation()}).setPlaceholder(R.mipmap.smarttv_home_icon_me_no_img).into2(rounduserloginState);
    }

    private void setIvVip() {
        boolean isVipValid = UserManager.isVipValid();
        // INVISIBLE keeps the border's space in the layout, so the views around it do not shift
        // when VIP status changes.
        rounduserloginStateBorder.setVisibility(isVipValid ? VISIBLE : INVISIBLE);
        ivVip.setImageResource(isVipValid ? R.mipmap.samrttv_home_icon_vip : R.mipmap.smarttv_home_icon_vip_no);
    }

    //selected
    public void setSelectBg() {
        rounduserloginState.setBackgroundResource(R.drawable.smarttv_playing_bg);
    }

    //unselected
    public void setUnselectedBg() {
        rounduserloginState.setBackgroundResource(R.drawable.smarttv_playing_unselect_bg);
    }
}
