/*
 * Carries the workflow screens' requests to the server. Listings, queries, requests, tasks,
 * attachments and users go through the workflow Retrofit service, while the user avatar is fetched
 * with the shared OkHttp client. Small adapters turn each response into a listener call: one pair
 * passes on a response's item list, and another decodes a form response's instance with the shared
 * Gson and passes along its form fields. Every call is enqueued and returns at once, so results
 * arrive only through the listeners.
 */
package com.valbetec.dms.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.GenericWorkflowListener;
import com.valbetec.dms.listeners.ImageCallbackListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.QueryInfoListener;
import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.listeners.SimpleListCallbackListener;
import com.valbetec.dms.listeners.WorkflowFormListener;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.interfaces.WorkflowModel;
import com.valbetec.dms.model.misc.ModelConstants;
import com.valbetec.dms.model.retrofits.WorkflowRetrofit;
import com.valbetec.dms.model.upload.ProgressRequestBody;
import com.valbetec.dms.pojos.Form;
import com.valbetec.dms.pojos.FormField;
import com.valbetec.dms.pojos.FormFieldItem;
import com.valbetec.dms.pojos.QueryRecipient;
import com.valbetec.dms.pojos.SimpleListResponse;
import com.valbetec.dms.pojos.StandardResponse;
import com.valbetec.dms.pojos.User;
import com.valbetec.dms.pojos.WorkflowAttachFileResponse;
import com.valbetec.dms.pojos.WorkflowAttachedReferenceDocs;
import com.valbetec.dms.pojos.WorkflowAvailableWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowFile;
import com.valbetec.dms.pojos.WorkflowFormResponse;
import com.valbetec.dms.pojos.WorkflowObservingWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.pojos.WorkflowRequestHeader;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.pojos.WorkflowTaskInstance;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class WorkflowModelImpl implements WorkflowModel {

    /**
     * Asks ModelHelper for the service on every call, so this class holds no service of its own.
     */
    private WorkflowRetrofit api() {
        return ModelHelper.getInstance().create(WorkflowRetrofit.class);
    }

    /**
     * Adapter for StandardResponse lists. Java picks this overload for a GenericWorkflowListener,
     * so the matching service method must return a StandardResponse call, or enqueue will not
     * compile.
     */
    private static <T> ModelHelper.ResponseCallback<StandardResponse<T>> items(final GenericWorkflowListener<T> listener) {
        return new ModelHelper.ResponseCallback<StandardResponse<T>>() {
            @Override
            public void onSuccess(StandardResponse<T> body) {
                listener.onSuccess(body.getItems());
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        };
    }

    /**
     * Adapter for SimpleListResponse lists, picked for a SimpleListCallbackListener. Only the item
     * list reaches the listener.
     */
    private static <T> ModelHelper.ResponseCallback<SimpleListResponse<T>> items(final SimpleListCallbackListener<T> listener) {
        return new ModelHelper.ResponseCallback<SimpleListResponse<T>>() {
            @Override
            public void onSuccess(SimpleListResponse<T> body) {
                listener.onSuccess(body.getItems());
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        };
    }

    /** The form's instance as the listener's type, with the form's fields. */
    private static <T> ModelHelper.ResponseCallback<WorkflowFormResponse> form(final Class<T> type, final WorkflowFormListener<T> listener) {
        return new ModelHelper.ResponseCallback<WorkflowFormResponse>() {
            @Override
            public void onSuccess(WorkflowFormResponse body) {
                // The instance is decoded with the shared Gson into the given class, for example
                // WorkflowTaskInstance for getTaskDetails. The form data is passed on as the
                // response holds it.
                listener.onSuccess(ModelHelper.GSON.fromJson(body.getInstance(), type), body.getFormData());
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        };
    }

    @Override
    public void fetchAvailableWorkflows(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowAvailableWorkflowInstance> modelAvailableWorkflowsListener) {
        api().fetchAvailableWorkflows(parametersMap).enqueue(items(modelAvailableWorkflowsListener));
    }

    @Override
    public void fetchObservingWorkflows(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowObservingWorkflowInstance> modelObservingWorkflowsListener) {
        api().fetchObservingWorkflows(parametersMap).enqueue(items(modelObservingWorkflowsListener));
    }

    @Override
    public void fetchWorkflowRequests(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowRequestInstance> modelWorkflowRequestsListener) {
        api().fetchWorkflowRequests(parametersMap).enqueue(items(modelWorkflowRequestsListener));
    }

    @Override
    public void getQueryDetails(final String queryId, final SimpleListCallbackListener<WorkflowQueryInstance> modelQueryDetailsListener) {
        // A SimpleListCallbackListener selects the SimpleListResponse adapter, so the details
        // arrive as a plain item list.
        api().getQueryDetails(queryId).enqueue(items(modelQueryDetailsListener));
    }

    /** The server answers the query, then its recipient. */
    @Override
    public void getQueryInfo(final String queryId, final QueryInfoListener modelQueryInfoListener) {
        api().getQueryInfo(queryId).enqueue(new ModelHelper.ResponseCallback<SimpleListResponse<JsonObject>>() {
            @Override
            public void onSuccess(SimpleListResponse<JsonObject> body) {
                // Expects at least two items: the first is decoded as the query and the second as
                // the recipient, and any later items are ignored. Fewer than two items throws
                // IndexOutOfBoundsException inside this callback.
                List<JsonObject> items = body.getItems();
                modelQueryInfoListener.onSuccess(ModelHelper.GSON.fromJson(items.get(0), WorkflowQueryInstance.class),
                        ModelHelper.GSON.fromJson(items.get(1), QueryRecipient.class));
            }

            @Override
            public void onFailure(String message) {
                modelQueryInfoListener.onFailure(message);
            }
        });
    }

    @Override
    public void addQuery(final String queryId, final String queryDescription, final CallbackListener modelAddQueryListener) {
        api().addQuery(queryId, queryDescription).enqueue(ModelHelper.ResponseCallback.done(modelAddQueryListener));
    }

    /** The server finds the user by email or login name (the presenters pass login names). */
    @Override
    public void fetchUserAvatar(final String emailId, final ImageCallbackListener modelUserAvatarListener) {
        // Built from the base URL plus the avatar path, outside Retrofit. The builder
        // percent-encodes the id, so a space becomes %20, and a malformed base URL makes
        // HttpUrl.get throw IllegalArgumentException.
        HttpUrl url = HttpUrl.get(ModelHelper.getInstance().getBaseUrl() + ModelConstants.GET_USER_AVATAR_API)
                .newBuilder().addQueryParameter("emailId", emailId).build();
        ModelHelper.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this on its own background thread, so the body is decoded and the
                // response closed here, before the hand-off. A successful answer that is not an
                // image decodes to null and is reported by its code, for example "HTTP 200".
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                final String code = "HTTP " + response.code();
                response.close();
                // The code is captured before close, so the posted task needs nothing from the
                // response. The listener runs through ModelHelper.MAIN_THREAD rather than on
                // OkHttp's thread.
                ModelHelper.MAIN_THREAD.execute(() -> {
                    if (bitmap != null)
                        modelUserAvatarListener.onSuccess(bitmap);
                    else
                        modelUserAvatarListener.onFailure(code);
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // String.valueOf turns a missing exception message into the text "null", so the
                // listener never receives null.
                ModelHelper.MAIN_THREAD.execute(() -> modelUserAvatarListener.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    @Override
    public void fetchWorkflowTasks(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowTaskInstance> modelWorkflowTasksListener) {
        api().fetchWorkflowTasks(parametersMap).enqueue(items(modelWorkflowTasksListener));
    }

    @Override
    public void fetchWorkflowQueries(final Map<String, String> parametersMap, final GenericWorkflowListener<WorkflowQueryInstance> modelWorkflowQueriesListener) {
        api().fetchWorkflowQueries(parametersMap).enqueue(items(modelWorkflowQueriesListener));
    }

    @Override
    public void initiateWorkflow(final String workflowId, final WorkflowFormListener<WorkflowRequestHeader> modelInitiateWorkflowListener) {
        // The answer is decoded by form() into a WorkflowRequestHeader together with its form
        // data.
        api().initiateWorkflow(workflowId).enqueue(form(WorkflowRequestHeader.class, modelInitiateWorkflowListener));
    }

    @Override
    public void getWorkflowHistory(final String requestId, final SimpleListCallbackListener<WorkflowTaskInstance> modelWorkflowHistoryListener) {
        api().getWorkflowHistory(requestId).enqueue(items(modelWorkflowHistoryListener));
    }

    @Override
    public void cancelRequest(final String requestId, @Nullable final String comment, final CallbackListener modelCancelRequestListener) {
        // A null comment is passed to the service as it is.
        api().cancelRequest(requestId, comment).enqueue(ModelHelper.ResponseCallback.done(modelCancelRequestListener));
    }

    @Override
    public void getInstanceDetails(final String requestId, final WorkflowFormListener<WorkflowRequestInstance> modelInstanceDetailsListener) {
        api().getInstanceDetails(requestId).enqueue(form(WorkflowRequestInstance.class, modelInstanceDetailsListener));
    }

    @Override
    public void checkPreviewAvailability(final String guid, final PreviewListener modelPreviewListener) {
        // Workflow files use their own preview endpoint, which takes only the GUID.
        api().checkWorkflowFilePreviewAvailability(guid).enqueue(ModelHelper.ResponseCallback.preview(modelPreviewListener));
    }

    @Override
    public void getTaskDocuments(final String taskId, final SimpleListCallbackListener<WorkflowFile> modelTaskDocumentsListener) {
        api().getTaskDocuments(taskId).enqueue(items(modelTaskDocumentsListener));
    }

    /** The server takes the delegate's login name or email. */
    @Override
    public void delegateTask(final String taskId, final String emailId, final String comments, final CallbackListener modelDelegateTaskListener) {
        api().delegateTask(taskId, emailId, comments).enqueue(ModelHelper.ResponseCallback.done(modelDelegateTaskListener));
    }

    /** fileGUID goes as the form field mapping id the file belongs to (formTaskMapId). */
    @Override
    public void attachWorkflowFile(final File file, @Nullable final String fileGUID, @Nullable final String taskId, final SimpleCallbackListener modelAttachWorkflowFileListener) {
        // The file is sent as the multipart field "file". Its ProgressRequestBody has no callback
        // here, so no progress is reported.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(file));
        // Both ids must be numeric text or null. "15" becomes 15, null stays null, and non-numeric
        // text throws NumberFormatException before the request is made.
        api().attachWorkflowFile(part, fileGUID == null ? null : Integer.valueOf(fileGUID), taskId == null ? null : Integer.valueOf(taskId))
                .enqueue(new ModelHelper.ResponseCallback<WorkflowAttachFileResponse>() {
                    @Override
                    public void onSuccess(WorkflowAttachFileResponse body) {
                        // The listener receives the GUID the server gave to the stored file.
                        modelAttachWorkflowFileListener.onSuccess(body.getFileGUID());
                    }

                    @Override
                    public void onFailure(String message) {
                        modelAttachWorkflowFileListener.onFailure(message);
                    }
                });
    }

    /** taskName is the outcome sent as taskStatus; the endpoint has no field for linkedRequestId. */
    @Override
    public void completeTask(final String taskId, @Nullable final String taskName, final Form<FormFieldItem> form, @Nullable final WorkflowAttachedReferenceDocs workflowAttachedReferenceDocs, @Nullable final String linkedRequestId, @Nullable final String comments, final CallbackListener modelCompleteTaskListener) {
        // The form is sent as JSON text from the shared Gson. The reference docs are sent the same
        // way, or as null when absent, and the last argument is always null.
        api().completeTask(taskId, taskName, ModelHelper.GSON.toJson(form),
                workflowAttachedReferenceDocs == null ? null : ModelHelper.GSON.toJson(workflowAttachedReferenceDocs),
                comments, null).enqueue(ModelHelper.ResponseCallback.done(modelCompleteTaskListener));
    }

    @Override
    public void getTaskDetails(final String taskId, final WorkflowFormListener<WorkflowTaskInstance> modelTaskDetailsListener) {
        api().getTaskDetails(taskId).enqueue(form(WorkflowTaskInstance.class, modelTaskDetailsListener));
    }

    @Override
    public void getUsersList(final int pageIndex, final int pageSize, final @Nullable String filter, final ListCallbackListener<User> listCallbackListener) {
        // Same shape as the items adapters, but for a ListCallbackListener, which those overloads
        // do not accept. The page index, page size and filter are sent as given.
        api().getUsersList(pageIndex, pageSize, filter).enqueue(new ModelHelper.ResponseCallback<StandardResponse<User>>() {
            @Override
            public void onSuccess(StandardResponse<User> body) {
                listCallbackListener.onSuccess(body.getItems());
            }

            @Override
            public void onFailure(String message) {
                listCallbackListener.onFailure(message);
            }
        });
    }

    /** The comment names the request; the server starts it for the signed-in user (userId is not sent). */
    @Override
    public void startWorkflow(final String workflowId, final String userId, final String comment, final FormField form, final CallbackListener modelStartRequestListener) {
        // The service receives comment, workflowId, null, then the form as JSON text, an order
        // that differs from this method's parameters.
        api().startWorkflow(comment, workflowId, null, ModelHelper.GSON.toJson(form)).enqueue(ModelHelper.ResponseCallback.done(modelStartRequestListener));
    }
}
