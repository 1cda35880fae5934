package cybevia.akgpr.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// starts the app in Robolectric, its Android host here, as Android's launcher does: it opens the
// launcher activity, then each activity and service the app asks for, until the app rests for
// three seconds, and prints each screen it reaches. Not a test: run it with its main.

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Runs itself through JUnitCore so that RobolectricTestRunner builds the Android
        // environment; the exit status is 1 on any failure.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = null;
        long rest = System.currentTimeMillis();
        // The three seconds restart at each new activity; started services do not restart them.
        while (System.currentTimeMillis() - rest < 3000) {
            if (next != null) {
                Class<?> activity = Class.forName(next.getComponent().getClassName());
                // setup() takes the activity through create, start and resume with the intent the
                // app sent.
                Robolectric.buildActivity(activity.asSubclass(Activity.class), next).setup();
                screen = activity.getSimpleName();
                System.out.println("screen: " + screen);
                rest = System.currentTimeMillis();
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<?> started = Class.forName(service.getComponent().getClassName());
                // Flags 0 and start id 1, as for the service's first start.
                Robolectric.buildService(started.asSubclass(Service.class), service).create().startCommand(0, 1);
                System.out.println("service: " + started.getSimpleName());
            }
            // Runs the work posted to the main thread, then gives other threads, such as network
            // calls, time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // Each round takes at most one started activity; any further ones wait for later
            // rounds.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("the app rests on " + screen);
    }
}
