/*
 * The start: runs the stub DMS server on 127.0.0.1 with stubs/seed.json and the app's launcher
 * under Robolectric (the stand-in for a device), printing what each screen shows.
 * Usage: mvn -q test-compile exec:java@start [-Dexec.args="loginName password"]
 */
package dms;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class AppStart {

    public static void main(String[] args) {
        // Robolectric loads AppScreens in a class loader of its own: hand the user on as properties
        System.setProperty("dms.login", args.length >= 2 ? args[0] : "anna");
        System.setProperty("dms.password", args.length >= 2 ? args[1] : "anna-secret");
        Result result = JUnitCore.runClasses(AppScreens.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
