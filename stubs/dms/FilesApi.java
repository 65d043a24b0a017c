/*
 * Stand-in: the stub server's file and folder endpoints over its item store. An item belongs to
 * a container (its path segment) and a container id (for my files, its owner's id); it has a
 * parent folder, favorite and recycled flags, created/modified by and dates, size and revision.
 */
package dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dms.DmsServer.Reply;
import dms.DmsServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class FilesApi {
    private static final String NO_ITEM = "No such file or folder";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The parameters that may name a container id. */
    private static final String[] CONTAINER_KEYS = {"containerId", "departmentId", "projectId", "backupId", "shareId"};
    private final DmsServer server;
    /** Share links by id, each with its item's id and its settings. */
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();

    FilesApi(DmsServer server) {
        this.server = server;
        for (String c : new String[]{"myfiles", "department", "project", "backup", "shareSpace"}) {
            String base = DmsServer.USER_API + "/" + c + "/";
            boolean share = c.equals("shareSpace"), backup = c.equals("backup");
            // share-space favorites and search go by "share"
            String alternate = DmsServer.USER_API + "/" + (share ? "share" : c) + "/";
            server.route(base + (backup ? "listFolderContents.json" : share ? "folder/list.json" : "folder/listContents.json"),
                    r -> list(r, i -> !recycled(i) && Objects.equals(r.param("folderId"), str(i, "parentId"))));
            server.route(alternate + "favorites/list.json", r -> list(r, i -> !recycled(i) && i.get("isFavorite").getAsBoolean()));
            server.route(alternate + "advSearch.json", r -> list(r, i -> !recycled(i)
                    && str(i, "name").toLowerCase().contains(r.param("searchText").toLowerCase())));
            server.route(alternate + "favorites/add.json", r -> set(r, "isFavorite", true));
            server.route(alternate + "favorites/delete.json", r -> set(r, "isFavorite", false));
            server.route(base + (backup ? "getFileDetails.json" : "file/properties.json"), this::properties);
            server.route(base + (backup ? "getFolderDetails.json" : "folder/properties.json"), this::properties);
            server.route(base + "folder/add.json", this::addFolder);
            server.route(base + (share ? "file/add.json" : "file/create.json"), this::upload);
            if (backup)
                continue;
            server.route(base + "recyclebin/list.json", r -> list(r, FilesApi::recycled));
            server.route(base + "recyclebin/restore.json", r -> set(r, "recycled", false));
            server.route(base + "recyclebin/empty.json", this::emptyRecycleBin);
            server.route(base + "file/delete.json", this::delete);
            server.route(base + "folder/delete.json", this::delete);
            server.route(base + (share ? "file/edit.json" : "file/rename.json"), r -> rename(r, r.param("fileId"), r.param("fileName")));
            server.route(base + "folder/edit.json", r -> rename(r, r.param("folderId"), r.param("name")));
        }
        server.route(DmsServer.USER_API + "/share/getLink.json", this::getLink);
        server.route(DmsServer.USER_API + "/share/updateLink.json", this::updateLink);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean recycled(JsonObject item) {
        return item.get("recycled").getAsBoolean();
    }

    private static boolean folder(JsonObject item) {
        return item.get("isFolder").getAsBoolean();
    }

    private static boolean blank(String name) {
        return name == null || name.trim().isEmpty();
    }

    /** The container a request names: its path segment and id (for my files, the user's id). */
    private static String[] scope(Request r) {
        String container = r.exchange.getRequestURI().getPath().substring(DmsServer.USER_API.length() + 1).split("/")[0];
        container = container.equals("share") ? "shareSpace" : container;
        String id = container.equals("myfiles") ? r.user.get("id").getAsString() : null;
        for (String key : CONTAINER_KEYS)
            if (id == null && r.param(key) != null && !r.param(key).equals("null"))
                id = r.param(key);
        return new String[]{container, id};
    }

    private static void stamp(JsonObject item, Request r, String what) {
        item.addProperty(what + "ByFirstName", str(r.user, "firstName"));
        item.addProperty(what + "ByLastName", str(r.user, "lastName"));
        item.addProperty(what + "Date", LocalDateTime.now().format(DATE));
    }

    private Reply list(Request r, Predicate<JsonObject> filter) {
        String[] scope = scope(r);
        JsonArray found = new JsonArray();
        server.items.values().stream()
                .filter(i -> scope[0].equals(str(i, "container")) && Objects.equals(scope[1], str(i, "containerId")) && filter.test(i))
                .sorted(Comparator.comparing((JsonObject i) -> !folder(i)).thenComparing(i -> str(i, "name")))
                .forEach(found::add);
        return DmsServer.ok("items", found);
    }

    private List<JsonObject> children(String id) {
        return server.items.values().stream().filter(i -> id.equals(str(i, "parentId"))).collect(Collectors.toList());
    }

    /** The items named by fileIds and folderIds (comma separated), or null if one is missing. */
    private List<JsonObject> named(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (String ids : Arrays.asList(r.param("fileIds"), r.param("folderIds")))
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (!server.items.containsKey(id))
                    return null;
                found.add(server.items.get(id));
            }
        return found;
    }

    private Reply set(Request r, String key, boolean value) {
        List<JsonObject> found = named(r);
        if (found == null)
            return DmsServer.fail(NO_ITEM);
        found.forEach(i -> i.addProperty(key, value));
        return DmsServer.ok();
    }

    private void remove(JsonObject item) {
        String id = str(item, "id");
        server.items.remove(id);
        server.contents.remove(id);
        children(id).forEach(this::remove);
    }

    private Reply delete(Request r) {
        List<JsonObject> found = named(r);
        if (found == null)
            return DmsServer.fail(NO_ITEM);
        for (JsonObject item : found) {
            if (Boolean.parseBoolean(r.param("permanentDelete")))
                remove(item);
            else
                item.addProperty("recycled", true);
        }
        return DmsServer.ok();
    }

    private Reply emptyRecycleBin(Request r) {
        String[] scope = scope(r);
        server.items.values().stream()
                .filter(i -> recycled(i) && scope[0].equals(str(i, "container")) && Objects.equals(scope[1], str(i, "containerId")))
                .collect(Collectors.toList()).forEach(this::remove);
        return DmsServer.ok();
    }

    /** A new item in the parent folder's container, or else in the one the request names. */
    private JsonObject create(Request r, String name, boolean folder, String parentId) {
        JsonObject parent = parentId == null ? null : server.items.get(parentId);
        String[] scope = parent == null ? scope(r) : new String[]{str(parent, "container"), str(parent, "containerId")};
        JsonObject item = new JsonObject();
        item.addProperty("id", server.nextId());
        item.addProperty("name", name);
        item.addProperty("isFolder", folder);
        item.addProperty("isFavorite", false);
        item.addProperty("parentId", parentId);
        item.addProperty("container", scope[0]);
        item.addProperty("containerId", scope[1]);
        item.addProperty("objectType", folder ? "FOLDER" : "FILE");
        item.addProperty("recycled", false);
        item.addProperty("size", 0);
        item.addProperty("revision", 1);
        stamp(item, r, "created");
        stamp(item, r, "modified");
        server.items.put(str(item, "id"), item);
        return item;
    }

    private Reply addFolder(Request r) {
        if (blank(r.param("name")))
            return DmsServer.fail("A name is needed");
        return DmsServer.ok("folder", create(r, r.param("name").trim(), true, r.param("parentId")));
    }

    private Reply upload(Request r) {
        DmsServer.Upload file = r.files.get("file");
        if (file == null)
            return DmsServer.fail("No file sent");
        JsonObject item = create(r, file.fileName, false, r.param("folderId"));
        item.addProperty("size", file.bytes.length);
        server.contents.put(str(item, "id"), file.bytes);
        return DmsServer.ok();
    }

    /** A file keeps its extension: the app sends the new name without it. */
    private Reply rename(Request r, String id, String name) {
        JsonObject item = id == null ? null : server.items.get(id);
        if (item == null)
            return DmsServer.fail(NO_ITEM);
        if (blank(name))
            return DmsServer.fail("A name is needed");
        String old = str(item, "name");
        int dot = old.lastIndexOf('.');
        item.addProperty("name", name.trim() + (folder(item) || dot <= 0 ? "" : old.substring(dot)));
        stamp(item, r, "modified");
        return DmsServer.ok();
    }

    private long size(JsonObject item) {
        return folder(item) ? children(str(item, "id")).stream().filter(i -> !recycled(i)).mapToLong(this::size).sum()
                : item.get("size").getAsLong();
    }

    private String path(JsonObject item) {
        String parentId = str(item, "parentId");
        JsonObject parent = parentId == null ? null : server.items.get(parentId);
        return (parent == null ? "" : path(parent)) + "/" + str(item, "name");
    }

    private Reply properties(Request r) {
        String id = r.param("fileId") != null ? r.param("fileId") : r.param("folderId");
        JsonObject item = id == null ? null : server.items.get(id);
        if (item == null)
            return DmsServer.fail(NO_ITEM);
        boolean folder = folder(item);
        JsonObject properties = new JsonObject();
        for (String key : new String[]{"objectType", "createdDate", "createdByFirstName", "createdByLastName",
                "modifiedDate", "modifiedByFirstName", "modifiedByLastName"})
            properties.add(key, item.get(key));
        properties.addProperty(folder ? "folderName" : "fileName", str(item, "name"));
        properties.addProperty(folder ? "folderSize" : "fileSize", size(item));
        properties.addProperty("clientPath", path(item));
        if (folder) {
            List<JsonObject> children = children(id).stream().filter(i -> !recycled(i)).collect(Collectors.toList());
            long folders = children.stream().filter(FilesApi::folder).count();
            properties.addProperty("folderCount", folders);
            properties.addProperty("fileCount", children.size() - folders);
        } else
            properties.addProperty("revisionCount", item.get("revision").getAsInt());
        return DmsServer.ok("properties", properties);
    }

    /** The item's link, made on first request with downloads allowed and no expiry. */
    private Reply getLink(Request r) {
        String id = r.param("fileId") != null ? r.param("fileId") : r.param("folderId");
        if (id == null || !server.items.containsKey(id))
            return DmsServer.fail(NO_ITEM);
        JsonObject link = links.values().stream().filter(l -> id.equals(str(l, "itemId"))).findFirst().orElse(null);
        if (link == null) {
            link = new JsonObject();
            link.addProperty("id", server.nextId());
            link.addProperty("link", server.url() + "/link/" + UUID.randomUUID());
            link.addProperty("itemId", id);
            link.addProperty("allowDownload", 1);
            links.put(str(link, "id"), link);
        }
        return DmsServer.ok("shareLink", link);
    }

    private Reply updateLink(Request r) {
        JsonObject link = r.param("linkId") == null ? null : links.get(r.param("linkId"));
        if (link == null)
            return DmsServer.fail("No such link");
        link.addProperty("allowDownload", Integer.parseInt(r.param("allowDownload")));
        link.addProperty("expiryDate", r.param("expiryDate"));
        return DmsServer.ok("shareLink", link);
    }
}
