/*
 * Checks that Add to offline puts a local copy under the app's files dir, in an offline folder
 * whose name is the file's id, and that the option then flips to Remove from offline. Removing
 * deletes the copy and its OfflineHelper state. The tests reuse FileFolderActivityTest's helpers
 * to upload files and choose options on a My files screen over a freshly seeded local DmsServer.
 * Text and PDF are copied whole, while images and SVG are saved as page files ending in 0. A page
 * that can't be written, or an unreadable drawing, leaves the task FAILED.
 */
package com.valbetec.dms.view;

import android.graphics.Bitmap;

import com.valbetec.dms.listeners.FileListener;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.offline.OfflineHelper;
import com.valbetec.dms.model.offline.OfflineTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;

import dms.Device;
import dms.DmsServer;

import static com.valbetec.dms.Constants.FileFolderType.MY_FILE;
import static com.valbetec.dms.view.FileFolderActivityTest.choose;
import static com.valbetec.dms.view.FileFolderActivityTest.dialog;
import static com.valbetec.dms.view.FileFolderActivityTest.upload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private DmsServer server;
    private FileFolderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
        Device.signIn(server, "anna", "anna-secret");
        activity = FileFolderActivityTest.open(FileFolderActivity.intent(RuntimeEnvironment.getApplication(), MY_FILE, null, "My files"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void offers(String item, String option) {
        offers(item, option, true);
    }

    /** Waits until the item's options hold the option given, or no longer hold it. */
    private void offers(String item, String option, boolean held) {
        // Each poll taps the item, reads the latest dialog's options and dismisses the dialog, so
        // the next poll opens a fresh one that reflects the current offline state.
        Device.idleUntil(() -> {
            int position = FileFolderActivityTest.shown(activity).indexOf(item);
            ((android.widget.ListView) activity.findViewById(com.valbetec.dms.R.id.list)).performItemClick(null, position, 0);
            boolean offered = Arrays.asList(shadowOf(dialog()).getItems()).contains(option);
            dialog().dismiss();
            return offered == held;
        });
    }

    /** The offline folder holding the copy of the file of that name. */
    private File folderOf(String name) {
        // A one-slot array lets the recursive walk hand back its result; it stays null when
        // nothing matches.
        File[] found = new File[1];
        walk(new File(activity.getFilesDir(), "offline"), name, found);
        return found[0];
    }

    private static void walk(File dir, String name, File[] found) {
        File[] children = dir.listFiles();
        if (children != null)
            for (File child : children) {
                // The parent of any entry whose name starts with the file name counts, so page
                // files such as photo.png0 match too; with several matches the last one visited
                // wins.
                if (child.getName().startsWith(name))
                    found[0] = dir;
                walk(child, name, found);
            }
    }

    /**
     * Returns the first directory with no children, searching depth first, or null; a plain file
     * gives null because listFiles returns null for it.
     */
    private static File emptyFolder(File dir) {
        File[] children = dir.listFiles();
        if (children == null || children.length == 0)
            return children == null ? null : dir;
        for (File child : children)
            if (emptyFolder(child) != null)
                return emptyFolder(child);
        return null;
    }

    private byte[] addToOffline(String name, byte[] content) {
        upload(activity, name, content);
        choose(activity, name, "Add to offline");
        // Adding is complete once the item's options switch to Remove from offline.
        offers(name, "Remove from offline");
        return content;
    }

    @Test
    public void textGoesOfflineAndIsRemoved() throws Exception {
        byte[] text = addToOffline("notes.txt", "offline notes".getBytes(StandardCharsets.UTF_8));
        File folder = folderOf("notes.txt");
        assertArrayEquals(text, Files.readAllBytes(new File(folder, "notes.txt").toPath()));

        choose(activity, "notes.txt", "Remove from offline");
        offers("notes.txt", "Add to offline");
        assertTrue(!folder.exists());
        // The folder's name is the key OfflineHelper keeps state under; after removal it has none.
        assertNull(OfflineHelper.getState(folder.getName()));

        // a file without a preview is then offered no offline option
        upload(activity, "data.bin", new byte[3]);
        choose(activity, "data.bin", "Add to offline");
        offers("data.bin", "Add to offline", false);
    }

    @Test
    public void pdfIsDownloadedWholeAndFromAnOffset() throws Exception {
        byte[] pdf = new byte[20000];
        // Random(1) gives the same 20000 bytes on every run.
        new Random(1).nextBytes(pdf);
        addToOffline("report.pdf", pdf);
        File folder = folderOf("report.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(new File(folder, "report.pdf").toPath()));

        // the resume: a ranged GET from the offset, whose length counts the bytes before it
        long[] length = new long[1];
        byte[][] tail = new byte[1][];
        // The folder name serves as the fileId; 15000 is the offset to resume from.
        ModelHelper.createDownloadTask(server.url() + "/server/user/api/v7/file/getPdf.json?fileId=" + folder.getName(),
                ModelHelper.getInstance().getSessionIdFromPrefs(), new FileListener() {
                    public void onPrepare(long total) { length[0] = total; }
                    public void onSuccess(byte[] bytes) { tail[0] = bytes; }
                    public void progressUpdate(int progress) { }
                    public void onFailure(String message) { throw new AssertionError(message); }
                    public void onCancelled(long bytesLoaded) { throw new AssertionError(); }
                }, 15000).execute();
        // onPrepare reports 20000, the 5000 bytes sent plus the 15000 before the offset, while
        // onSuccess gets only bytes 15000 to 19999.
        assertEquals(20000, length[0]);
        assertArrayEquals(Arrays.copyOfRange(pdf, 15000, 20000), tail[0]);
    }

    @Test
    public void imageAndSvgPagesAreSavedAndABrokenPageFailsTheTask() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4 by 3 bitmap compressed as PNG serves as the image; its first page is saved as
        // photo.png0.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        addToOffline("photo.png", png.toByteArray());
        File photo = folderOf("photo.png");
        assertTrue(new File(photo, "photo.png0").length() > 0);
        // a page that can't be written fails the task for good
        choose(activity, "photo.png", "Remove from offline");
        offers("photo.png", "Add to offline");
        // A directory put where photo.png0 would be written makes the page write fail.
        new File(photo, "photo.png0").mkdirs();
        choose(activity, "photo.png", "Add to offline");
        Device.idleUntil(() -> OfflineHelper.getState(photo.getName()) == OfflineTask.State.FAILED);
        assertEquals(OfflineTask.State.FAILED, OfflineHelper.getState(photo.getName()));
        addToOffline("shape.svg", ("<svg xmlns='http://www.w3.org/2000/svg' width='20' height='10'>"
                + "<rect width='20' height='10' fill='red'/></svg>").getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(folderOf("shape.svg"), "shape.svg0").length() > 0);

        upload(activity, "broken.svg", "not a drawing".getBytes(StandardCharsets.UTF_8));
        choose(activity, "broken.svg", "Add to offline");
        Device.idleUntil(() -> {
            // The wait looks for an empty offline folder whose state is FAILED, the one made for
            // the broken SVG.
            File failed = emptyFolder(new File(activity.getFilesDir(), "offline"));
            return failed != null && OfflineHelper.getState(failed.getName()) == OfflineTask.State.FAILED;
        });
        // After the failure the item is offered Add to offline again.
        offers("broken.svg", "Add to offline");
    }
}
