/*
 * Opens the thread for query 30 as one of the seeded users against a local DmsServer and checks
 * the header, the message list, the avatar and replying. open signs in with the user's name plus
 * -secret and waits until both the avatar image and at least one message have loaded.
 */
package com.valbetec.dms.view;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetec.dms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import dms.Device;
import dms.DmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryThreadActivityTest {
    private DmsServer server;
    private QueryThreadActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DmsServer.start(0, Paths.get("stubs/seed.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView open(String user) {
        Device.signIn(server, user, user + "-secret");
        activity = Robolectric.buildActivity(QueryThreadActivity.class,
                QueryThreadActivity.intent(RuntimeEnvironment.getApplication(), "30")).setup().get();
        Device.idleUntil(() -> ((ImageView) activity.findViewById(R.id.avatar)).getDrawable() != null
                && ((ListView) activity.findViewById(R.id.messages)).getCount() > 0);
        return activity.findViewById(R.id.messages);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheThreadAndSendsAReply() {
        ListView messages = open("anna");
        // The header shows the query's subject and the query text from sender to recipient,
        // outside the message list.
        assertEquals("Summer holiday: Approve leave", text(R.id.query_about));
        assertEquals("Ben Kohl to Anna Berg: Could you start a day later?", text(R.id.query_text));
        activity.findViewById(R.id.send).performClick();
        // Sending with an empty reply fills the message view with The message is empty.
        Device.idleUntil(() -> !text(R.id.message).isEmpty());
        assertEquals("The message is empty", text(R.id.message));

        ((EditText) activity.findViewById(R.id.reply)).setText("See you on the 2nd");
        activity.findViewById(R.id.send).performClick();
        // The send button is disabled right after the click and enabled again once the reply is
        // listed as the second entry, with the reply field and message view cleared.
        assertFalse(activity.findViewById(R.id.send).isEnabled());
        Device.idleUntil(() -> messages.getCount() == 2);
        assertTrue(activity.findViewById(R.id.send).isEnabled());
        assertEquals("Anna Berg: See you on the 2nd", messages.getItemAtPosition(1));
        assertEquals("", text(R.id.reply));
        assertEquals("", text(R.id.message));
    }

    /** The presenter drops the thread's first entry (the query, shown as the header). */
    @Test
    public void queryIsTheHeaderAndTheAvatarTheOtherPersons() {
        // ARGB colours are read from the avatar's top-left pixel; anna is shown ben's orange and
        // ben is shown anna's blue, so each sees the other person's avatar.
        int annaBlue = 0xff3366cc, benOrange = 0xffe08020;
        for (String user : new String[]{"anna", "ben"}) {
            ListView messages = open(user);
            // Both users see the same one-entry list, whichever side of the thread they are on.
            assertEquals(1, messages.getCount());
            assertEquals("Anna Berg: Yes, 2 July works for me.", messages.getItemAtPosition(0));
            ImageView avatar = activity.findViewById(R.id.avatar);
            assertEquals(user.equals("anna") ? benOrange : annaBlue, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }
}
