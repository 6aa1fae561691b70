package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Activity;

/**
 * AlbumListDialog under the names the activity-tree players call it by.
 */
public class PlaylistDialog extends AlbumListDialog {

    public interface PlaylistItemListener extends OnItemClickListener {
    }

    public PlaylistDialog(Activity activity) {
        super(activity);
    }

    public void setOnItemClickListener(PlaylistItemListener listener) {
        setItemListener(listener);
    }

    public void refresh() {
        reloadPlaylist();
    }

    public void updatePlayState() {
        notifyAdapterChanged();
    }

    public void handleMessageCode(int code) {
        selectPosition(code);
    }
}
