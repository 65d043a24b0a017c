/*
 * Declares the Retrofit calls for file and folder work on the server: creating folders, uploading,
 * renaming, deleting, restoring, favorites, properties, preview checks and emptying the recycle
 * bin. Every endpoint except the preview check puts the caller's container name into the path, so
 * one interface serves each container. Form-encoded calls send text fields and the two upload
 * calls send multipart bodies. Each method returns an unexecuted Call that the caller must enqueue
 * or execute.
 */
package com.valbetec.dms.model.retrofits;

import com.valbetec.dms.pojos.BasicResponse;
import com.valbetec.dms.pojos.CreateFolderResponse;
import com.valbetec.dms.pojos.DeletionResponse;
import com.valbetec.dms.pojos.PreviewResponse;
import com.valbetec.dms.pojos.PropertiesResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FileFolderFunctionsRetrofit {
    /**
     * Sends name and parentId as form fields, and folderAttributes adds any further fields.
     * Retrofit rejects a null key or value in that map, while a null name or parentId is left out
     * of the form.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/folder/add.json")
    Call<CreateFolderResponse>createFolder(@Path("container") String container,
                                           @Field("name") String folderName,
                                           @Field("parentId")String parentId,
                                           @FieldMap Map<String, String> folderAttributes);

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part passed in must
     * already hold its own form-data name and filename; folderId and each map entry become further
     * named parts, converted by the Retrofit converter in use.
     */
    @Multipart
    @POST("/server/user/api/v7/{container}/file/create.json")
    Call<BasicResponse> uploadFile(@Path("container") String container,
                                   @Part MultipartBody.Part file,
                                   @Part("folderId") Integer id,
                                   @PartMap Map<String, Integer> fileAttributes);

    /**
     * Takes the same parts as uploadFile but posts them to file/add.json instead of
     * file/create.json.
     */
    @Multipart
    @POST("/server/user/api/v7/{container}/file/add.json")
    Call<BasicResponse> uploadShareFile(@Path("container") String container,
                                        @Part MultipartBody.Part file,
                                        @Part("folderId") Integer id,
                                        @PartMap Map<String, Integer> fileAttributes);

    /**
     * The caller picks the delete operation through the endpoint segment. fileIds and folderIds
     * are single strings, so several ids can travel in one field, and a null one is dropped from
     * the form, so a call can name only files or only folders.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/{endpoint}")
    Call<DeletionResponse> deleteFileFolder(@Path("container") String container,
                                            @Path("endpoint")String endPoint,
                                            @Field("fileIds") String fileIds,
                                            @Field("folderIds") String folderIds,
                                            @Field("permanentDelete") String permanentDelete);

    /**
     * Sends to file/rename.json; renameShareFile below sends the same fields to file/edit.json.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/file/rename.json")
    Call<BasicResponse> renameFile(@Path("container") String container,
                                       @Field("fileId") String fileId,
                                       @Field("fileName") String fileName,
                                       @FieldMap Map<String, String> fileAttributes);

    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/file/edit.json")
    Call<BasicResponse> renameShareFile(@Path("container") String container,
                                   @Field("fileId") String fileId,
                                   @Field("fileName") String fileName,
                                   @FieldMap Map<String, String> fileAttributes);

    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/folder/edit.json")
    Call<BasicResponse> renameFolder(@Path("container") String container,
                                 @Field("folderId") String folderId,
                                 @Field("name") String folderName);

    /**
     * The addOrRemove segment selects adding or removing. Unlike deletion, fileIds and folderIds
     * here are single Integers, and a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/{addOrRemove}")
    Call<BasicResponse> addOrRemoveFavorites(@Path("container") String container,
                                             @Path("addOrRemove") String addOrRemove,
                                             @Field("fileIds") Integer fileIds,
                                             @Field("folderIds") Integer folderIds,
                                             @FieldMap Map<String, String> fileFolderAttributes);

    /**
     * Null fileId or folderId query values are left out of the URL, so a caller can ask about a
     * file or a folder by filling just one of them.
     */
    @GET("/server/user/api/v7/{container}/{endpoint}")
    Call<PropertiesResponse> fetchProperties(@Path("container")String container,
                                             @Path("endpoint")String endPoint,
                                             @Query("fileId") String fileId,
                                             @Query("folderId") String folderId);

    /**
     * Only this path has no container segment, and the fileType query is sent alongside the id.
     */
    @GET("/server/user/api/v7/file/preview.json")
    Call<PreviewResponse> checkPreviewAvailability(@Query("fileId") String fileId,
                                                   @Query("fileType") String fileType);

    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/recyclebin/restore.json")
    Call<BasicResponse> restoreFileFolder(@Path("container") String container,
                                          @Field("fileIds") String fileIds,
                                          @Field("folderIds") String folderIds);

    /**
     * The container goes into the path and is sent again as the containerId field.
     */
    @FormUrlEncoded
    @POST("/server/user/api/v7/{container}/recyclebin/empty.json")
    Call<BasicResponse> emptyRecycleBin(@Path("container") String container,
                                        @Field("containerId") String containerId);
}
