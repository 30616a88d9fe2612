/*
 * Tests NetworkFileUtils.saveFileAndChangeItsMode, which copies a stream to a file while reporting
 * to a DownloadObserver, and FileUtils.chmod on a path containing a space. RecordingObserver
 * records each progress total and each completion flag. The value onDataLoaded returns asks the
 * copy to stop, so a cancelling observer is called once and the file keeps only the first chunk.
 */
package com.dorrarex.components.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrarex.components.interfaces.DownloadObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkFileUtilsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * 10000 bytes, more than two 4096-byte chunks. JUnit makes a new instance for each test, so
     * only the first test fills it and the cancel test copies zeros.
     */
    private final byte[] mData = new byte[10000];

    private static class RecordingObserver implements DownloadObserver {
        final List<Long> mProgress = new ArrayList<>();
        final List<Boolean> mCompletions = new ArrayList<>();
        final boolean mCancel;

        RecordingObserver(boolean cancel) {
            mCancel = cancel;
        }

        @Override
        public boolean onDataLoaded(long totalBytesLoaded) {
            mProgress.add(totalBytesLoaded);
            // Returning true asks the copy to stop.
            return mCancel;
        }

        @Override
        public void onLoadCompleted(boolean isError) {
            mCompletions.add(isError);
        }
    }

    @Test
    public void savesTheStreamReportingProgressAndCompletion() throws Exception {
        for (int i = 0; i < mData.length; i++) {
            // The byte cast wraps i modulo 256, so chunks differ in content and a misplaced one
            // would fail the comparison.
            mData[i] = (byte) i;
        }
        File file = mFolder.newFile("download.bin");
        RecordingObserver observer = new RecordingObserver(false);

        assertTrue(NetworkFileUtils.saveFileAndChangeItsMode(new ByteArrayInputStream(mData), file, observer));

        assertArrayEquals(mData, Files.readAllBytes(file.toPath()));
        // Progress is a running total: the first report comes after 4096 bytes and the last equals
        // the full 10000.
        assertEquals(Long.valueOf(4096), observer.mProgress.get(0));
        assertEquals(Long.valueOf(mData.length), observer.mProgress.get(observer.mProgress.size() - 1));
        // Completion is reported once, with isError false.
        assertEquals(List.of(false), observer.mCompletions);
    }

    @Test
    public void aCancellingObserverStopsTheCopy() throws Exception {
        File file = mFolder.newFile("download.bin");
        RecordingObserver observer = new RecordingObserver(true);

        // When cancelled the method returns false after the first report. The file still holds the
        // 4096 bytes already written.
        assertFalse(NetworkFileUtils.saveFileAndChangeItsMode(new ByteArrayInputStream(mData), file, observer));

        assertEquals(List.of(4096L), observer.mProgress);
        assertEquals(4096, file.length());
    }

    @Test
    public void theModeIsSetOnAPathWithASpace() throws Exception {
        File file = mFolder.newFile("my download.bin");

        // 600 is a decimal int whose digits spell the octal mode, giving owner read and write
        // only.
        FileUtils.chmod(600, file);

        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
    }
}
