/*
 * Sets up the application at start. It keeps the running Application in a static field, so code
 * without a Context can reach one; that field is null until onCreate runs. It then configures the
 * shared image loader and the SVG loader, each with a downloader that copies a header map from the
 * display options onto the HTTP request.
 */
package com.valbetec.dms;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.valbetec.dms.model.core.SvgImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

public class ValbeTec extends Application {
    private static ValbeTec valbeTec;

    public static Context getValbeTecContext() {
        return valbeTec;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        valbeTec = this;
        init(ImageLoader.getInstance(), new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new HeaderImageDownloader(this)));
        init(SvgImageLoader.getInstance(), SvgImageLoader.configure(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new HeaderImageDownloader(this))));
    }

    private static void init(ImageLoader loader, ImageLoaderConfiguration.Builder configuration) {
        // Destroying a loader that is already set up lets the new configuration take effect,
        // because Universal Image Loader's init keeps the first configuration and ignores later
        // ones.
        if (loader.isInited())
            loader.destroy();
        loader.init(configuration.build());
    }

    /**
     * Sends the headers given as the display options' extraForDownloader (the session Cookie).
     */
    private static class HeaderImageDownloader extends BaseImageDownloader {
        HeaderImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection connection = super.createConnection(url, extra);
            // Any other extra, null included, leaves the connection as the base class built it.
            // Each key and value goes through String.valueOf, so a null value is sent as the text
            // "null".
            if (extra instanceof Map) {
                for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet())
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            return connection;
        }
    }
}
