/*
 * Declares the workflow operations a model provides: listing available definitions, observed
 * instances, own requests, tasks and queries, reading details and history, and acting on tasks and
 * requests. Every method returns void and hands its outcome to a listener whose type follows the
 * shape of the result. GenericWorkflowListener serves filtered lists driven by a parametersMap,
 * SimpleListCallbackListener serves lists keyed by one id, WorkflowFormListener serves
 * form-bearing details, and CallbackListener serves actions without data. Requests, tasks, queries
 * and workflows are all named by String ids.
 */
package com.valbetec.dms.model.interfaces;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.GenericWorkflowListener;
import com.valbetec.dms.listeners.ImageCallbackListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.QueryInfoListener;
import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.listeners.SimpleListCallbackListener;
import com.valbetec.dms.listeners.WorkflowFormListener;
import com.valbetec.dms.pojos.Form;
import com.valbetec.dms.pojos.FormField;
import com.valbetec.dms.pojos.FormFieldItem;
import com.valbetec.dms.pojos.User;
import com.valbetec.dms.pojos.WorkflowAttachedReferenceDocs;
import com.valbetec.dms.pojos.WorkflowAvailableWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowFile;
import com.valbetec.dms.pojos.WorkflowObservingWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.pojos.WorkflowRequestHeader;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.pojos.WorkflowTaskInstance;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

public interface WorkflowModel {
    void fetchAvailableWorkflows(final Map<String, String> parametersMap,
                                 final GenericWorkflowListener<WorkflowAvailableWorkflowInstance>
                                         modelAvailableWorkflowsListener);

    void fetchObservingWorkflows(final Map<String, String> parametersMap,
                                 final GenericWorkflowListener<WorkflowObservingWorkflowInstance>
                                         modelObservingWorkflowsListener);

    void fetchWorkflowRequests(final Map<String, String> parametersMap,
                               final GenericWorkflowListener<WorkflowRequestInstance>
                                      modelWorkflowRequestsListener);

    /**
     * Takes the same queryId as getQueryInfo but returns its result as a list of
     * WorkflowQueryInstance rather than through a QueryInfoListener.
     */
    void getQueryDetails(final String queryId,
                         final SimpleListCallbackListener<WorkflowQueryInstance>
                                modelQueryDetailsListener);

    void getQueryInfo(final String queryId,
                      final QueryInfoListener
                              modelQueryInfoListener);

    void addQuery(final String queryId,
                             final String queryDescription,
                             final CallbackListener
                                     modelAddQueryListener);

    /**
     * The avatar is looked up by email address, and the result is delivered through an
     * ImageCallbackListener rather than a data listener.
     */
    void fetchUserAvatar(final String emailId,
                         final ImageCallbackListener
                                 modelUserAvatarListener);

    void fetchWorkflowTasks(final Map<String, String> parametersMap,
                            final GenericWorkflowListener<WorkflowTaskInstance>
                                    modelWorkflowTasksListener);

    void fetchWorkflowQueries(final Map<String, String> parametersMap,
                              final GenericWorkflowListener<WorkflowQueryInstance>
                                      modelWorkflowQueriesListener);

    /**
     * Yields a WorkflowRequestHeader form for the workflow id; startWorkflow also takes a
     * workflowId, plus a userId, a comment and a FormField.
     */
    void initiateWorkflow(final String workflowId,
                          final WorkflowFormListener<WorkflowRequestHeader>
                                  modelInitiateWorkflowListener);

    void getWorkflowHistory(final String requestId,
                            final SimpleListCallbackListener<WorkflowTaskInstance>
                                    modelWorkflowHistoryListener);

    /**
     * Only the comment may be null, so a cancel needs the request id and the listener but not a
     * reason.
     */
    void cancelRequest(final String requestId,
                       @Nullable final String comment,
                       final CallbackListener modelCancelRequestListener);

    void getInstanceDetails(final String requestId,
                            final WorkflowFormListener<WorkflowRequestInstance>
                                    modelInstanceDetailsListener);

    /**
     * Takes only a GUID, unlike the file listing model's variant, which also takes a module type.
     */
    void checkPreviewAvailability(final String guid,
                                  final PreviewListener modelPreviewListener);

    void getTaskDocuments(final String taskId,
                          final SimpleListCallbackListener<WorkflowFile>
                                  modelTaskDocumentsListener);

    void delegateTask(final String taskId,
                      final String emailId,
                      final String comments,
                      final CallbackListener modelDelegateTaskListener);

    /**
     * fileGUID and taskId may both be null; the result is reported through a
     * SimpleCallbackListener, not the CallbackListener used by the other actions.
     */
    void attachWorkflowFile(final File file, @Nullable final String fileGUID,
                            @Nullable final String taskId,
                            final SimpleCallbackListener modelAttachWorkflowFileListener);

    /**
     * Only taskId, form and the listener are required; the task name, reference documents, linked
     * request id and comments may each be null.
     */
    void completeTask(final String taskId,
                      @Nullable final String taskName,
                      final Form<FormFieldItem> form,
                      @Nullable final WorkflowAttachedReferenceDocs workflowAttachedReferenceDocs,
                      @Nullable final String linkedRequestId,
                      @Nullable final String comments,
                      final CallbackListener modelCompleteTaskListener);

    void getTaskDetails(final String taskId,
                        final WorkflowFormListener<WorkflowTaskInstance>
                                modelTaskDetailsListener);

    /**
     * Paged: pageIndex and pageSize select the page of users, and filter may be null.
     */
    void getUsersList(final int pageIndex, final int pageSize,
                      final @Nullable String filter,
                      final ListCallbackListener<User> listCallbackListener);

    /**
     * Unlike completeTask, none of these arguments is marked nullable, and the form is a single
     * FormField rather than a Form of FormFieldItem.
     */
    void startWorkflow(final String workflowId,
                       final String userId,
                       final String comment,
                       final FormField form,
                       final CallbackListener modelStartRequestListener);
}
