/*
 * Lists the files and folders of one container and category (files, favorites or recycle bin), as
 * read from the launching intent, and hands each user action to FileFolderOperationsPresenterImpl.
 * Listing goes through FileFolderListingModelImpl. load() builds the request parameters and
 * refills both the items list and the adapter's labels, which stay index-aligned so a tapped
 * position maps to its FileFolder. The presenter reports back through the FileFolderOperationsView
 * and PublicLinkView callbacks, and each success reloads the list. Opening a folder, the favorites
 * or the recycle bin starts another instance of this activity from a copy of the current intent
 * with changed extras.
 */
package com.valbetec.dms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.R;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.model.FileFolderListingModelImpl;
import com.valbetec.dms.model.interfaces.FileFolderListingModel;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.FileFolderProperty;
import com.valbetec.dms.pojos.ShareLink;
import com.valbetec.dms.presenter.FileFolderOperationsPresenterImpl;
import com.valbetec.dms.presenter.interfaces.FileFolderOperationsPresenter;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView.PublicLinkView;
import com.valbetec.dms.view.misc.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

import static com.valbetec.dms.pojos.FileFolderProperty.*;

/**
 * Lists a container's files and folders and runs their operations.
 */
public class FileFolderActivity extends Activity implements FileFolderOperationsView, PublicLinkView {
    /**
     * Intent extra keys. TYPE, CATEGORY and CONTAINER_ID carry Serializable values; CONTAINER_NAME
     * and FOLDER_ID carry strings; EXTERNAL_SHARE_MODE carries a boolean.
     */
    public static final String TYPE = "type";
    public static final String CATEGORY = "category";
    public static final String CONTAINER_ID = "containerId";
    public static final String CONTAINER_NAME = "containerName";
    public static final String EXTERNAL_SHARE_MODE = "externalShareMode";
    public static final String FOLDER_ID = "folderId";
    /** Menu item ids, the indices of R.array.menu. */
    private static final int MENU_FAVORITES = 0, MENU_RECYCLE_BIN = 1, MENU_CREATE_FOLDER = 2, MENU_UPLOAD = 3, MENU_EMPTY_BIN = 4;

    /**
     * Set once in onCreate from the intent. category decides which model fetch load() uses and
     * which menu items appear.
     */
    private FileFolderType type;
    private FileFolderCategory category;
    /**
     * Null when the launch passes no container, as LoginActivity does. load() then sends no
     * containerId parameter.
     */
    private Integer containerId;
    /**
     * Null at the top of a container; it is set only when a folder is opened by long press.
     */
    private String folderId;
    private FileFolderOperationsPresenter presenter;
    private FileFolderListingModel<FileFolder> model;
    /**
     * Parallel to the adapter: row i of the list view is items.get(i). Both are therefore refilled
     * together in load().
     */
    private final List<FileFolder> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText search;
    /**
     * Kept so that later link updates change this dialog's message instead of opening another
     * dialog.
     */
    private AlertDialog linkDialog;

    /**
     * Starts in the FILES category with no folder. Other categories and folders are reached by
     * copying this intent.
     */
    public static Intent intent(Context context, FileFolderType type, Integer containerId, String containerName) {
        return new Intent(context, FileFolderActivity.class)
                .putExtra(TYPE, type)
                .putExtra(CATEGORY, FileFolderCategory.FILES)
                .putExtra(CONTAINER_ID, containerId)
                .putExtra(CONTAINER_NAME, containerName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The CATEGORY extra must be present, since its ordinal picks the title below.
        type = (FileFolderType) intent.getSerializableExtra(TYPE);
        category = (FileFolderCategory) intent.getSerializableExtra(CATEGORY);
        containerId = (Integer) intent.getSerializableExtra(CONTAINER_ID);
        folderId = intent.getStringExtra(FOLDER_ID);
        String containerName = intent.getStringExtra(CONTAINER_NAME);
        // The title is the category's format string, picked by ordinal from
        // R.array.category_titles, with the container name filled in. That array must therefore
        // follow the enum's order.
        setTitle(String.format(getResources().getStringArray(R.array.category_titles)[category.ordinal()], containerName));
        setContentView(R.layout.activity_files);
        // External share mode defaults to false when the extra is absent.
        presenter = new FileFolderOperationsPresenterImpl(this, type, category, containerId, containerName,
                intent.getBooleanExtra(EXTERNAL_SHARE_MODE, false));
        model = new FileFolderListingModelImpl(type, category);
        search = findViewById(R.id.search);
        // Search is shown only for FILES, and only that branch of load() reads the text.
        search.setVisibility(category == FileFolderCategory.FILES ? View.VISIBLE : View.GONE);
        // Any editor action reloads the list with the current text. Returning true consumes the
        // action.
        search.setOnEditorActionListener((v, actionId, event) -> {
            load();
            return true;
        });
        ListView list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // A tap asks the presenter which options the item has; the presenter answers through
        // showOptions.
        list.setOnItemClickListener((parent, view, position, id) -> presenter.viewOptions(items.get(position)));
        // A long press opens a folder
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            FileFolder item = items.get(position);
            // Folders open only outside the recycle bin. They open in a new activity that keeps
            // this intent's extras but shows FILES inside that folder.
            if (item.isFolder() && category != FileFolderCategory.RECYCLE_BIN)
                startActivity(new Intent(intent).putExtra(CATEGORY, FileFolderCategory.FILES).putExtra(FOLDER_ID, item.getId()));
            // The long press counts as handled only for folders, so files fall back to normal
            // handling. Folders in the bin still consume it without opening.
            return item.isFolder();
        });
        load();
        // uploads show in a notification, which needs this from Android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
    }

    /**
     * Favorites and recycle bin send only the container id. FILES also sends the open folder and
     * any trimmed search text. A result replaces both items and the adapter rows; a failure only
     * shows a toast and keeps the old list.
     */
    private void load() {
        Map<String, String> params = new HashMap<>();
        if (containerId != null)
            params.put("containerId", String.valueOf(containerId));
        ListCallbackListener<FileFolder> listener = new ListCallbackListener<FileFolder>() {
            @Override
            public void onSuccess(List<FileFolder> found) {
                items.clear();
                items.addAll(found);
                adapter.clear();
                // Each row is the name, plus a trailing slash for folders and a star for
                // favorites. For example, a favorite folder named Plans shows as "Plans/ ★".
                for (FileFolder item : found)
                    adapter.add(item.getName() + (item.isFolder() ? "/" : "") + (item.isFavorite() ? " ★" : ""));
            }

            @Override
            public void onFailure(String message) {
                toast(message);
            }
        };
        if (category == FileFolderCategory.FAVORITES)
            model.fetchFavorites(params, listener);
        else if (category == FileFolderCategory.RECYCLE_BIN)
            model.fetchRecycleBin(params, listener);
        else {
            if (folderId != null)
                params.put("folderId", folderId);
            // Blank or whitespace-only text sends no search parameter, so the whole folder is
            // listed.
            String text = search.getText().toString().trim();
            if (!text.isEmpty())
                params.put(FileFolderListingModelImpl.SEARCH_TEXT, text);
            model.searchFileFolder(params, listener);
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] labels = getResources().getStringArray(R.array.menu);
        // In FILES, every id below MENU_EMPTY_BIN is added except the recycle bin for BACKUP_FILE,
        // which gives ids 0, 2 and 3. In RECYCLE_BIN only the empty-bin item is added, and
        // FAVORITES gets no items.
        for (int i = 0; i < labels.length; i++)
            // backups have no recycle bin
            if (category == FileFolderCategory.FILES ? i < MENU_EMPTY_BIN && (i != MENU_RECYCLE_BIN || type != FileFolderType.BACKUP_FILE)
                    : category == FileFolderCategory.RECYCLE_BIN && i == MENU_EMPTY_BIN)
                menu.add(0, i, 0, labels[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_FAVORITES:
                // Opens as a new screen from a copy of this intent, keeping the container and
                // folder extras but changing CATEGORY.
                startActivity(new Intent(getIntent()).putExtra(CATEGORY, FileFolderCategory.FAVORITES));
                break;
            case MENU_RECYCLE_BIN:
                startActivity(new Intent(getIntent()).putExtra(CATEGORY, FileFolderCategory.RECYCLE_BIN));
                break;
            case MENU_CREATE_FOLDER:
                // A null item makes askName create a folder rather than rename one.
                askName(null);
                break;
            case MENU_UPLOAD:
                // Lets the user pick any openable file. The choice arrives in onActivityResult,
                // which does not check the request code.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 0);
                break;
            case MENU_EMPTY_BIN:
                presenter.emptyRecycleBin();
        }
        return true;
    }

    /** The picked file is copied to a File under its shown name, then uploaded to this folder. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a URI, does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        }
        // The copy goes into the cache directory under that name, so a later pick with the same
        // name overwrites the earlier copy.
        File file = new File(getCacheDir(), name);
        // Both the input stream and the buffered sink close when the block ends. A copy failure is
        // reported as a failed upload, and nothing is sent to the presenter.
        try (InputStream in = getContentResolver().openInputStream(uri); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        } catch (IOException e) {
            operationFailed(Action.UPLOAD, null, e.getMessage());
            return;
        }
        // Uploads to the folder on screen, or with a null folder id at the container's top.
        presenter.uploadFile(file, folderId);
    }

    /** Asks the name of a new folder (fileFolder null) or the new name of fileFolder, without its extension. */
    private void askName(final FileFolder fileFolder) {
        final EditText name = new EditText(this);
        // For report.pdf the field starts as "report": getExtension returns ".pdf", and its four
        // characters are cut off the end. Folders keep their full name.
        if (fileFolder != null)
            name.setText(fileFolder.isFolder() ? fileFolder.getName() : fileFolder.getName().substring(0,
                    fileFolder.getName().length() - ViewHelper.getExtension(fileFolder.getName()).length()));
        new AlertDialog.Builder(this)
                .setTitle(fileFolder == null ? R.string.create_folder : R.string.rename)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The typed text goes to the presenter as is, untrimmed and unchecked.
                    if (fileFolder == null)
                        presenter.createFolder(name.getText().toString(), folderId);
                    else
                        presenter.renameFileFolder(fileFolder, name.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showOptions(final FileFolder fileFolder, FileFolderOption[] args) {
        // Option labels come from R.array.options, indexed by the enum's ordinal.
        String[] names = getResources().getStringArray(R.array.options);
        final List<FileFolderOption> options = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (FileFolderOption option : args) {
            // NONE entries are dropped, and options stays aligned with labels, so the chosen row
            // index picks its option. For example, args [DELETE, NONE, RENAME] show two rows, and
            // row 1 runs RENAME.
            if (option != FileFolderOption.NONE) {
                options.add(option);
                labels.add(names[option.ordinal()]);
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(fileFolder.getName())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> run(options.get(which), fileFolder))
                .show();
    }

    private void run(FileFolderOption option, FileFolder fileFolder) {
        // RENAME opens the name dialog; every other option goes straight to the presenter. DELETE
        // and DELETE_PERMANENTLY share one call and are told apart by the permanent flag.
        switch (option) {
            case ADD_TO_FAVORITES:
                presenter.addToFavorites(fileFolder);
                break;
            case REMOVE_FROM_FAVORITES:
                presenter.removeFromFavorites(fileFolder);
                break;
            case DELETE:
            case DELETE_PERMANENTLY:
                presenter.deleteFileFolder(fileFolder, option == FileFolderOption.DELETE_PERMANENTLY);
                break;
            case RENAME:
                askName(fileFolder);
                break;
            case PROPERTIES:
                presenter.getProperties(fileFolder);
                break;
            case ADD_TO_OFFLINE:
                presenter.addToOffline(fileFolder);
                break;
            case REMOVE_FROM_OFFLINE:
                presenter.removeFromOffline(fileFolder);
                break;
            case RESTORE:
                presenter.restore(fileFolder);
                break;
            case PUBLIC_LINK:
                presenter.getPublicLink(this, fileFolder);
        }
    }

    @Override
    public void operationSuccess(Action action, FileFolder object) {
        // The action's label comes from R.array.actions by ordinal. The list is then reloaded to
        // show the change.
        toast(getString(R.string.done, getResources().getStringArray(R.array.actions)[action.ordinal()]));
        load();
    }

    @Override
    public void operationFailed(Action action, FileFolder object, String error) {
        // A failure only shows a toast; the list is not reloaded.
        toast(getString(R.string.failed, getResources().getStringArray(R.array.actions)[action.ordinal()], error));
    }

    private static String name(String firstName, String lastName) {
        // Joins the first and last name with a space, then trims. A null first name leaves only
        // the last name, so null and Smith give "Smith". A null last name gives "Ann null".
        return ((firstName == null ? "" : firstName) + " " + lastName).trim();
    }

    /** Shows each property SIZE..VERSION the server gave, with its label. */
    @Override
    public void showProperties(FileFolderProperty properties) {
        // Values are indexed by the FileFolderProperty constants, so each one lands at its label's
        // position in R.array.properties.
        String[] values = new String[PROPERTY_COUNT];
        values[SIZE] = properties.getSize();
        values[PATH] = properties.getClientPath();
        values[CREATED_ON] = properties.getCreatedDate();
        values[CREATED_BY] = name(properties.getCreatedByFirstName(), properties.getCreatedByLastName());
        values[MODIFIED_ON] = properties.getModifiedDate();
        values[MODIFIED_BY] = name(properties.getModifiedByFirstName(), properties.getModifiedByLastName());
        // Contents is shown only when the server sent a file count, and it then includes both the
        // file and folder counts.
        values[CONTENTS] = properties.getFileCount() == null ? null
                : getString(R.string.contents, properties.getFileCount(), properties.getFolderCount());
        values[VERSION] = properties.getRevisionCount();
        String[] labels = getResources().getStringArray(R.array.properties);
        StringBuilder text = new StringBuilder();
        // Null values are skipped. CREATED_BY and MODIFIED_BY always appear, because name() never
        // returns null.
        for (int i = SIZE; i <= VERSION; i++)
            if (values[i] != null)
                text.append(labels[i]).append(": ").append(values[i]).append('\n');
        new AlertDialog.Builder(this)
                .setTitle(properties.getName())
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showLink(String text) {
        // Reuses the open dialog so progress, link and error replace each other's text. A
        // dismissed or never-shown dialog is built again.
        if (linkDialog == null || !linkDialog.isShowing())
            linkDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.public_link)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        else
            linkDialog.setMessage(text);
    }

    @Override
    public void linkGenerationFailed(String error) {
        // The error appears in the same dialog that shows the link.
        showLink(error);
    }

    @Override
    public void linkUpdated(ShareLink link) {
        showLink(link.getLink());
    }

    @Override
    public void linkUpdating() {
        showLink(getString(R.string.link_updating));
    }
}
