/*
 * Covers the Main launch activity and GPSTracker. On a first launch, Main reads the last known
 * location, creates the user on the local backend, saves the token and opens Registration. When
 * the user server can't be reached, it stays open with no token. Once "firsttime" is false, it
 * goes straight to MainActivity. GPSTracker must use the GPS fix over the network one and report
 * nothing when neither exists.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import cybevia.akgpr.net.CLibrary.GPSTracker;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Sets only the last known fix of one provider on the shadow LocationManager; no location
     * updates are sent.
     */
    void locate(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    @Test
    public void firstLaunchCreatesTheUserAndOpensRegistration() throws Exception {
        locate(LocationManager.NETWORK_PROVIDER, 35.5, 51.25);
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // User creation is asynchronous, so the looper runs until Main finishes.
        Wait.until(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Registration.class.getName(), next.getComponent().getClassName());
        assertFalse(main.pref.getString("usertoken", "").isEmpty());
        // Backend.users keeps users from other tests, so this one is found by the latitude set
        // here, stored as the string "35.5".
        Map<String, Object> user = Backend.users.values().stream()
                .filter(u -> "35.5".equals(u.get("lat"))).findFirst().get();
        // The longitude is stored under the key "long".
        assertEquals("51.25", user.get("long"));
        assertEquals(Build.MODEL, user.get("model"));
    }

    @Test
    public void firstLaunchStaysWhenTheUserIsNotCreated() throws Exception {
        String server = System.getProperty("cybevia.server");
        // The app reads its server host from the cybevia.server property. The finally block
        // restores the old value so later tests reach the backend again.
        System.setProperty("cybevia.server", "127.0.0.2"); // no user server answers there
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The progress dialog closing marks the end of the failed request.
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("", main.pref.getString("usertoken", ""));
        } finally {
            System.setProperty("cybevia.server", server);
        }
    }

    @Test
    public void laterLaunchOpensTheMainScreen() {
        // With "firsttime" false in the "cybevia" preferences, Main skips user creation.
        app.getSharedPreferences("cybevia", 0).edit().putBoolean("firsttime", false).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // No wait is needed here: Main finishes while it is being set up.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsTrackerPrefersTheGpsAndHasNothingWithoutALocation() {
        // With no provider holding a fix, canGetLocation is false.
        assertFalse(new GPSTracker(app).canGetLocation());

        locate(LocationManager.GPS_PROVIDER, 1.5, 2.5);
        // The two providers hold different fixes, so the asserted values show which one was used.
        locate(LocationManager.NETWORK_PROVIDER, 9, 9);
        GPSTracker gps = new GPSTracker(app);
        assertTrue(gps.canGetLocation());
        assertEquals(1.5, gps.getLatitude(), 0);
        assertEquals(2.5, gps.getLongitude(), 0);
    }
}
