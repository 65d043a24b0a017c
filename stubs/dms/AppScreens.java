/*
 * Part of the start (see AppStart): opens the launcher under Robolectric, signs in as the given
 * user and prints the sign-in screen, the screen it opens, and the seed's first request and query.
 */
package dms;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbetec.dms.R;
import com.valbetec.dms.view.LoginActivity;
import com.valbetec.dms.view.QueryThreadActivity;
import com.valbetec.dms.view.RequestDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppScreens {

    @Test
    public void start() throws Exception {
        DmsServer server = DmsServer.start(0, Paths.get("stubs/seed.json"));
        System.out.println("DMS stub server on " + server.url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.print(Device.describe(login));
        ((EditText) login.findViewById(R.id.server_url)).setText(server.url());
        ((EditText) login.findViewById(R.id.login_name)).setText(System.getProperty("dms.login"));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("dms.password"));
        System.out.print(Device.describe(login));
        login.findViewById(R.id.sign_in).performClick();
        Intent[] next = new Intent[1];
        Device.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || login.findViewById(R.id.sign_in).isEnabled());
        if (next[0] == null) {
            System.out.print(Device.describe(login));
            server.stop();
            return;
        }
        show(next[0]);
        show(RequestDetailsActivity.intent(login, firstId(server, "requests")));
        show(QueryThreadActivity.intent(login, firstId(server, "queries")));
        server.stop();
    }

    private static String firstId(DmsServer server, String key) {
        return server.seed.getAsJsonArray(key).get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Opens the screen an Intent names, lets it load and prints it. */
    private static void show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Device.idleUntil(() -> true);
        Thread.sleep(500);
        Device.idleUntil(() -> true);
        System.out.print(Device.describe(activity));
    }
}
