/*
 * Part of the start (see AppStart): opens the launcher under Robolectric, signs in as the given
 * user and prints the sign-in screen and the screen it opens.
 */
package dms;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbetec.dms.R;
import com.valbetec.dms.view.LoginActivity;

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
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity files = Robolectric.buildActivity(screen, next[0]).setup().get();
        Device.idleUntil(() -> true);
        Thread.sleep(500);
        Device.idleUntil(() -> true);
        System.out.print(Device.describe(files));
        server.stop();
    }
}
