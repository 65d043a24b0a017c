package com.valbetec.dms.model;

import com.valbetec.dms.listeners.SimpleCallbackListener;

public class PreviewModelImpl {
    private static final PreviewModelImpl instance = new PreviewModelImpl();

    public static PreviewModelImpl getInstance() {
        return instance;
    }

    public void fetchText(String fileId, String fileType, int revision, SimpleCallbackListener listener) {
    }
}
