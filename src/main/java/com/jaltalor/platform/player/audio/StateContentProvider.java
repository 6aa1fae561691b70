/*
 * Exposes the local player's state to other components through a ContentProvider that answers only
 * reads. A query whose URI path is exactly "/state" returns a fresh one-row cursor with integer
 * columns isPlaying and isPlayDuration, each set to 1 or 0 from LocalPlayer at the moment of the
 * query. Any other path gets null, and every write gets null or 0.
 */
package com.jaltalor.platform.player.audio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaltalor.platform.player.audio.core.local.LocalPlayer;

public class StateContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        if ("/state".equals(uri.getPath())) {
            // Capacity 1 because exactly one row is added. Projection, selection and sort order
            // are ignored, so both columns always come back.
            MatrixCursor cursor = new MatrixCursor(new String[]{"isPlaying", "isPlayDuration"}, 1);
            // Booleans become 1 or 0 so readers can use Cursor.getInt.
            int isPlaying = LocalPlayer.isPlaying() ? 1 : 0;
            int isPlayDuration = LocalPlayer.isPlayDuration() ? 1 : 0;
            cursor.addRow(new Object[]{isPlaying, isPlayDuration});
            return cursor;
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
