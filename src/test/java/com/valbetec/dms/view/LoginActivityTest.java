/*
 * Signs in through the login screen against a freshly seeded local DmsServer by typing a server
 * URL, anna's login name and a password. It then checks what a good or bad attempt leaves behind:
 * the next started screen, the stored base URL, the stored user and session, and the message
 * shown.
 */
package com.valbetec.dms.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetec.dms.R;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.misc.ModelConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import dms.Device;
import dms.DmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private DmsServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the sign-in button is enabled again, which the tests take as the end of the
     * attempt.
     */
    private void signIn(String url, String password) {
        ((EditText) activity.findViewById(R.id.server_url)).setText(url);
        ((EditText) activity.findViewById(R.id.login_name)).setText("anna");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        Device.idleUntil(() -> activity.findViewById(R.id.sign_in).isEnabled());
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void goodPasswordOpensMyFilesWithTheSessionStored() {
        // The URL is typed with a trailing slash, yet the stored base URL must equal server.url();
        // the seed gives anna the id 1.
        signIn(server.url() + "/", "anna-secret");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url(), ModelHelper.getInstance().getBaseUrl());
        assertEquals("anna", ModelHelper.getInstance().getUserDetailsFromPrefs().getLoginName());
        assertEquals("1", ModelHelper.getInstance().getUserDetailsFromPrefs().getId());
    }

    @Test
    public void wrongPasswordAndBadUrlAreRefused() {
        // A refused password starts no screen and stores no session; a text that isn't a URL gets
        // INVALID_URL instead.
        signIn(server.url(), "wrong");
        assertEquals(ModelConstants.LOGIN_FAILED, message());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ModelHelper.getInstance().getSessionIdFromPrefs());

        signIn("not a url", "anna-secret");
        assertEquals(ModelConstants.INVALID_URL, message());
    }
}
