/*
 * Declares the Retrofit calls for workflows and the user lookup they need. These calls list
 * definitions, own requests, tasks, observed instances and queries, and fetch forms, details,
 * documents and history. Others start, complete, delegate and cancel work, add queries and attach
 * files. List calls take a QueryMap of options that the caller builds and return a
 * StandardResponse, while lookups by one id return a SimpleListResponse or a form response. Form
 * fields, query values and parts marked Nullable are left out of the request when null, and each
 * method returns an unexecuted Call.
 */
package com.valbetec.dms.model.retrofits;

import com.google.gson.JsonObject;
import com.valbetec.dms.pojos.BasicResponse;
import com.valbetec.dms.pojos.LookUpItem;
import com.valbetec.dms.pojos.PreviewResponse;
import com.valbetec.dms.pojos.SimpleListResponse;
import com.valbetec.dms.pojos.StandardResponse;
import com.valbetec.dms.pojos.User;
import com.valbetec.dms.pojos.WorkflowAttachFileResponse;
import com.valbetec.dms.pojos.WorkflowAvailableWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowFile;
import com.valbetec.dms.pojos.WorkflowFormResponse;
import com.valbetec.dms.pojos.WorkflowObservingWorkflowInstance;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.pojos.WorkflowTaskInstance;

import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WorkflowRetrofit {
    /**
     * The options map supplies whatever paging or filtering query keys the caller chooses.
     * Retrofit rejects a null key or value in it, so an absent option must be left out of the map
     * rather than set to null.
     */
    @GET("/server/user/api/v7/wkf/definition/list.json")
    Call<StandardResponse<WorkflowAvailableWorkflowInstance>> fetchAvailableWorkflows(@QueryMap Map<String, String> options);

    /**
     * Keyed by process instance id, whereas getTaskDetails below keys by task instance id; both
     * return a WorkflowFormResponse.
     */
    @GET("/server/user/api/v7/wkf/instance/getDetails.json")
    Call<WorkflowFormResponse> getInstanceDetails(
            @Query("processInstanceId") String instanceId);

    @GET("/server/user/api/v7/wkf/myInstance/list.json")
    Call<StandardResponse<WorkflowRequestInstance>> fetchWorkflowRequests(@QueryMap Map<String, String> options);

    @GET("/server/user/api/v7/wkf/myTask/list.json")
    Call<StandardResponse<WorkflowTaskInstance>> fetchWorkflowTasks(@QueryMap Map<String, String> options);

    @GET("/server/user/api/v7/wkf/myTask/getDetails.json")
    Call<WorkflowFormResponse> getTaskDetails(@Query("taskInstanceId") String instanceId);

    /**
     * The id sent is the workflow instance id as wkfInstanceId, not a task instance id.
     */
    @GET("/server/user/api/v7/wkf/file/list.json")
    Call<SimpleListResponse<WorkflowFile>> getTaskDocuments(@Query("wkfInstanceId") String instanceId);

    @GET("/server/user/api/v7/wkf/observeInstance/list.json")
    Call<StandardResponse<WorkflowObservingWorkflowInstance>> fetchObservingWorkflows(@QueryMap Map<String, String> options);

    /**
     * wkfTaskInstanceIds is one string, so several tasks can be delegated in one call; a null
     * comment is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/wkf/myTask/delegate.json")
    Call<BasicResponse> delegateTask(
            @Field("wkfTaskInstanceIds") String instanceIds,
            @Field("delegateToLoginName") String loginName,
            @Nullable @Field("delegationComment") String comment);

    /**
     * page and size are primitive ints and so are always sent, while a null searchText is left out
     * of the URL.
     */
    @GET("/server/user/api/v7/user/list.json")
    Call<StandardResponse<User>> getUsersList(@Query("page") int pageNo,
                                              @Query("size") int size,
                                              @Nullable @Query("searchText") String criteria);

    /**
     * Fetches the evaluated values of a component that depends on other field values.
     * @param id {String} The id of the component for which the dependent values are fetched.
     * It is FormField's fieldReferenceId.
     * @param criteria {String} The condition applied on other fields' values to evaluate the values of the component.
     * @return SimpleListResponse {SimpleListResponse} The result of the look up fields.
     */
    @GET("/server/user/api/v7/wkf/lookup/evaluate.json")
    Call<SimpleListResponse<LookUpItem>> evaluateLookUp(
            @Query("fieldReferenceId") String id,
            @Query("criteria") String criteria);

    /**
     * History is fetched as the task list of one process instance, keyed by processInstanceId.
     */
    @GET("/server/user/api/v7/wkf/request/task/list.json")
    Call<SimpleListResponse<WorkflowTaskInstance>> getWorkflowHistory(
            @Query("processInstanceId") String id);

    /**
     * formData is a single string field, so the caller serializes the form's values itself;
     * priority is also sent as a string.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/wkf/instance/start.json")
    Call<BasicResponse> startWorkflow(@Field("name") String instanceName,
                                      @Field("definitionId") String definitionId,
                                      @Field("priority") String priority,
                                      @Field("formData") String formData);

    /**
     * The file part must carry its own form-data name, as with document uploads. formTaskMapId and
     * wkfTaskInstanceId are both nullable, so either part may be omitted.
     */
    @Multipart
    @POST("/server/user/api/v7/wkf/file/add.json")
    Call<WorkflowAttachFileResponse> attachWorkflowFile(@Part MultipartBody.Part file,
                                                  @Nullable @Part("formTaskMapId") Integer formTaskMapId,
                                                  @Nullable @Part("wkfTaskInstanceId") Integer wkfTaskInstanceId);

    /**
     * Unlike the file and folder preview check, this one sends only the file id, with no file
     * type.
     */
    @GET("/server/user/api/v7/wkf/file/preview.json")
    Call<PreviewResponse> checkWorkflowFilePreviewAvailability(@Query("fileId") String fileId);

    /**
     * Fetches the start form of a workflow definition by its id.
     */
    @GET("/server/user/api/v7/wkf/startForm/get.json")
    Call<WorkflowFormResponse> initiateWorkflow(@Query("definitionId") String definitionId);

    /**
     * The caller prepares taskStatus, formData and the three nullable fields as strings; a null
     * taskFileDetails, comment or reason is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/wkf/task/complete.json")
    Call<BasicResponse> completeTask(@Field("wkfTaskInstanceId") String wfTaskInstanceId,
                                     @Field("taskStatus")String taskStatus,
                                     @Field("formData") String formData,
                                     @Nullable @Field("taskFileDetails") String taskFileDetails,
                                     @Nullable @Field("comment") String comment,
                                     @Nullable @Field("reason") String reason);

    /**
     * A null reason is dropped, so a cancellation can be sent without one.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/wkf/instance/cancel.json")
    Call<BasicResponse> cancelRequest(@Field("processInstanceId") String wfInstanceId,
                                      @Nullable @Field("reason") String reason);

    @GET("/server/user/api/v7/wkf/query/list.json")
    Call<StandardResponse<WorkflowQueryInstance>> fetchWorkflowQueries(@QueryMap Map<String, String> options);

    /**
     * parentId is the id the new message is added under.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/wkf/query/add.json")
    Call<BasicResponse> addQuery(@Field("parentId") String id,
                                 @Field("message")String message);

    /**
     * Parses each item as a WorkflowQueryInstance, whereas getQueryInfo below keeps items as raw
     * Gson JsonObjects for the caller to read.
     */
    @GET("/server/user/api/v7/wkf/query/getDetails.json")
    Call<SimpleListResponse<WorkflowQueryInstance>> getQueryDetails(
            @Query("id") String id);

    @GET("/server/user/api/v7/wkf/query/getInfo.json")
    Call<SimpleListResponse<JsonObject>> getQueryInfo(
            @Query("id") String id);
}
