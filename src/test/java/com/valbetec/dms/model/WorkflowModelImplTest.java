/*
 * Runs WorkflowModelImpl under Robolectric against a local DmsServer, started fresh for each test
 * from stubs/seed.json. Each call goes through got(), which passes in a Got listener, idles the
 * device until a callback sets done, and returns what was recorded; list() also asserts that no
 * failure came back. as() signs in a seeded user before the calls, so results depend on who is
 * signed in. The tests cover per-user lists, starting a workflow, task details, attaching files,
 * completing and delegating tasks, and history.
 */
package com.valbetec.dms.model;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.GenericWorkflowListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.listeners.SimpleListCallbackListener;
import com.valbetec.dms.listeners.WorkflowFormListener;
import com.valbetec.dms.model.interfaces.WorkflowModel;
import com.valbetec.dms.pojos.Form;
import com.valbetec.dms.pojos.FormField;
import com.valbetec.dms.pojos.FormFieldItem;
import com.valbetec.dms.pojos.PreviewInfo;
import com.valbetec.dms.pojos.User;
import com.valbetec.dms.pojos.WorkflowAvailableWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowFile;
import com.valbetec.dms.pojos.WorkflowObservingWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.pojos.WorkflowRequestBody;
import com.valbetec.dms.pojos.WorkflowRequestHeader;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.pojos.WorkflowTaskInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import dms.Device;
import dms.DmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkflowModelImplTest {
    /**
     * One model instance serves every sign-in within a test; only as() changes who is signed in.
     */
    private final WorkflowModel model = new WorkflowModelImpl();
    /**
     * Empty parameter map, passed wherever a fetch takes filters.
     */
    private final Map<String, String> none = new HashMap<>();
    private DmsServer server;

    /** Any of the model's listeners: keeps what it got. */
    private static class Got implements GenericWorkflowListener, SimpleListCallbackListener, ListCallbackListener,
            CallbackListener, SimpleCallbackListener, PreviewListener, WorkflowFormListener {
        /**
         * The success payload: an instance, a list, a string or a PreviewInfo, depending on which
         * overload ran.
         */
        Object value;
        /**
         * Form fields, set only by the two-argument onSuccess.
         */
        List<WorkflowRequestBody> fields;
        String failure;
        /**
         * Set by every callback, success or failure; got() waits on it.
         */
        boolean done;

        /**
         * Each single-result overload funnels into the two-argument onSuccess with no fields, so
         * one value slot serves every listener type.
         */
        public void onSuccess(List items) { onSuccess(items, null); }
        public void onSuccess() { onSuccess(null, null); }
        public void onSuccess(String result) { onSuccess(result, null); }
        public void onSuccess(PreviewInfo info) { onSuccess(info, null); }
        public void onSuccess(Object instance, List formData) { value = instance; fields = formData; done = true; }
        public void onFailure(String message) { failure = message; done = true; }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps one test's changes, such as a completed task, from
        // reaching the next test.
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void as(String user) {
        // Signs in with the login name followed by "-secret" as the password, for example
        // anna-secret.
        Device.signIn(server, user, user + "-secret");
    }

    private Got got(Consumer<Got> call) {
        Got got = new Got();
        call.accept(got);
        // Returns only after a callback has set done, so the asserts see its result.
        Device.idleUntil(() -> got.done);
        return got;
    }

    private <T> List<T> list(Consumer<Got> call) {
        Got got = got(call);
        assertNull(got.failure);
        // Unchecked cast: the caller's type argument picks the element type.
        return (List<T>) got.value;
    }

    private List<WorkflowTaskInstance> tasks() {
        return list(l -> model.fetchWorkflowTasks(none, l));
    }

    @Test
    public void listsAreTheUsersOwn() {
        as("anna");
        assertEquals("Leave request", this.<WorkflowAvailableWorkflowInstance>list(l -> model.fetchAvailableWorkflows(none, l)).get(0).getName());
        assertEquals("Summer holiday", this.<WorkflowRequestInstance>list(l -> model.fetchWorkflowRequests(none, l)).get(0).getName());
        assertEquals("Could you start a day later?", this.<WorkflowQueryInstance>list(l -> model.fetchWorkflowQueries(none, l)).get(0).getMessage());
        // anna has requests and queries but no tasks. ben holds the approval task and observes her
        // request.
        assertTrue(tasks().isEmpty());
        as("ben");
        assertEquals("Approve leave", tasks().get(0).getName());
        assertEquals("Summer holiday", this.<WorkflowObservingWorkflowInstance>list(l -> model.fetchObservingWorkflows(none, l)).get(0).getName());
    }

    @Test
    public void startFormThenStartGivesTheAssigneeATask() {
        as("anna");
        // initiateWorkflow answers with the start form's header as value, plus its fields, the
        // third of which is titled Days.
        Got form = got(l -> model.initiateWorkflow("10", l));
        assertEquals("Leave request", ((WorkflowRequestHeader) form.value).getName());
        assertEquals("Days", form.fields.get(2).getTitle());
        FormField filled = new FormField();
        // Fills field 13 with 3. The started request's details later show that value in their
        // third field.
        filled.getFields().add(new FormFieldItem("13", "3"));
        assertNull(got(l -> model.startWorkflow("10", "1", "Conference", filled, l)).failure);
        // The new request comes second in anna's list, after the seeded one.
        WorkflowRequestInstance started = this.<WorkflowRequestInstance>list(l -> model.fetchWorkflowRequests(none, l)).get(1);
        assertEquals("Conference", started.getName());
        assertEquals("3", got(l -> model.getInstanceDetails(started.getId(), l)).fields.get(2).getValue());
        as("ben");
        // Starting the request gives the assignee ben a second task.
        assertEquals("Conference", tasks().get(1).getWkfProcessInstanceName());
    }

    @Test
    public void taskDetailsDocumentsAttachAndComplete() throws Exception {
        as("ben");
        String task = tasks().get(0).getId();
        Got details = got(l -> model.getTaskDetails(task, l));
        assertEquals("Summer holiday", ((WorkflowTaskInstance) details.value).getWkfProcessInstanceName());
        // Task details carry the request's form, whose third field holds the seeded value 10.
        assertEquals("10", details.fields.get(2).getValue());
        File file = File.createTempFile("plan", ".txt");
        // An empty temp file is attached to the task. The returned GUID is the one that the task's
        // document list and the preview check then use.
        String guid = (String) got(l -> model.attachWorkflowFile(file, null, task, l)).value;
        assertEquals(guid, this.<WorkflowFile>list(l -> model.getTaskDocuments(task, l)).get(0).getFileGUID());
        PreviewInfo preview = (PreviewInfo) got(l -> model.checkPreviewAvailability(guid, l)).value;
        assertTrue(preview.isAvailable() && preview.isText());
        Form<FormFieldItem> form = new Form<>();
        form.getFields().add(new FormFieldItem("14", "Family trip, approved"));
        // Completing with outcome APPROVED and a comment removes the task from ben's list. A
        // second completion then fails with the server's message.
        assertNull(got(l -> model.completeTask(task, "APPROVED", form, null, null, "Enjoy", l)).failure);
        assertTrue(tasks().isEmpty());
        assertEquals("The task is COMPLETED", got(l -> model.completeTask(task, "APPROVED", form, null, null, null, l)).failure);
    }

    @Test
    public void delegateToAUserOfTheUsersList() {
        as("ben");
        // Searching for ANN finds the user kept for delegation. A second listing with arguments 1
        // and 1 and no search text returns ben.
        List<User> found = list(l -> model.getUsersList(0, 10, "ANN", l));
        assertEquals("ben", this.<User>list(l -> model.getUsersList(1, 1, null, l)).get(0).getLoginName());
        String task = tasks().get(0).getId();
        // An unknown user is refused. Delegating to the found user's email then moves the task to
        // anna.
        assertEquals("No user carl", got(l -> model.delegateTask(task, "carl", "Please", l)).failure);
        assertNull(got(l -> model.delegateTask(task, found.get(0).getEmail(), "Please", l)).failure);
        assertTrue(tasks().isEmpty());
        as("anna");
        assertEquals("anna", tasks().get(0).getAssignedToLoginName());
    }

    @Test
    public void historyListsTheRequestsTasks() {
        as("anna");
        // The history of request 20 holds one task, assigned to ben.
        List<WorkflowTaskInstance> history = list(l -> model.getWorkflowHistory("20", l));
        assertEquals(1, history.size());
        assertEquals("ben", history.get(0).getAssignedToLoginName());
    }
}
