/*
 * Shows one recommendation card with a cover image, a title and a paid tag, inflated into itself
 * by every constructor. setItemData binds a bean to the card. Clicks are limited to one per
 * second, traced and handed to ChipImageJumper. Gaining focus raises the card and scales the focus
 * border by 1.2.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.banner.ChipImageBean;
import com.jaltalor.app.smarttv.ui.adapter.AlbumCoverAdapter;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 推荐中的CardItem卡片
 */
public class CardItemView extends LinearLayout{

	/** 防重复点击 */
	public static final long TIME_INTERVAL = 1000L;
	/** 上一次点击时间  */
	private long mLastClickTime = 0;
	private View view;
	private ImageView ivcover;
	private TextView tvTitle;
	private TextView tvSuperior;
	private Activity activity;

	public CardItemView(Context context) {
		super(context);
		initView();
	}

	public CardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView() {
		// inflate with this as root attaches the layout and returns this view, so the card itself
		// becomes focusable.
		view = LayoutInflater.from(getContext()).inflate(R.layout.smarttv_item_view_card_item, this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		ivcover = (ImageView) view.findViewById(R.id.collect_image);
		tvTitle = (TextView) view.findViewById(R.id.collect_name);
		tvSuperior = (TextView) view.findViewById(R.id.tv_superior);
	}
	
	public void setItemData(final ChipImageBean chipImage, final Activity act,
							final FocusBorder focusBorder, final SubscriptionEnable subscription) {
		tvTitle.setText(chipImage.getTitle());
		this.activity = act;
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long current = System.currentTimeMillis();
				// A click is accepted only after more than a second since the previous one, and
				// the time is stored either way.
				if (current - mLastClickTime > TIME_INTERVAL) {
					TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "首页", chipImage.getLinkOriginId(), chipImage.getTitle());
					ChipImageJumper.jump(chipImage, act, subscription);
				}
				mLastClickTime = current;
			}
		});
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Raises the card above its neighbours before the border enlarges it. With a
					// null border only the raise happens.
					v.bringToFront();
					if (null != focusBorder)
						focusBorder.onFocus(v, FocusBorder.FocusScale.create(1.2f, 1.2f));
				}
			}
		});

		// The cover loads with 6 dp rounded top corners, and the same placeholder shows while
		// loading and on error.
		ImageLoader.fromContext(this.getContext())
				.setUrl(chipImage.getImgUrl()).setTransformations(
			new RoundedCornersTransformation(
				DensityUtils.dp2px(this.getContext(), 6.0f),
				0, RoundedCornersTransformation.CornerType.TOP))
				.setPlaceholder(R.mipmap.smarttv_home_img_load)
				.setError(R.mipmap.smarttv_home_img_load)
				.into2(ivcover);

		// Hidden first, so a card bound again drops an old tag. isPaid 2 or 3 shows the VIP tag, 1
		// shows the normal tag, and any other value leaves the tag hidden while it keeps its
		// space.
		tvSuperior.setVisibility(View.INVISIBLE);
		if (chipImage.getIsPaid() == 3 || chipImage.getIsPaid() == 2) {
			tvSuperior.setVisibility(View.VISIBLE);
			AlbumCoverAdapter.showVipTag(tvSuperior);
		} else if (chipImage.getIsPaid() == 1) {
			tvSuperior.setVisibility(View.VISIBLE);
			AlbumCoverAdapter.showNormalTag(tvSuperior);
		}
	}
}
