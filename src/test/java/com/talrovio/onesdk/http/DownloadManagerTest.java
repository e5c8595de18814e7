/*
 * Runs real downloads from the StandInServer's /files/ path through the DownloadManager singleton
 * and checks state, progress, length and bytes on disk. The singleton's list lives on across
 * tests, so each test finds its entries by their place at the end of the list. The second test
 * stops one of two concurrent downloads and then restarts it. It checks that the restart reuses
 * the same entry and completes the file.
 */
package com.talrovio.onesdk.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.http.download.DownloadInfo;
import com.talrovio.onesdk.http.download.DownloadManager;
import com.talrovio.onesdk.http.download.DownloadState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsWithProgressThenStopsAndRemoves() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        StandInServer server = new StandInServer(TestSupport.PORT, TestSupport.secret());
        try {
            // Files under fileRoot are served at /files/ on the server's port.
            server.fileRoot = folder.newFolder("served");
            byte[] content = new byte[300_000];
            for (int i = 0; i < content.length; i++) {
                // A pattern rather than zeros, so bytes written at the wrong offset fail the
                // comparison. Byte 1 is 31, and byte 9 is (byte) 279, which is 23.
                content[i] = (byte) (i * 31);
            }
            Files.write(new File(server.fileRoot, "splash.png").toPath(), content);
            // The saved directory does not exist yet, so the download has to create it.
            File target = new File(folder.getRoot(), "saved/splash.png");

            DownloadManager manager = DownloadManager.getInstance();
            manager.startDownload("http://127.0.0.1:" + TestSupport.PORT + "/files/splash.png", "splash", target.getPath(), true, false);
            // A new download is appended to the list, so it is the last entry.
            DownloadInfo info = manager.getDownloadInfo(manager.getDownloadListCount() - 1);
            TestSupport.await(() -> info.getState() == DownloadState.FINISHED);
            assertEquals(100, info.getProgress());
            assertEquals(content.length, info.getFileLength());
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));

            int count = manager.getDownloadListCount();
            manager.stopDownload(info);
            manager.removeDownload(info);
            // Removing drops the entry from the list but leaves the finished file on disk.
            assertEquals(count - 1, manager.getDownloadListCount());
            assertTrue(target.isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    public void twoDownloadsAtOnceAreKeptApartAndARestartResumesItsOwnEntry() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        StandInServer server = new StandInServer(TestSupport.PORT, TestSupport.secret());
        try {
            server.fileRoot = folder.newFolder("served");
            // Sixteen million bytes keep the first download running long enough to be stopped part
            // way.
            byte[] big = new byte[16_000_000];
            Files.write(new File(server.fileRoot, "big.bin").toPath(), big);
            Files.write(new File(server.fileRoot, "small.bin").toPath(), new byte[]{1, 2, 3});
            String base = "http://127.0.0.1:" + TestSupport.PORT + "/files/";
            File bigTarget = new File(folder.getRoot(), "big.bin");

            DownloadManager manager = DownloadManager.getInstance();
            int count = manager.getDownloadListCount();
            manager.startDownload(base + "big.bin", "big", bigTarget.getPath(), true, false);
            manager.startDownload(base + "small.bin", "small", new File(folder.getRoot(), "small.bin").getPath(), true, false);
            assertEquals(count + 2, manager.getDownloadListCount());
            // Indexes come from the count taken before starting, since earlier tests leave entries
            // in the singleton.
            DownloadInfo first = manager.getDownloadInfo(count);
            DownloadInfo second = manager.getDownloadInfo(count + 1);
            manager.stopDownload(first);
            TestSupport.await(() -> first.getState() == DownloadState.STOPPED && second.getState() == DownloadState.FINISHED);
            // The stopped file is left partial.
            assertTrue(bigTarget.length() < big.length);
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(second.getFileSavePath()).toPath()));

            manager.startDownload(base + "big.bin", "big", bigTarget.getPath(), true, false);
            // Starting the same URL and path again reuses its entry instead of adding one, and
            // that entry runs on to the full length.
            assertEquals(count + 2, manager.getDownloadListCount());
            DownloadInfo resumed = manager.getDownloadInfo(count);
            TestSupport.await(() -> resumed.getState() == DownloadState.FINISHED);
            assertEquals(big.length, bigTarget.length());
        } finally {
            server.stop();
        }
    }
}
