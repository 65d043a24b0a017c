/*
 * Keeps the signed-in server, session cookie and user in a private preferences file named
 * "session" and builds the HTTP clients every model calls through. Each request sent on the shared
 * OkHttp client gets the app's User-Agent and, once login has stored one, the session cookie read
 * fresh from preferences. create() rebuilds its Retrofit only when the stored base URL changes,
 * and it needs login() to have stored a base URL first. FileDownloadTask runs ranged downloads on
 * the caller's thread. ResponseCallback turns Retrofit answers into either a success or a single
 * message string.
 */
package com.valbetec.dms.model.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valbetec.dms.ValbeTec;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.FileListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.model.misc.ModelConstants;
import com.valbetec.dms.model.retrofits.AuthRetrofit;
import com.valbetec.dms.pojos.BasicResponse;
import com.valbetec.dms.pojos.PreviewResponse;
import com.valbetec.dms.pojos.SimpleListResponse;
import com.valbetec.dms.pojos.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the session (base URL, session cookie, user) and builds the Retrofit client every model
 * uses: the session cookie goes with each call and callbacks run on the main looper.
 */
public class ModelHelper {
    /**
     * Name of the preferences file; login writes the three keys below together in one edit.
     */
    private static final String PREFS = "session";
    private static final String BASE_URL = "baseUrl";
    private static final String SESSION_ID = "sessionId";
    private static final String USER = "user";
    /**
     * Created when the class loads, so every caller shares this one client and its cached
     * Retrofit.
     */
    private static final ModelHelper instance = new ModelHelper();

    public static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Posts each command through a new Handler on the main looper, so Retrofit callbacks built
     * with it run on the UI thread.
     */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // Copies the outgoing request; header() replaces any value the caller set, so a
                // stored session overrides a Cookie passed in by a caller.
                Request.Builder request = chain.request().newBuilder()
                        .header("User-Agent", ModelConstants.UserAgent);
                // Read on every request rather than cached, so a session saved or cleared by login
                // applies to the very next call.
                String sessionId = getSessionIdFromPrefs();
                // Before login, or right after login clears the old session, requests go out with
                // no Cookie header.
                if (sessionId != null)
                    request.header("Cookie", sessionId);
                return chain.proceed(request.build());
            })
            .build();
    /**
     * Retrofit for the last base URL seen; only create() reads or replaces it, under its lock.
     */
    private Retrofit retrofit;

    public static ModelHelper getInstance() {
        return instance;
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return ValbeTec.getValbeTecContext().getSharedPreferences(PREFS, 0);
    }

    public String getBaseUrl() {
        return prefs().getString(BASE_URL, null);
    }

    /**
     * @return the session cookie as the Cookie header sends it ("JSESSIONID=...")
     */
    public String getSessionIdFromPrefs() {
        return prefs().getString(SESSION_ID, null);
    }

    public User getUserDetailsFromPrefs() {
        // Gson returns null for a null JSON string, so this gives null when no user has been
        // stored.
        return GSON.fromJson(prefs().getString(USER, null), User.class);
    }

    /**
     * Calls made directly on this client also pass through the cookie interceptor.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The Retrofit client of the signed-in server.
     */
    public synchronized <T> T create(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().equals(HttpUrl.get(baseUrl + "/")))
            retrofit = build(baseUrl + "/");
        return retrofit.create(service);
    }

    /**
     * All Retrofits share the one OkHttp client, so the interceptor covers them, and their
     * callbacks arrive through MAIN_THREAD.
     */
    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /**
     * Signs in and keeps the session. A malformed URL fails with INVALID_URL, anything else that
     * does not sign in with LOGIN_FAILED.
     */
    public void login(String serverUrl, String loginName, String password, final CallbackListener listener) {
        // HttpUrl.parse returns null for input that is not an http or https URL, such as a bare
        // "host/dms", and that ends here with INVALID_URL.
        final HttpUrl url = HttpUrl.parse(serverUrl.trim());
        if (url == null) {
            listener.onFailure(ModelConstants.INVALID_URL);
            return;
        }
        final String baseUrl = url.toString().replaceAll("/+$", "");
        // Clears the old cookie first so the interceptor sends no stale session with the login
        // request.
        prefs().edit().remove(SESSION_ID).apply();
        // Uses a one-off Retrofit for the new URL rather than create(), because the new base URL
        // is saved only after the login succeeds.
        build(baseUrl + "/").create(AuthRetrofit.class).login(loginName, password)
                .enqueue(new Callback<SimpleListResponse<User>>() {
                    @Override
                    public void onResponse(Call<SimpleListResponse<User>> call, Response<SimpleListResponse<User>> response) {
                        SimpleListResponse<User> body = response.body();
                        String cookie = response.headers().get("Set-Cookie");
                        // Success needs all four: a parsed body, its success flag, a Set-Cookie
                        // header and at least one user; otherwise nothing is saved and the session
                        // stays cleared.
                        if (body == null || !body.isSuccess() || cookie == null || body.getItems().isEmpty()) {
                            listener.onFailure(ModelConstants.LOGIN_FAILED);
                            return;
                        }
                        // Keeps only the cookie's name=value part: "JSESSIONID=abc; Path=/;
                        // HttpOnly" is stored as "JSESSIONID=abc", and the first user of the list
                        // is stored as JSON.
                        prefs().edit()
                                .putString(BASE_URL, baseUrl)
                                .putString(SESSION_ID, cookie.split(";")[0])
                                .putString(USER, GSON.toJson(body.getItems().get(0)))
                                .apply();
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<SimpleListResponse<User>> call, Throwable t) {
                        // Network errors and cancellations report the same LOGIN_FAILED as a
                        // refused login.
                        listener.onFailure(ModelConstants.LOGIN_FAILED);
                    }
                });
    }

    public static FileDownloadTask createDownloadTask(String url, String sessionId, FileListener listener, long offset) {
        return new FileDownloadTask(url, sessionId, listener, offset);
    }

    /**
     * Downloads a file from an offset (a ranged GET) on the calling thread, reporting its length,
     * progress and bytes; abort() from another thread ends it with onCancelled.
     */
    public static class FileDownloadTask {
        private final String url;
        private final String sessionId;
        private final FileListener listener;
        private final long offset;
        /**
         * Written by execute() and read by abort() from another thread, hence volatile; it stays
         * null until execute() starts.
         */
        private volatile okhttp3.Call call;
        /**
         * Lets execute() tell an IOException caused by abort() apart from a real failure.
         */
        private volatile boolean aborted;

        FileDownloadTask(String url, String sessionId, FileListener listener, long offset) {
            this.url = url;
            this.sessionId = sessionId;
            this.listener = listener;
            this.offset = offset;
        }

        /**
         * Blocks until the whole body is read; every listener callback runs on this calling
         * thread.
         */
        public void execute() {
            Request.Builder request = new Request.Builder().url(url).header("Cookie", sessionId);
            // An offset of 0 or less asks for the whole file, with no Range header.
            if (offset > 0)
                request.header("Range", "bytes=" + offset + "-");
            // Going through the shared client also runs its interceptor, which sets the User-Agent
            // and, when a session is stored, replaces this Cookie with the stored one.
            call = instance.client.newCall(request.build());
            long loaded = 0;
            try (okhttp3.Response response = call.execute()) {
                // Any status outside 200–299 ends the task with a message such as "HTTP 404".
                if (!response.isSuccessful()) {
                    listener.onFailure("HTTP " + response.code());
                    return;
                }
                // The total is the offset plus what remains: resuming at 1000 with 4000 bytes left
                // gives 5000.
                long total = offset + response.body().contentLength();
                listener.onPrepare(total);
                // Holds only the bytes from the offset onward in memory, and onSuccess hands over
                // just that part.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                    loaded += read;
                    // Percent of the whole file, worked out in long arithmetic: offset 1000,
                    // loaded 1500, total 5000 gives 50.
                    listener.progressUpdate((int) ((offset + loaded) * 100 / total));
                }
                listener.onSuccess(bytes.toByteArray());
            } catch (IOException e) {
                // cancel() makes the blocked read throw; onCancelled gets the byte position
                // reached so a later task can resume from it.
                if (aborted)
                    listener.onCancelled(offset + loaded);
                else
                    listener.onFailure(e.getMessage());
            }
        }

        public void abort() {
            // The flag is set before cancelling, so execute() sees it when the cancelled read
            // throws.
            aborted = true;
            if (call != null)
                call.cancel();
        }
    }

    /**
     * Hands a server answer to the listener: its body when the server says success, else the
     * server's message (or the HTTP status, or the network error).
     */
    public abstract static class ResponseCallback<T extends BasicResponse> implements Callback<T> {
        public abstract void onSuccess(T body);

        public abstract void onFailure(String message);

        /**
         * For calls whose body is not needed: success just signals the listener.
         */
        public static <T extends BasicResponse> ResponseCallback<T> done(final CallbackListener listener) {
            return new ResponseCallback<T>() {
                @Override
                public void onSuccess(T body) {
                    listener.onSuccess();
                }

                @Override
                public void onFailure(String message) {
                    listener.onFailure(message);
                }
            };
        }

        /**
         * Passes the preview info of a successful answer to the listener.
         */
        public static ResponseCallback<PreviewResponse> preview(final PreviewListener listener) {
            return new ResponseCallback<PreviewResponse>() {
                @Override
                public void onSuccess(PreviewResponse body) {
                    listener.onSuccess(body.getPreviewInfo());
                }

                @Override
                public void onFailure(String message) {
                    listener.onFailure(message);
                }
            };
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A body with its success flag set goes to onSuccess; any other body goes to onFailure
            // with the body's message.
            T body = response.body();
            if (body != null && body.isSuccess()) {
                onSuccess(body);
                return;
            }
            String message = body != null ? body.getMessage() : null;
            // When Retrofit parsed no body, as for a non-2xx status, the error body is read as a
            // BasicResponse to find the server's message.
            if (body == null && response.errorBody() != null) {
                try {
                    // Bodies that are not JSON or fail to read are swallowed here, so the message
                    // falls back to "HTTP <code>", such as "HTTP 500".
                    message = GSON.fromJson(response.errorBody().string(), BasicResponse.class).getMessage();
                } catch (Exception ignored) {
                }
            }
            onFailure(message != null ? message : "HTTP " + response.code());
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // String.valueOf turns a missing exception message into the text "null" rather than
            // passing null on.
            onFailure(String.valueOf(t.getMessage()));
        }
    }
}
