package com.valbetec.dms.model.retrofits;

import com.valbetec.dms.model.misc.ModelConstants;
import com.valbetec.dms.pojos.SimpleListResponse;
import com.valbetec.dms.pojos.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthRetrofit {
    /**
     * The session comes back as a cookie; the signed-in user is the only item.
     */
    @FormUrlEncoded
    @POST(ModelConstants.LOGIN_API)
    Call<SimpleListResponse<User>> login(@Field("loginName") String loginName,
                                         @Field("password") String password);
}
