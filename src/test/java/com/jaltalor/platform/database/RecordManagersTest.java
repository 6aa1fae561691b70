/*
 * Checks two record managers, each obtained with getInstance on the application context. Play
 * records are inserted, read oldest first in batches, then deleted by id range or marked as
 * failed, and only records still queued are read back. Radio records are saved by radio id, so a
 * repeat replaces the earlier row, and queries return the newest first up to a limit.
 */
package com.jaltalor.platform.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaltalor.platform.database.cache.RadioRecord;
import com.jaltalor.platform.database.cache.TrackRecord;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every field is fixed except the id and title, so read-back checks a long, a byte and text
     * columns.
     */
    private static TrackRecord track(String trackId) {
        TrackRecord record = new TrackRecord();
        record.setTrackId(trackId);
        record.setAlbumId("9");
        record.setDuration(300);
        record.setPlayedSecs(120);
        record.setStartedAt(1_700_000_000_000L);
        record.setPlayType((byte) 1);
        record.setTitle("Title " + trackId);
        record.setAlbumTitle("007");
        return record;
    }

    @Test
    public void playRecordsQueueForUpload() {
        PlayRecordManager manager = PlayRecordManager.getInstance(context);
        for (int n = 1; n <= 5; n++) {
            manager.insertRecord(track("t" + n));
        }
        // A limit of 2 returns the first two inserted, in insertion order.
        List<TrackRecord> oldest = manager.queryRecords(2);
        assertEquals(2, oldest.size());
        assertEquals("t1", oldest.get(0).getTrackId());
        assertEquals("t2", oldest.get(1).getTrackId());
        assertEquals(1_700_000_000_000L, oldest.get(0).getStartedAt());
        assertEquals(1, oldest.get(0).getPlayType());
        // The title column stays text: "007" is not read back as the number 7.
        assertEquals("007", oldest.get(0).getAlbumTitle());

        // The test expects t1, t2 and t3 to hold ids first, first + 1 and first + 2.
        int first = oldest.get(0).getRecordId();
        // Removing both ends of the range takes out t1 and t2, and marking t3 as failed drops it
        // from the queue, leaving t4 and t5.
        manager.deleteUploadedRange(first, first + 1);
        manager.markUploadFailure(first + 2, first + 2);
        // A limit above the remaining count returns only what is left.
        List<TrackRecord> pending = manager.queryRecords(6);
        assertEquals(2, pending.size());
        assertEquals("t4", pending.get(0).getTrackId());
        assertEquals("t5", pending.get(1).getTrackId());
    }

    private static RadioRecord radio(int radioId, String name, long time) {
        RadioRecord record = new RadioRecord();
        record.setRadioId(radioId);
        record.setRadioName(name);
        record.setUpdateTime(time);
        return record;
    }

    @Test
    public void recentRadiosAreUpsertedNewestFirst() {
        RadioListenRecordManager manager = RadioListenRecordManager.getInstance(context);
        // saveRadio reports success as true.
        assertEquals(true, manager.saveRadio(radio(1, "One", 100)));
        manager.saveRadio(radio(2, "Two", 200));
        manager.saveRadio(radio(3, "Three", 300));
        // Reusing id 1 with a later time replaces its row instead of adding one: three rows
        // remain, ordered by time 400, 300, 200, so ids 1 then 3 come first.
        manager.saveRadio(radio(1, "One again", 400));

        List<RadioRecord> recent = manager.queryRadioRecords(2);
        assertEquals(2, recent.size());
        assertEquals(1, recent.get(0).getRadioId());
        assertEquals("One again", recent.get(0).getRadioName());
        assertEquals(400, recent.get(0).getUpdateTime());
        assertEquals(3, recent.get(1).getRadioId());
        assertEquals(3, manager.queryRadioRecords(10).size());
    }
}
