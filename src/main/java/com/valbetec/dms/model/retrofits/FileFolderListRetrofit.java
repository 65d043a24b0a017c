package com.valbetec.dms.model.retrofits;

import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.ShareLinkResponse;
import com.valbetec.dms.pojos.SimpleListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The calls whose whole path is one of ModelConstants' paths: lists, search and share links. */
public interface FileFolderListRetrofit {
    @GET
    Call<SimpleListResponse<FileFolder>> list(@Url String path, @QueryMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST
    Call<ShareLinkResponse> shareLink(@Url String path, @FieldMap Map<String, String> fields);
}
