package dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The stub server's workflow endpoints: definitions with start forms, requests and their tasks,
 * task files, query threads (seeded from the seed's definitions, requests and queries), the users
 * list and avatars. Items are kept as the app's pojos read them, plus the stub's own keys.
 */
class WorkflowApi {
    private static final String OPEN = "IN_PROGRESS";
    private final DmsServer server;
    private final Map<String, JsonObject> definitions = new LinkedHashMap<>();
    private final Map<String, JsonObject> requests = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    /** Each query's thread: the query first, then its replies. */
    private final Map<String, List<JsonObject>> threads = new LinkedHashMap<>();

    WorkflowApi(DmsServer server) {
        this.server = server;
        for (JsonElement e : seed("definitions"))
            definitions.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed("requests"))
            start(str(e, "id"), definitions.get(str(e, "definitionId")), user(str(e, "createdBy")), str(e, "name"),
                    str(e, "priority"), str(e, "createdDate"), e.getAsJsonObject().getAsJsonObject("formData"));
        for (JsonElement e : seed("queries")) {
            JsonObject request = requests.get(str(e, "requestId"));
            JsonObject about = put(new JsonObject(), "wkfProcessInstanceId", request.get("id"), "wkfProcessInstanceName", request.get("name"),
                    "wkfProcessName", request.get("wkfProcessName"), "wkfTaskInstanceName", definitions.get(str(request, "definitionId")).get("taskName"));
            List<JsonObject> thread = new ArrayList<>();
            thread.add(say(about, str(e, "id"), user(str(e, "from")), user(str(e, "to")), str(e, "message"), str(e, "createdDate")));
            for (JsonElement reply : e.getAsJsonObject().getAsJsonArray("replies"))
                thread.add(reply(thread, user(str(reply, "from")), str(reply, "message"), str(reply, "createdDate")));
            threads.put(str(e, "id"), thread);
        }

        on("/wkf/definition/list.json", r -> list(definitions.values().stream(), r));
        on("/wkf/startForm/get.json", r -> {
            JsonObject definition = definitions.get(r.param("definitionId"));
            return definition == null ? DmsServer.fail("No workflow " + r.param("definitionId")) : form(definition, definition, new JsonObject());
        });
        on("/wkf/instance/start.json", r -> {
            JsonObject definition = definitions.get(r.param("definitionId"));
            if (definition == null)
                return DmsServer.fail("No workflow " + r.param("definitionId"));
            start(server.nextId(), definition, r.user, r.param("name"), r.param("priority"), today(), values(r.param("formData")));
            return DmsServer.ok();
        });
        on("/wkf/myInstance/list.json", r -> list(requests.values().stream().filter(q -> is(q, "createdBy", r.user)), r));
        on("/wkf/observeInstance/list.json", r -> list(requests.values().stream().filter(q -> !is(q, "createdBy", r.user)
                && tasks.values().stream().anyMatch(t -> is(t, "assignedTo", r.user) && same(t, "wkfProcessInstanceId", q, "id"))), r));
        on("/wkf/instance/getDetails.json", r -> {
            JsonObject request = requests.get(r.param("processInstanceId"));
            return request == null ? DmsServer.fail("No request " + r.param("processInstanceId")) : form(request, request);
        });
        on("/wkf/instance/cancel.json", r -> {
            JsonObject request = requests.get(r.param("processInstanceId"));
            if (request == null || !is(request, "createdBy", r.user))
                return DmsServer.fail("No request of yours " + r.param("processInstanceId"));
            if (!OPEN.equals(str(request, "activitiStatus")))
                return DmsServer.fail("The request is " + str(request, "activitiStatus"));
            close(request, "CANCELLED").addProperty("cancelReason", r.param("reason"));
            tasks.values().stream().filter(t -> same(t, "wkfProcessInstanceId", request, "id") && OPEN.equals(str(t, "activitiStatus")))
                    .forEach(t -> close(t, "CANCELLED"));
            return DmsServer.ok();
        });
        on("/wkf/myTask/list.json", r -> list(tasks.values().stream()
                .filter(t -> is(t, "assignedTo", r.user) && OPEN.equals(str(t, "activitiStatus"))), r));
        on("/wkf/request/task/list.json", r -> list(tasks.values().stream()
                .filter(t -> r.param("processInstanceId").equals(str(t, "wkfProcessInstanceId"))), r));
        on("/wkf/myTask/getDetails.json", r -> {
            JsonObject task = tasks.get(r.param("taskInstanceId"));
            return task == null ? DmsServer.fail("No task " + r.param("taskInstanceId"))
                    : form(task, requests.get(str(task, "wkfProcessInstanceId")));
        });
        on("/wkf/task/complete.json", r -> {
            JsonObject task = tasks.get(r.param("wkfTaskInstanceId"));
            if (refused(task, r) != null)
                return DmsServer.fail(refused(task, r));
            String status = r.param("taskStatus") != null ? r.param("taskStatus") : "COMPLETED";
            put(close(task, "COMPLETED"), "taskStatus", status, "comment", r.param("comment"));
            JsonObject request = requests.get(str(task, "wkfProcessInstanceId"));
            values(r.param("formData")).entrySet().forEach(v -> request.getAsJsonObject("values").add(v.getKey(), v.getValue()));
            close(request, status);
            return DmsServer.ok();
        });
        on("/wkf/myTask/delegate.json", r -> {
            JsonObject to = user(r.param("delegateToLoginName"));
            if (to == null)
                return DmsServer.fail("No user " + r.param("delegateToLoginName"));
            for (String id : r.param("wkfTaskInstanceIds").split(",")) {
                JsonObject task = tasks.get(id);
                if (refused(task, r) != null)
                    return DmsServer.fail(refused(task, r));
                JsonObject delegated = person(put(task.deepCopy(), "id", server.nextId(), "isDelegated", "1", "assignedToDate", today()), "assignedTo", to);
                put(close(task, "COMPLETED"), "taskStatus", "DELEGATED", "comment", r.param("delegationComment"));
                tasks.put(str(delegated, "id"), delegated);
            }
            return DmsServer.ok();
        });
        on("/wkf/file/add.json", r -> {
            JsonObject task = tasks.get(String.valueOf(r.param("wkfTaskInstanceId")));
            if (r.files.isEmpty() || task == null && r.param("wkfTaskInstanceId") != null)
                return DmsServer.fail(r.files.isEmpty() ? "No file" : "No task " + r.param("wkfTaskInstanceId"));
            JsonObject file = put(new JsonObject(), "fileGUID", UUID.randomUUID(), "fileName", r.files.values().iterator().next().fileName,
                    "formTaskMapId", r.param("formTaskMapId"), "requestId", task == null ? null : task.get("wkfProcessInstanceId"));
            files.put(str(file, "fileGUID"), file);
            return DmsServer.ok("fileGUID", file.get("fileGUID"));
        });
        on("/wkf/file/list.json", r -> {
            JsonObject task = tasks.get(r.param("wkfInstanceId"));
            return task == null ? DmsServer.fail("No task " + r.param("wkfInstanceId"))
                    : list(files.values().stream().filter(f -> same(f, "requestId", task, "wkfProcessInstanceId")), r);
        });
        on("/wkf/file/preview.json", r -> {
            JsonObject file = files.get(r.param("fileId"));
            if (file == null)
                return DmsServer.fail("No file " + r.param("fileId"));
            String name = str(file, "fileName").toLowerCase();
            String type = name.endsWith(".pdf") ? "PDF" : name.endsWith(".txt") ? "TEXT" : null;
            return DmsServer.ok("previewInfo", put(new JsonObject(), "fileId", file.get("fileGUID"), "fileName", file.get("fileName"),
                    "previewType", type, "previewStatus", type != null ? "AVAILABLE" : "NOT_AVAILABLE"));
        });
        on("/wkf/query/list.json", r -> list(threads.values().stream().map(t -> t.get(0))
                .filter(q -> is(q, "createdBy", r.user) || is(q, "recipientUser", r.user)), r));
        on("/wkf/query/getDetails.json", r -> threads.containsKey(r.param("id"))
                ? list(threads.get(r.param("id")).stream(), r) : DmsServer.fail("No query " + r.param("id")));
        on("/wkf/query/getInfo.json", r -> {
            List<JsonObject> thread = threads.get(r.param("id"));
            return thread == null ? DmsServer.fail("No query " + r.param("id"))
                    : list(Stream.of(thread.get(0), person(new JsonObject(), "recipientUser", user(str(thread.get(0), "recipientUserLoginName")))), r);
        });
        on("/wkf/query/add.json", r -> {
            List<JsonObject> thread = threads.get(r.param("parentId"));
            if (thread == null || !is(thread.get(0), "createdBy", r.user) && !is(thread.get(0), "recipientUser", r.user))
                return DmsServer.fail("No query of yours " + r.param("parentId"));
            if (r.param("message").trim().isEmpty())
                return DmsServer.fail("The message is empty");
            thread.add(reply(thread, r.user, r.param("message"), today()));
            return DmsServer.ok();
        });
        on("/user/list.json", r -> {
            String search = r.param("searchText") == null ? "" : r.param("searchText").toLowerCase();
            return list(server.users().asList().stream().map(u -> DmsServer.publicUser(u.getAsJsonObject())).filter(u ->
                    Stream.of("loginName", "firstName", "lastName", "emailId").anyMatch(k -> str(u, k).toLowerCase().contains(search))), r);
        });
        on("/userProfileImage/get.json", r -> {
            JsonObject u = user(r.param("emailId"));
            return u == null || !u.has("avatar") ? new DmsServer.Reply(404, "application/json", "{\"success\":false}".getBytes())
                    : new DmsServer.Reply(200, "image/png", Files.readAllBytes(server.seedDir.resolve(str(u, "avatar"))));
        });
    }

    /** Registers an endpoint under the user API; the store serves one request at a time. */
    private void on(String path, DmsServer.Route route) {
        server.route(DmsServer.USER_API + path, r -> {
            synchronized (this) {
                return route.handle(r);
            }
        });
    }

    private JsonArray seed(String key) {
        return server.seed.has(key) ? server.seed.getAsJsonArray(key) : new JsonArray();
    }

    /** A seed user by login name or email. */
    private JsonObject user(String name) {
        for (JsonElement u : server.users())
            if (name != null && (name.equals(str(u, "loginName")) || name.equals(str(u, "emailId"))))
                return u.getAsJsonObject();
        return null;
    }

    /** Starts a request and gives its task to the definition's assignee. */
    private void start(String id, JsonObject definition, JsonObject creator, String name, String priority, String date, JsonObject values) {
        JsonObject request = put(new JsonObject(), "id", id, "name", name != null ? name : str(definition, "name"),
                "wkfProcessName", definition.get("name"), "definitionId", definition.get("id"), "priority", priority,
                "createdDate", date, "activitiStatus", OPEN, "values", values);
        requests.put(id, person(request, "createdBy", creator));
        JsonObject task = put(new JsonObject(), "id", server.nextId(), "name", definition.get("taskName"), "wkfTaskType", "APPROVE",
                "wkfProcessInstanceId", id, "wkfProcessInstanceName", request.get("name"), "wkfProcessName", definition.get("name"),
                "priority", priority, "activitiStatus", OPEN, "createdDate", date, "assignedToDate", date);
        person(person(task, "requestInitiator", creator), "assignedTo", user(str(definition, "assignee")));
        tasks.put(str(task, "id"), task);
    }

    /** Why the user may not act on this task, or null. */
    private static String refused(JsonObject task, DmsServer.Request r) {
        if (task == null || !is(task, "assignedTo", r.user))
            return "No task of yours";
        return OPEN.equals(str(task, "activitiStatus")) ? null : "The task is " + str(task, "activitiStatus");
    }

    private static JsonObject close(JsonObject item, String status) {
        return put(item, "activitiStatus", status, "completedDate", today(), "updatedDate", today());
    }

    /** A message of a query thread: the workflow it is about, its author and recipient. */
    private static JsonObject say(JsonObject about, String id, JsonObject from, JsonObject to, String text, String date) {
        return person(person(put(about.deepCopy(), "id", id, "message", text, "createdDate", date), "createdBy", from), "recipientUser", to);
    }

    /** A reply to the thread's query, addressed to the other person of the query. */
    private JsonObject reply(List<JsonObject> thread, JsonObject from, String text, String date) {
        JsonObject query = thread.get(0);
        JsonObject to = user(str(query, is(query, "createdBy", from) ? "recipientUserLoginName" : "createdByLoginName"));
        return put(say(query, server.nextId(), from, to, text, date), "parentId", query.get("id"), "rootParentId", query.get("id"));
    }

    /** The user's id, names and email under the prefix (createdBy, assignedTo...). */
    private static JsonObject person(JsonObject item, String prefix, JsonObject user) {
        for (String key : new String[]{"id", "loginName", "firstName", "lastName", "emailId"})
            item.add(prefix + Character.toUpperCase(key.charAt(0)) + key.substring(1), user.get(key));
        return item;
    }

    /** Sets key, value pairs; a value is a JsonElement or written as a string. */
    private static JsonObject put(JsonObject item, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2)
            item.add((String) pairs[i], pairs[i + 1] == null || pairs[i + 1] instanceof JsonElement
                    ? (JsonElement) pairs[i + 1] : new JsonPrimitive(String.valueOf(pairs[i + 1])));
        return item;
    }

    /** A form answer: the instance and its definition's fields with the request's values. */
    private DmsServer.Reply form(JsonObject instance, JsonObject request) {
        return form(instance, definitions.get(str(request, "definitionId")), request.getAsJsonObject("values"));
    }

    private static DmsServer.Reply form(JsonObject instance, JsonObject definition, JsonObject values) {
        JsonArray fields = definition.getAsJsonArray("form").deepCopy();
        for (JsonElement field : fields)
            field.getAsJsonObject().add("value", values.get(str(field, "id")));
        return DmsServer.json(put(new JsonObject(), "success", new JsonPrimitive(true), "instance", instance, "formData", fields));
    }

    /** The values of a filled form ({"fields": [{"id", "value"}]}) by field id. */
    private static JsonObject values(String form) {
        JsonObject values = new JsonObject();
        for (JsonElement field : JsonParser.parseString(form).getAsJsonObject().getAsJsonArray("fields"))
            values.add(str(field, "id"), field.getAsJsonObject().get("value"));
        return values;
    }

    /** A page of the items: page (from 0) and size when the request gives them, else all. */
    private static DmsServer.Reply list(Stream<JsonObject> items, DmsServer.Request r) {
        List<JsonObject> all = items.collect(Collectors.toList());
        int size = r.param("size") == null ? all.size() : Integer.parseInt(r.param("size"));
        int from = r.param("page") == null ? 0 : Math.min(all.size(), Integer.parseInt(r.param("page")) * size);
        return DmsServer.json(put(new JsonObject(), "success", new JsonPrimitive(true),
                "items", DmsServer.GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + size))), "totalCount", new JsonPrimitive(all.size())));
    }

    private static String str(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Whether the item's person under the prefix is the user. */
    private static boolean is(JsonObject item, String prefix, JsonObject user) {
        return Objects.equals(str(user, "loginName"), str(item, prefix + "LoginName"));
    }

    private static boolean same(JsonObject a, String key, JsonObject b, String otherKey) {
        return Objects.equals(str(a, key), str(b, otherKey));
    }

    private static String today() {
        return String.valueOf(LocalDate.now());
    }
}
