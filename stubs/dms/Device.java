/*
 * Stand-in for the device: what the start and the tests need to drive the app's activities under
 * Robolectric, which hosts the app here. It runs the main looper until a condition holds and
 * describes what a screen shows.
 */
package dms;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.model.core.ModelHelper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in to the server as the launcher does, and waits until it has answered. */
    public static void signIn(DmsServer server, String loginName, String password) {
        boolean[] done = new boolean[1];
        ModelHelper.getInstance().login(server.url(), loginName, password, new CallbackListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        idleUntil(() -> done[0]);
    }

    /** The title and every shown text of an activity, a line each. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getTitle() + "\n");
        describe(activity.getWindow().getDecorView(), out, "");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty())
                out.append(indent).append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++)
                out.append(indent).append("- ").append(list.getItemAtPosition(i)).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                describe(group.getChildAt(i), out, indent);
        }
    }
}
