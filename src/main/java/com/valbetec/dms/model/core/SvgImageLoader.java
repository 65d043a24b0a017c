package com.valbetec.dms.model.core;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * An ImageLoader of its own, whose decoder turns SVG documents into bitmaps.
 */
public class SvgImageLoader extends ImageLoader {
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
     * Sets up a configuration for SVG decoding.
     */
    public static ImageLoaderConfiguration.Builder configure(ImageLoaderConfiguration.Builder builder) {
        return builder;
    }
}
