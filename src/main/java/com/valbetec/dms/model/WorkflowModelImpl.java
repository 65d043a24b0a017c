package com.valbetec.dms.model;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.GenericWorkflowListener;
import com.valbetec.dms.listeners.ImageCallbackListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.QueryInfoListener;
import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.listeners.SimpleListCallbackListener;
import com.valbetec.dms.listeners.WorkflowFormListener;
import com.valbetec.dms.model.interfaces.WorkflowModel;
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

public class WorkflowModelImpl implements WorkflowModel {


    @Override
    public void fetchAvailableWorkflows(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowAvailableWorkflowInstance> modelAvailableWorkflowsListener) {
    }

    @Override
    public void fetchObservingWorkflows(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowObservingWorkflowInstance> modelObservingWorkflowsListener) {
    }

    @Override
    public void fetchWorkflowRequests(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowRequestInstance> modelWorkflowRequestsListener) {
    }

    @Override
    public void getQueryDetails(final String queryId, final SimpleListCallbackListener<WorkflowQueryInstance> modelQueryDetailsListener) {
    }

    @Override
    public void getQueryInfo(final String queryId, final QueryInfoListener modelQueryInfoListener) {
    }

    @Override
    public void addQuery(final String queryId, final String queryDescription, final CallbackListener modelAddQueryListener) {
    }

    @Override
    public void fetchUserAvatar(final String emailId, final ImageCallbackListener modelUserAvatarListener) {
    }

    @Override
    public void fetchWorkflowTasks(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowTaskInstance> modelWorkflowTasksListener) {
    }

    @Override
    public void fetchWorkflowQueries(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowQueryInstance> modelWorkflowQueriesListener) {
    }

    @Override
    public void initiateWorkflow(final String workflowId, final WorkflowFormListener<WorkflowRequestHeader> modelInitiateWorkflowListener) {
    }

    @Override
    public void getWorkflowHistory(final String requestId, final SimpleListCallbackListener<WorkflowTaskInstance> modelWorkflowHistoryListener) {
    }

    @Override
    public void cancelRequest(final String requestId, @Nullable final String comment, final CallbackListener modelCancelRequestListener) {
    }

    @Override
    public void getInstanceDetails(final String requestId, final WorkflowFormListener<WorkflowRequestInstance> modelInstanceDetailsListener) {
    }

    @Override
    public void checkPreviewAvailability(final String guid, final PreviewListener modelPreviewListener) {
    }

    @Override
    public void getTaskDocuments(final String taskId, final SimpleListCallbackListener<WorkflowFile> modelTaskDocumentsListener) {
    }

    @Override
    public void delegateTask(final String taskId, final String emailId, final String comments, final CallbackListener modelDelegateTaskListener) {
    }

    @Override
    public void attachWorkflowFile(final File file, @Nullable final String fileGUID, @Nullable final String taskId, final SimpleCallbackListener modelAttachWorkflowFileListener) {
    }

    @Override
    public void completeTask(final String taskId, @Nullable final String taskName, final Form<FormFieldItem> form, @Nullable final WorkflowAttachedReferenceDocs workflowAttachedReferenceDocs, @Nullable final String linkedRequestId, @Nullable final String comments, final CallbackListener modelCompleteTaskListener) {
    }

    @Override
    public void getTaskDetails(final String taskId, final WorkflowFormListener<WorkflowTaskInstance> modelTaskDetailsListener) {
    }

    @Override
    public void getUsersList(final int pageIndex, final int pageSize, final @Nullable String filter, final ListCallbackListener<User> listCallbackListener) {
    }

    @Override
    public void startWorkflow(final String workflowId, final String userId, final String comment, final FormField form, final CallbackListener modelStartRequestListener) {
    }
}
