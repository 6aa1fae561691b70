/*
 * Binds AlbumItem rows: title, a cover loaded through ImageLoader with the same placeholder for
 * loading and error, a VIP tag chosen by AlbumVipUtils from the item's tag data, and an optional
 * rank badge. The rank comes from the row's adapter position, so it follows list order rather than
 * any field of the item.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;

/**
 * 专辑列表
 */
public class AlbumItemAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {

    private boolean rankVisible;

    /**
     * Only rows bound afterwards see the change; nothing is redrawn here, so set it before the
     * data is shown or refresh the list.
     */
    public void setRankVisible(boolean value) {
        this.rankVisible = value;
    }

    public AlbumItemAdapter() {
        super(R.layout.item_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumItem item) {

        int position = helper.getAdapterPosition();
        //排行
        updateRankView(helper);
        //update title
        helper.setText(R.id.tv_album_title, item.getTitle());
        //update art
        AlbumTagImageView ivIcon = (AlbumTagImageView) helper.getView(R.id.iv_album_cover);
        ImageLoader.with(ivIcon)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(ivIcon);

        //更新图标
        ivIcon.setTagType(AlbumVipUtils.getTagType(item.getTagData()));
        // Stores the bound item on the row view so code holding only the view can read it back.
        helper.itemView.setTag(item);
        helper.itemView.setFocusable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

    /**
     * 更新排行
     */
    private void updateRankView(BaseViewHolder helper) {
        if (!rankVisible) {
            helper.setVisible(R.id.tv_album_rank, false);
            return;
        }
        // Position 0 shows rank 1, and the badge stays visible for positions 0 to 998, so ranks up
        // to 999. Positions 0, 1 and 2 get their own backgrounds, e.g. position 2 shows "3" on
        // icon_rank_3; every other position uses icon_rank_other.
        int position = helper.getAdapterPosition();
        //位置判断
        helper.setVisible(R.id.tv_album_rank, position < 999);
        //更新排行
        helper.setText(R.id.tv_album_rank, String.valueOf(position + 1));
        //更新背景
        int background = R.drawable.icon_rank_other;
        switch (position) {
            case 0:
                background = R.drawable.icon_rank_1;
                break;
            case 1:
                background = R.drawable.icon_rank_2;
                break;
            case 2:
                background = R.drawable.icon_rank_3;
                break;
        }
        helper.setBackgroundRes(R.id.tv_album_rank, background);
    }
}
