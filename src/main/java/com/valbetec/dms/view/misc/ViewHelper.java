package com.valbetec.dms.view.misc;

public class ViewHelper {

    /**
     * @return the extension of a file name with its dot (".pdf" for "report.pdf"), or "" if it has none
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? "" : name.substring(dot);
    }
}
