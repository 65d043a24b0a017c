package com.valbetec.dms.model.retrofits;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PreviewRetrofit {
    /**
     * The whole text of a text or SDN file, as plain text.
     */
    @GET("/server/user/api/v7/file/getText.json")
    Call<ResponseBody> fetchText(@Query("fileId") String fileId,
                                 @Query("fileType") String fileType,
                                 @Query("revisionNumber") int revision);
}
