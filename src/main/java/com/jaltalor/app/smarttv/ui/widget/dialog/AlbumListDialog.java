/*
 * Shows the player's current playlist as a full-screen list for a TV remote, with the playing item
 * scrolled into view and focused. The constructor inflates the layout and, through initViews,
 * fills the list from LocalPlayer, so the dialog has content before it is shown. reloadPlaylist
 * and setPlayList later swap in new data. When focus moves, the row that loses it and the row that
 * gains it are repainted. A row click from either the list or the adapter reaches the
 * OnItemClickListener set with setItemListener as a position.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.PlayAlbumListAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

/**
 * 描述：播放节目单
 */
public class AlbumListDialog extends Dialog {

    private TextView titleView;
    private TvRecyclerView recyclerView;
    private PlayAlbumListAdapter adapter;
    /**
     * Read at click time, so a listener set after construction still receives clicks; while it is
     * null, clicks are ignored.
     */
    private OnItemClickListener itemListener;

    public AlbumListDialog(Context context) {
        // The dialog is owned by the Activity found by unwrapping the context, while the layout
        // below is inflated with the context as passed.
        super(unwrapActivity(context), R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.smarrtv_view_albumlist, null);
        setContentView(view);
        initViews(view);
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    private void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.tvrecyclerview);

        // With no item animator, adapter refreshes redraw rows in place without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Undoes the focused look on the row losing selection: the background is cleared
                // and the three text views go back to the unfocused colors.
                itemView.setBackgroundResource(0);
                ((TextView)itemView.findViewById(R.id.tv_index)).setTextColor(Color.parseColor("#F2F2F2"));
                ((TextView)itemView.findViewById(R.id.tv_album_item_name)).setTextColor(Color.parseColor("#F2F2F2"));
                ((TextView)itemView.findViewById(R.id.tv_item_last)).setTextColor(Color.parseColor("#A5A5A5"));
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Gives the newly selected row the focus drawable and the same highlight color on
                // all three text views.
                itemView.setBackgroundResource(R.drawable.smarttv_album_list_focus);
                ((TextView)itemView.findViewById(R.id.tv_index)).setTextColor(Color.parseColor("#F43D33"));
                ((TextView)itemView.findViewById(R.id.tv_album_item_name)).setTextColor(Color.parseColor("#F43D33"));
                ((TextView)itemView.findViewById(R.id.tv_item_last)).setTextColor(Color.parseColor("#F43D33"));
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The list's clicks come here only for rows without a click listener of their
                // own; the adapter's listener takes these rows' clicks (OK included).
                if (itemListener!=null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        // Fills the list at once, so the adapter and title exist only if LocalPlayer already holds
        // a non-empty playlist at construction.
        setPlayList(LocalPlayer.getInstance().getPlaylist());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the dialog's own window fullscreen, so it is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Walks ContextWrapper base contexts until it finds an Activity; returns null for a null
     * context or for a chain that ends without one.
     */
    private static Activity unwrapActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(): the window is stretched to match parent in both directions
        // and the decor padding is zeroed, so the content reaches the screen edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    public void setPlayList(List<Playable> playList) {
        // A null or empty list leaves the current rows untouched, yet the scroll to the current
        // index below still runs.
        if (playList!=null&&playList.size()>0) {
            if (adapter==null) {
                // The first non-empty list builds the adapter, its click handler and the title;
                // later lists only replace the adapter's data.
                adapter = new PlayAlbumListAdapter(playList);
                adapter.setHasStableIds(true);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (itemListener!=null) {
                            itemListener.onItemClick(position);
                            // After reporting the click, every row is rebound; with no listener
                            // set, neither happens.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                recyclerView.setAdapter(adapter);

                titleView.setText(getContext().getResources().getString(R.string.program_list));

            }else {
                adapter.setNewData(playList);
            }
        }

        // 滚动到当前播放位置
        int index = LocalPlayer.getInstance().getCurrentIndex();
        // Scrolls to the player's current index, then asks the list to focus that row after a
        // delay of 10.
        recyclerView.scrollToPosition(index);
        recyclerView.delaySelectItemFocus(index, 10);

    }

    public void selectPosition(int index) {
        // No-op until setPlayList has created the adapter.
        if (recyclerView==null || adapter== null) {
            return;
        }
        // An index equal to or past the row count is ignored: with 20 rows, 20 returns here while
        // 19 is selected.
        if (index >= adapter.getData().size()) {
            return;
        }

        if (index < 0) {
            // A negative index means the row now playing, taken from LocalPlayer; for example, -1
            // selects the current track.
            index = LocalPlayer.getInstance().getCurrentIndex();
        }

        recyclerView.setSelection(index);
    }

    public void reloadPlaylist() {
        // Re-reads LocalPlayer's playlist; a null or empty playlist keeps the old rows but still
        // rescrolls to the current index.
        setPlayList(LocalPlayer.getInstance().getPlaylist());
    }

    public void notifyAdapterChanged() {
        if (adapter!=null) {
            // Rebinds all rows without changing the data; does nothing before an adapter exists.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
