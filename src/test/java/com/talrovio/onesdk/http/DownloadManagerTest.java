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
            server.fileRoot = folder.newFolder("served");
            byte[] content = new byte[300_000];
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) (i * 31);
            }
            Files.write(new File(server.fileRoot, "splash.png").toPath(), content);
            File target = new File(folder.getRoot(), "saved/splash.png");

            DownloadManager manager = DownloadManager.getInstance();
            manager.startDownload("http://127.0.0.1:" + TestSupport.PORT + "/files/splash.png", "splash", target.getPath(), true, false);
            DownloadInfo info = manager.getDownloadInfo(manager.getDownloadListCount() - 1);
            TestSupport.await(() -> info.getState() == DownloadState.FINISHED);
            assertEquals(100, info.getProgress());
            assertEquals(content.length, info.getFileLength());
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));

            int count = manager.getDownloadListCount();
            manager.stopDownload(info);
            manager.removeDownload(info);
            assertEquals(count - 1, manager.getDownloadListCount());
            assertTrue(target.isFile());
        } finally {
            server.stop();
        }
    }
}
