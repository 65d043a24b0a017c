/*
 * Renders SVG images into bitmaps for Universal Image Loader. getInstance() gives a lazily created
 * loader of its own, and configure() plugs decode() into a configuration builder as its image
 * decoder. decode() pulls the stream through the configuration's downloader, parses it as SVG and
 * draws it on an ARGB_8888 bitmap sized from the document.
 */
package com.valbetec.dms.model.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageLoader of its own, whose decoder turns SVG documents into bitmaps.
 */
public class SvgImageLoader extends ImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built loader.
     */
    private static volatile SvgImageLoader instance;

    public static SvgImageLoader getInstance() {
        if (instance == null) {
            synchronized (SvgImageLoader.class) {
                if (instance == null)
                    instance = new SvgImageLoader();
            }
        }
        return instance;
    }

    /**
     * Sets a configuration's decoder to render SVG at the document's size (or the target's, if
     * the document gives none).
     */
    public static ImageLoaderConfiguration.Builder configure(ImageLoaderConfiguration.Builder builder) {
        // Replaces the builder's decoder outright, so a loader built from this configuration
        // parses every image as SVG.
        return builder.imageDecoder(SvgImageLoader::decode);
    }

    private static Bitmap decode(ImageDecodingInfo info) throws IOException {
        try (InputStream in = info.getDownloader().getStream(info.getImageUri(), info.getExtraForDownloader())) {
            SVG svg = SVG.getFromInputStream(in);
            int width = Math.round(svg.getDocumentWidth());
            int height = Math.round(svg.getDocumentHeight());
            // A width or height that is not positive falls back to the target size the loader asks
            // for.
            if (width <= 0 || height <= 0) {
                width = info.getTargetSize().getWidth();
                height = info.getTargetSize().getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            svg.renderToCanvas(new Canvas(bitmap));
            return bitmap;
        } catch (SVGParseException e) {
            // Wrapped so that parse errors surface as the IOException the decoder is allowed to
            // throw.
            throw new IOException(e);
        }
    }
}
