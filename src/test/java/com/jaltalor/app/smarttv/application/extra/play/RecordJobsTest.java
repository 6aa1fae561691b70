/*
 * Drives the player's play recorder directly: starting and saving a track writes a row to the
 * SQLite play-record table, and the recorder then uploads the records and the play history and
 * deletes the uploaded rows. The table is process-wide, so leftover rows are removed first. The
 * second half shuts the server down and checks that the unsent record stays in the table.
 */
package com.jaltalor.app.smarttv.application.extra.play;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.CoreTestSupport.login;
import static com.jaltalor.app.smarttv.CoreTestSupport.paths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.platform.database.cache.TrackRecord;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.player.audio.entity.Playable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Play records: stored in SQLite by the recorder the player makes, uploaded, then removed. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * The album id is the first four digits of the track id, so 100101 gives album 1001.
     */
    private static void play(PlayRecordableImpl recorder, String trackId) {
        Playable p = new Playable();
        p.setId(trackId);
        p.setAlbumId(trackId.substring(0, 4));
        p.setTitle("t" + trackId);
        recorder.onRecordStart(p, true);
        recorder.onRecordSave(120, 60, true);
    }

    @Test
    public void recordsAreUploadedWithTheHistoryAndKeptOnANetworkError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PlayRecordManager db = PlayRecordManager.getInstance(app);
        // rows other tests left in the process-wide database go first
        List<TrackRecord> left = db.queryRecords(1000);
        // Removes every leftover row by the record id range from the first to the last row
        // returned.
        if (!left.isEmpty()) db.deleteUploadedRange(left.get(0).getRecordId(), left.get(left.size() - 1).getRecordId());
        login("13800000001");
        PlayRecordableImpl recorder = new PlayRecordableImpl(app);
        // Drains earlier requests so the search below sees only this upload's.
        paths();
        play(recorder, "100101");
        List<String> seen = new ArrayList<>();
        await(() -> {
            try {
                seen.addAll(paths());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return seen.stream().anyMatch(p -> p.contains("play_history/batch_upload"));
        });
        // The track records go up before the play history, so the first request seen must be the
        // records batch.
        assertTrue(seen.get(0).contains("track_batch_records"));
        // An upload that succeeds deletes its rows, leaving the table empty.
        assertTrue(db.queryRecords(6).isEmpty());

        // the server is gone: the record stays for a later upload
        CoreTestSupport.stub.server.shutdown();
        play(recorder, "100102");
        // Gives the failing upload time to run, so the count below reflects the state after it.
        Thread.sleep(500);
        await(() -> db.queryRecords(6).size() == 1);
        assertEquals("100102", db.queryRecords(6).get(0).getTrackId());
    }
}
