/*
 * Fetches the text content of a file revision as a string through the preview service, using one
 * eagerly built shared instance.
 */
package com.valbetec.dms.model;

import com.valbetec.dms.listeners.SimpleCallbackListener;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.retrofits.PreviewRetrofit;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewModelImpl {
    private static final PreviewModelImpl instance = new PreviewModelImpl();

    public static PreviewModelImpl getInstance() {
        return instance;
    }

    public void fetchText(String fileId, String fileType, int revision, final SimpleCallbackListener listener) {
        ModelHelper.getInstance().create(PreviewRetrofit.class).fetchText(fileId, fileType, revision)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx answer reports its code, for example "HTTP 404". A 2xx
                            // body is read whole into a string, and an IOException during the read
                            // reports its message instead.
                            if (response.isSuccessful())
                                listener.onSuccess(response.body().string());
                            else
                                listener.onFailure("HTTP " + response.code());
                        } catch (IOException e) {
                            listener.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure reports the throwable's message, which may be null.
                        listener.onFailure(t.getMessage());
                    }
                });
    }
}
