/*
 * Drives the file and folder screen end to end under Robolectric against a local DmsServer seeded
 * from stubs/seed.json, signed in as anna before each test. The static helpers act like a user:
 * they read the list's labels, tap items and pick options from the dialog that opens, fill name
 * dialogs, and pick a file through a faked content picker. They poll with Device.idleUntil until
 * the screen catches up with the server. Several helpers are package-visible and reused by
 * OfflineTest. Other tests build FileFolderOperationsPresenterImpl directly to check its option
 * lists, its failure handling and how each type addresses its container.
 */
package com.valbetec.dms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.R;
import com.valbetec.dms.listeners.ProgressCallback;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.upload.ProgressRequestBody;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.presenter.FileFolderOperationsPresenterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import dms.Device;
import dms.DmsServer;
import okio.Buffer;

import static com.valbetec.dms.Constants.FileFolderType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileFolderActivityTest {
    /**
     * Matches a stamp of the form yyyy-mm-dd hh:mm, so the properties text can be compared with
     * every timestamp replaced by D.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
    private DmsServer server;
    private FileFolderActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server from the same seed file and stops it in tearDown, so
        // folders made in one test don't show in another.
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
        Device.signIn(server, "anna", "anna-secret");
        // Every test starts on the user's own files (MY_FILE) at the top level, with no container
        // id.
        activity = open(FileFolderActivity.intent(RuntimeEnvironment.getApplication(), MY_FILE, null, "My files"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static FileFolderActivity open(Intent intent) {
        return Robolectric.buildActivity(FileFolderActivity.class, intent).setup().get();
    }

    /**
     * Polls until the value equals the expected one; if Device.idleUntil gives up with an
     * AssertionError, the assertEquals repeats the check so the failure reports both the expected
     * and the actual value.
     */
    private static void await(Object expected, Supplier<Object> actual) {
        try {
            Device.idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    /**
     * Reads the labels in list order, casting each item to String, so folder labels keep their
     * trailing slash and favorites their trailing star.
     */
    static List<String> shown(FileFolderActivity screen) {
        ListView list = screen.findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            labels.add((String) list.getItemAtPosition(i));
        return labels;
    }

    private static void shows(FileFolderActivity screen, String... labels) {
        await(asList(labels), () -> shown(screen));
    }

    /**
     * Setting the text alone doesn't query; the search runs when the IME_ACTION_SEARCH editor
     * action fires, and an empty text lists the whole folder again.
     */
    private static void search(FileFolderActivity screen, String text) {
        EditText search = screen.findViewById(R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * String.valueOf turns a missing message into the text null, so polls that call startsWith
     * don't throw before the details arrive.
     */
    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Taps the item and picks the option with that label. */
    static void choose(FileFolderActivity screen, String item, String option) {
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, shown(screen).indexOf(item), 0);
        // The option is looked up by its label in the latest dialog, which is the one the item tap
        // just opened.
        shadowOf(dialog()).clickOnItem(asList(shadowOf(dialog()).getItems()).indexOf(option));
    }

    /**
     * Fills the EditText that serves as the latest dialog's view and confirms with the positive
     * button; both new folder names and renames go through here.
     */
    private static void enter(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void folder(FileFolderActivity screen, String name) {
        // Menu item 2 opens the name dialog that enter fills; the wait ends only once the new
        // folder shows, with its trailing slash.
        shadowOf(screen).clickMenuItem(2);
        enter(name);
        Device.idleUntil(() -> shown(screen).contains(name + "/"));
    }

    private static FileFolderActivity openFolder(FileFolderActivity screen, String label) {
        ListView list = screen.findViewById(R.id.list);
        // A long press, not a plain tap, starts the screen for the folder; its intent is taken
        // from the shadow and the screen is built with open.
        list.getOnItemLongClickListener().onItemLongClick(list, null, shown(screen).indexOf(label), 0);
        return open(shadowOf(screen).getNextStartedActivity());
    }

    /** Picks a file of that content with ACTION_GET_CONTENT and waits until the screen lists it. */
    static void upload(FileFolderActivity screen, String name, byte[] content) {
        Uri uri = Uri.parse("content://picker/" + name);
        // The content Uri is registered with the shadow resolver, so the activity reads these
        // bytes when it opens the picked file.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        // Menu item 3 must start an ACTION_GET_CONTENT picker for result; the test answers it with
        // RESULT_OK and the Uri, as a picker would.
        shadowOf(screen).clickMenuItem(3);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Each poll reruns the empty search, so a fresh listing is asked for until one contains
        // the upload.
        Device.idleUntil(() -> {
            search(screen, "");
            return shown(screen).contains(name);
        });
        // answers to earlier searches may land after it, without the file: let them, then search again
        long end = System.currentTimeMillis() + 300;
        Device.idleUntil(() -> System.currentTimeMillis() > end);
        search(screen, "");
        Device.idleUntil(() -> shown(screen).contains(name));
    }

    @Test
    public void listsSearchesAndCreatesFoldersInTheOpenFolder() {
        // Folders made in reverse name order come back as Photos then Reports, and the lower-case
        // search rep still finds Reports.
        folder(activity, "Reports");
        folder(activity, "Photos");
        shows(activity, "Photos/", "Reports/");
        search(activity, "rep");
        shows(activity, "Reports/");
        // 2026, made inside Reports, belongs to the child screen only; the parent's fresh listing
        // still shows just its two folders.
        FileFolderActivity reports = openFolder(activity, "Reports/");
        folder(reports, "2026");
        shows(reports, "2026/");
        search(activity, "");
        shows(activity, "Photos/", "Reports/");
    }

    @Test
    public void favoritesAreAddedListedAndRemoved() {
        folder(activity, "Reports");
        // A favorite's label gets a trailing space and star; menu item 0 opens the favorites
        // screen, titled after the parent with ": favorites" appended.
        choose(activity, "Reports/", "Add to favorites");
        shows(activity, "Reports/ ★");
        shadowOf(activity).clickMenuItem(0);
        FileFolderActivity favorites = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("My files: favorites", favorites.getTitle().toString());
        shows(favorites, "Reports/ ★");
        // Removing on the favorites screen toasts done and drops the item from that list.
        choose(favorites, "Reports/ ★", "Remove from favorites");
        await("Remove from favorites: done", ShadowToast::getTextOfLatestToast);
        shows(favorites);
    }

    @Test
    public void renameAsksTheNameWithoutExtensionAndKeepsIt() {
        // The 10 bytes are arbitrary; the rename dialog offers the name without .txt, and entering
        // minutes keeps the extension, giving minutes.txt.
        upload(activity, "notes.txt", new byte[10]);
        choose(activity, "notes.txt", "Rename");
        assertEquals("notes", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        enter("minutes");
        shows(activity, "minutes.txt");
    }

    @Test
    public void deleteRestoreDeletePermanentlyAndEmptyTheBin() {
        // Three folders are deleted one by one; the bin (menu item 1) lists all three, Restore
        // returns A, Delete permanently removes B and menu item 4 empties the rest.
        folder(activity, "A");
        folder(activity, "B");
        folder(activity, "C");
        choose(activity, "A/", "Delete");
        shows(activity, "B/", "C/");
        choose(activity, "B/", "Delete");
        choose(activity, "C/", "Delete");
        shows(activity);
        shadowOf(activity).clickMenuItem(1);
        FileFolderActivity bin = open(shadowOf(activity).getNextStartedActivity());
        shows(bin, "A/", "B/", "C/");
        choose(bin, "A/", "Restore");
        shows(bin, "B/", "C/");
        choose(bin, "B/", "Delete permanently");
        shows(bin, "C/");
        shadowOf(bin).clickMenuItem(4);
        await("Empty recycle bin: done", FileFolderActivityTest::toast);
        shows(bin);
        // The first screen was left idle; a new empty search fetches its listing, where only the
        // restored A shows.
        search(activity, "");
        shows(activity, "A/");
    }

    @Test
    public void propertiesShowTheirLabelledValues() {
        folder(activity, "Docs");
        FileFolderActivity docs = openFolder(activity, "Docs/");
        // The 5000-byte file sits in Docs, so its path is /Docs/notes.txt and the folder's size
        // sums its one file to 5000.
        upload(docs, "notes.txt", new byte[5000]);
        choose(docs, "notes.txt", "Properties");
        // Polls until the latest dialog's message starts with Size, the first line of the
        // properties text.
        Device.idleUntil(() -> message().startsWith("Size"));
        // With timestamps replaced by D, a file reports a Version line, while a folder reports
        // counts of its files and folders instead.
        assertEquals("Size: 5000\nPath: /Docs/notes.txt\nCreated on: D\nCreated by: Anna Berg\nModified on: D\n"
                + "Modified by: Anna Berg\nVersion: 1", message().replaceAll(DATE, "D"));
        // Docs is listed on the parent screen, so its properties are asked for there, not on the
        // docs screen.
        choose(activity, "Docs/", "Properties");
        Device.idleUntil(() -> message().startsWith("Size"));
        assertEquals("Size: 5000\nPath: /Docs\nCreated on: D\nCreated by: Anna Berg\nModified on: D\nModified by: Anna Berg\n"
                + "Contents: 1 files, 0 folders", message().replaceAll(DATE, "D"));
    }

    @Test
    public void uploadReportsProgressInANotificationAndLists() throws Exception {
        upload(activity, "notes.txt", new byte[5000]);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is expected to be the upload's, titled with the file name
        // and ending with Upload finished.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("notes.txt", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Upload finished", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // each chunk's progress reaches the callbacks, then the finish
        List<String> seen = new ArrayList<>();
        // The test relies on the upload having left a copy named notes.txt in the cache dir, which
        // this body reads again.
        ProgressRequestBody body = new ProgressRequestBody(new File(activity.getCacheDir(), "notes.txt"));
        body.addCallback(new ProgressCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                seen.add(String.valueOf(progress));
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }

            @Override
            public void onError() {
                seen.add("error");
            }
        });
        body.writeTo(new Buffer());
        // Idling the main looper lets any callbacks posted to it run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // 40 and 81 are 2048 and 4096 of 5000 bytes as truncated percents (2048 * 100 / 5000 =
        // 40.96), followed by 100 and the finish.
        assertEquals(asList("40", "81", "100", "finish"), seen);

        // a file that can't be opened fails the request too, not only the callbacks
        seen.clear();
        new File(activity.getCacheDir(), "notes.txt").delete();
        // With the file gone, writeTo throws FileNotFoundException and the callbacks get only
        // onError, with no progress or finish.
        assertThrows(FileNotFoundException.class, () -> body.writeTo(new Buffer()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("error"), seen);
    }

    @Test
    public void publicLinkIsGeneratedPushedAndShown() {
        folder(activity, "Reports");
        choose(activity, "Reports/", "Public link");
        await("Public link: done", FileFolderActivityTest::toast);
        // The link shows in a dialog after the done toast and must start with the server's base
        // URL followed by /link/; the message doubles as the failure text.
        assertTrue(message(), message().startsWith(server.url() + "/link/"));
    }

    /**
     * Builds a presenter with no container id and the title c, and returns the labels of the
     * option dialog that viewOptions opens for the item.
     */
    private List<CharSequence> options(FileFolderType type, FileFolderCategory category, boolean shareMode, FileFolder item) {
        new FileFolderOperationsPresenterImpl(activity, type, category, null, "c", shareMode).viewOptions(item);
        return asList(shadowOf(dialog()).getItems());
    }

    @Test
    public void optionsFollowTypeCategoryAndShareMode() {
        // Items are parsed with the app's Gson from JSON with unquoted keys and single quotes;
        // both use id 1 and differ only in isFavorite.
        FileFolder folder = ModelHelper.GSON.fromJson("{id: '1', name: 'F', isFolder: true}", FileFolder.class);
        FileFolder favorite = ModelHelper.GSON.fromJson("{id: '1', name: 'F', isFolder: true, isFavorite: true}", FileFolder.class);
        // A favorite is offered Remove rather than Add; BACKUP_FILE drops Rename and Delete; the
        // recycle bin offers only Restore and Delete permanently, and in share mode only
        // Properties.
        assertEquals(asList("Add to favorites", "Rename", "Delete", "Public link", "Properties"),
                options(MY_FILE, FileFolderCategory.FILES, false, folder));
        assertEquals(asList("Remove from favorites", "Rename", "Delete", "Public link", "Properties"),
                options(DEPARTMENT_FILE, FileFolderCategory.FAVORITES, false, favorite));
        assertEquals(asList("Remove from favorites", "Public link", "Properties"),
                options(BACKUP_FILE, FileFolderCategory.FILES, false, favorite));
        assertEquals(asList("Restore", "Delete permanently"), options(PROJECT_FILE, FileFolderCategory.RECYCLE_BIN, false, folder));
        assertEquals(asList("Properties"), options(SHARE_FILE, FileFolderCategory.RECYCLE_BIN, true, folder));
    }

    @Test
    public void aFailedFavoriteCallSetsTheFlagItWouldNotHave() {
        // Id 999 names no item on the server, as the expected No such file or folder toasts show.
        FileFolder gone = ModelHelper.GSON.fromJson("{id: '999', name: 'gone', isFavorite: true}", FileFolder.class);
        FileFolderOperationsPresenterImpl presenter = new FileFolderOperationsPresenterImpl(activity, MY_FILE,
                FileFolderCategory.FILES, null, "My files", false);
        presenter.addToFavorites(gone);
        await("Add to favorites failed: No such file or folder", FileFolderActivityTest::toast);
        // After the failed add the flag reads false, though the item started as a favorite; after
        // the failed remove it reads true.
        assertFalse(gone.isFavorite());
        presenter.removeFromFavorites(gone);
        await("Remove from favorites failed: No such file or folder", FileFolderActivityTest::toast);
        assertTrue(gone.isFavorite());
    }

    @Test
    public void eachTypeSendsTheContainerIdUnderItsKey() {
        // Each type makes a folder named after itself in container 7; one more DEPARTMENT_FILE
        // call with a null container makes none.
        FileFolderType[] types = {DEPARTMENT_FILE, PROJECT_FILE, PARTNER_PROJECT_FILE, BACKUP_FILE, SHARE_FILE};
        for (FileFolderType type : types)
            new FileFolderOperationsPresenterImpl(activity, type, FileFolderCategory.FILES, 7, "c", false).createFolder(type.name(), null);
        new FileFolderOperationsPresenterImpl(activity, DEPARTMENT_FILE, FileFolderCategory.FILES, null, "c", false).createFolder("none", null);
        // Six toasts, one per createFolder call, mark every request as answered.
        Device.idleUntil(() -> ShadowToast.shownToastCount() == 6);
        // PROJECT_FILE and PARTNER_PROJECT_FILE list each other's folder, so they send id 7 under
        // the same key; the other types stay apart, and a null id lists only none.
        String[][] listed = {{"DEPARTMENT_FILE/"}, {"PARTNER_PROJECT_FILE/", "PROJECT_FILE/"},
                {"PARTNER_PROJECT_FILE/", "PROJECT_FILE/"}, {"BACKUP_FILE/"}, {"SHARE_FILE/"}};
        for (int i = 0; i < types.length; i++)
            shows(open(FileFolderActivity.intent(activity, types[i], 7, "c")), listed[i]);
        shows(open(FileFolderActivity.intent(activity, DEPARTMENT_FILE, null, "c")), "none/");
    }
}
