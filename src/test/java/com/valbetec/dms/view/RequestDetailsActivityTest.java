/*
 * Robolectric tests for the request details screen, run against the in-memory DMS stub server with
 * a user already signed in. Each test opens the screen for a request id through the activity's own
 * intent factory. It then pumps the main looper until the asynchronous load shows up, and reads
 * views by id. One test checks the header, the generated form rows, the avatar pixels and the
 * message for an unknown id; the other drives the cancel dialog twice.
 */
package com.valbetec.dms.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetec.dms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import dms.Device;
import dms.DmsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestDetailsActivityTest {
    private DmsServer server;
    private RequestDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, and the seed is read afresh on each start, so a cancel in one
        // test does not carry into the other.
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
        // This must happen before any screen opens, because the stub server refuses every endpoint
        // but sign-in unless the request carries the session cookie that sign-in sets.
        Device.signIn(server, "anna", "anna-secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String requestId) {
        activity = Robolectric.buildActivity(RequestDetailsActivity.class,
                RequestDetailsActivity.intent(RuntimeEnvironment.getApplication(), requestId)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void cancel(String reason) {
        activity.findViewById(R.id.cancel_request).performClick();
        // The reason field is the dialog's custom view, so it is reached through the shadow's view
        // rather than by id.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsHeaderFormAndAvatar() {
        open("20");
        ImageView avatar = activity.findViewById(R.id.avatar);
        Device.idleUntil(() -> avatar.getDrawable() != null);
        assertEquals("Summer holiday", text(R.id.request_name));
        assertEquals("Created by Anna Berg", text(R.id.request_creator));
        assertEquals("IN_PROGRESS", text(R.id.request_status));
        assertEquals("2026-06-01", text(R.id.request_date));
        LinearLayout form = activity.findViewById(R.id.form_body);
        assertEquals(4, form.getChildCount());
        assertEquals("Leave", ((TextView) form.getChildAt(0)).getText().toString());
        assertEquals("Days: 10", ((TextView) form.getChildAt(2)).getText().toString());
        // Reads the top-left ARGB pixel of the loaded bitmap, so the test fails unless real image
        // content reached the view.
        assertEquals(0xff3366cc, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));

        open("99");
        Device.idleUntil(() -> !text(R.id.message).isEmpty());
        assertEquals("No request 99", text(R.id.message));
    }

    @Test
    public void cancelAsksForAReasonAndASecondCancelIsRefused() {
        open("20");
        Device.idleUntil(() -> !text(R.id.request_status).isEmpty());
        cancel("Plans changed");
        Device.idleUntil(() -> text(R.id.request_status).equals("CANCELLED"));
        assertEquals("Request cancelled", text(R.id.message));

        cancel("Again");
        // Waits for the message to change rather than for a fixed delay, because the refusal
        // replaces the earlier success text.
        Device.idleUntil(() -> !text(R.id.message).equals("Request cancelled"));
        assertEquals("The request is CANCELLED", text(R.id.message));
    }
}
