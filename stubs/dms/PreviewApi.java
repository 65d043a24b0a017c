package dms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Locale;

/** The stub server's previews, made from the files that were uploaded. */
class PreviewApi {
    private final DmsServer server;

    PreviewApi(DmsServer server) {
        this.server = server;
        server.route(DmsServer.USER_API + "/file/preview.json", this::preview);
        server.route(DmsServer.USER_API + "/file/getText.json", request ->
                file(request, "TEXT", "SDN") ? new DmsServer.Reply(200, "text/plain; charset=utf-8",
                        server.contents.get(request.param("fileId"))) : notFound());
        server.route(DmsServer.USER_API + "/file/getPdf.json", this::pdf);
        server.route(DmsServer.USER_API + "/file/getImage.json", request ->
                file(request, "IMAGE", "SVG") && "1".equals(request.param("pageId"))
                        ? new DmsServer.Reply(200, "SVG".equals(previewType(name(request.param("fileId"))))
                        ? "image/svg+xml" : "image/png", server.contents.get(request.param("fileId")))
                        : notFound());
    }

    private String name(String fileId) {
        JsonObject item = server.items.get(fileId);
        return item == null ? null : item.get("name").getAsString();
    }

    /** TEXT, SDN, PDF, SVG or IMAGE by the file's extension; null when there is no preview. */
    private static String previewType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "txt": return "TEXT";
            case "sdn": return "SDN";
            case "pdf": return "PDF";
            case "svg": return "SVG";
            case "png": case "jpg": case "jpeg": case "gif": return "IMAGE";
            default: return null;
        }
    }

    private boolean file(DmsServer.Request request, String... types) {
        String fileId = request.param("fileId");
        return server.contents.containsKey(fileId) && Arrays.asList(types).contains(previewType(name(fileId)));
    }

    private static DmsServer.Reply notFound() {
        return new DmsServer.Reply(404, "text/plain", "No such preview".getBytes());
    }

    private DmsServer.Reply preview(DmsServer.Request request) {
        JsonObject item = server.items.get(request.param("fileId"));
        if (item == null || !server.contents.containsKey(request.param("fileId")))
            return DmsServer.fail("No such file");
        String type = previewType(item.get("name").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("fileId", item.get("id").getAsString());
        for (String key : new String[]{"containerId", "objectType"})
            info.add(key, item.get(key));
        info.addProperty("fileName", item.get("name").getAsString());
        info.addProperty("fileType", request.param("fileType"));
        JsonElement revision = item.get("revision");
        info.addProperty("revisionNumber", revision == null ? 1 : revision.getAsInt());
        info.addProperty("totalPages", 1);
        info.addProperty("previewStatus", type == null ? "NOT_AVAILABLE" : "AVAILABLE");
        info.addProperty("previewType", type);
        return DmsServer.ok("previewInfo", info);
    }

    /** The PDF's bytes, from the Range header's offset when it has one. */
    private DmsServer.Reply pdf(DmsServer.Request request) {
        if (!file(request, "PDF"))
            return notFound();
        byte[] bytes = server.contents.get(request.param("fileId"));
        String range = request.header("Range");
        if (range == null)
            return new DmsServer.Reply(200, "application/pdf", bytes);
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        DmsServer.Reply reply = new DmsServer.Reply(206, "application/pdf", Arrays.copyOfRange(bytes, from, bytes.length));
        reply.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        return reply;
    }
}
