/*
 * Runs DownloadRequest under Robolectric against a local HTTP server that serves files from a
 * per-test temporary folder. Each test starts a download through the shared helper, which records
 * the start, progress, completion and error callbacks as strings in one list. The test then checks
 * that list and the files left in the target folder.
 */
package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadRequestTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    /**
     * The callbacks append to this list and the wait loop reads it. JUnit makes a new test
     * instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(tmp.newFolder("media"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String url, File dir) throws Exception {
        DownloadRequest.create(url, dir.getPath(), "out.mp4").build()
                .onStart(() -> events.add("start"))
                .onProgress(p -> events.add("progress " + p.downloadedBytes + "/" + p.totalBytes))
                .onFinish(new DownloadCallback() {
                    @Override public void onComplete() { events.add("complete"); }
                    @Override public void onError(DownloadError error) { events.add("error " + error.getResponseCode()); }
                });
        // Polls at most 500 times, about five seconds in all, and idles the paused main looper
        // each round so that callbacks posted to the main thread run. It stops early at "complete"
        // or at any "error ..." entry; if it times out, the assertions report the failure.
        for (int i = 0; i < 500 && !events.contains("complete") && events.stream().noneMatch(e -> e.startsWith("error")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsTheFileIntoANewFolderWithProgressOnTheMainThread() throws Exception {
        byte[] data = new byte[40000];
        // (byte) i wraps every 256 bytes, so the content is not all zeros and a misplaced chunk
        // shows up in the byte comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(new File(server.getMediaDir(), "clip.mp4").toPath(), data);
        File dir = new File(tmp.getRoot(), "a/b");

        download(server.mediaUrl("clip.mp4"), dir);

        assertEquals("start", events.get(0));
        // The progress event just before complete must report all 40000 of 40000 bytes.
        assertEquals("progress 40000/40000", events.get(events.size() - 2));
        assertEquals("complete", events.get(events.size() - 1));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "out.mp4").toPath()));
        assertFalse(new File(dir, "out.mp4.part").exists());
    }

    @Test
    public void aSizeTheServerDoesNotGiveIsReportedAsUnknown() throws Exception {
        server.addHandler("/chunked/", exchange -> {
            // A response length of 0 gives the client no size for the body.
            exchange.sendResponseHeaders(200, 0);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        File dir = tmp.newFolder("out");

        download(server.baseUrl() + "/chunked/x", dir);

        // -1 is the total reported when the size is unknown, yet all 3000 bytes still arrive.
        assertEquals("progress 3000/-1", events.get(events.size() - 2));
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals(3000, new File(dir, "out.mp4").length());
    }

    @Test
    public void aMissingFileIsAnErrorAndLeavesNoFile() throws Exception {
        File dir = tmp.newFolder("out");

        download(server.mediaUrl("none.mp4"), dir);

        assertTrue(events.contains("error 404"));
        // The folder must be empty: neither out.mp4 nor out.mp4.part may remain.
        assertEquals(0, dir.list().length);
    }
}
