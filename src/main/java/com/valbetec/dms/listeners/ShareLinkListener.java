/*
 * Receives a generated or updated share link, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.ShareLink;

public interface ShareLinkListener {
    void onSuccess(ShareLink shareLink);

    void onFailure(String message);
}
