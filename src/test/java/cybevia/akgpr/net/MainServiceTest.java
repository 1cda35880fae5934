/*
 * Runs MainService against the local socket.io chat server. Each test saves a fresh token and the
 * name "sara" and starts the service. It then finds the service's connection in
 * Backend.connections by the token sent with creat_connection. A second raw client plays the other
 * user: the backend broadcasts its public messages to everyone else and sends its private ones to
 * the session id named in "to". The tests cover connecting, the "block" preference, notifications
 * while the chat fragment is closed, teardown on destroy, and storing private messages.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import cybevia.akgpr.net.LocalDB.DMsg;
import cybevia.akgpr.net.Object.Msg;
import cybevia.akgpr.net.Service.MainService;
import cybevia.akgpr.net.Socket.ChatApplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /**
     * The test application is the app's ChatApplication, which holds the socket the service uses.
     */
    ChatApplication app = (ChatApplication) RuntimeEnvironment.getApplication();
    /**
     * A new UUID per test, because Backend.connections is static and keeps the entries of earlier
     * tests.
     */
    String token = UUID.randomUUID().toString();
    Socket other;

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void user() {
        // The service announces these two values, so the backend's entry becomes [token, "sara"].
        app.getSharedPreferences("cybevia", 0).edit().putString("usertoken", token).putString("username", "sara").commit();
    }

    @After
    public void close() {
        // Without this, the other client would stay connected into later tests and receive their
        // broadcasts.
        if (other != null) {
            other.disconnect();
        }
    }

    /** the server's session id of the client that introduced itself with this token */
    static String sid(String usertoken) {
        // Each value is [usertoken, username], so element 0 is compared with the token.
        for (Map.Entry<String, List<String>> connection : Backend.connections.entrySet()) {
            if (connection.getValue().get(0).equals(usertoken)) {
                return connection.getKey();
            }
        }
        return null;
    }

    /** the service, connected, and another chat client */
    void connect() throws Exception {
        Robolectric.buildService(MainService.class).create();
        Wait.until(() -> sid(token) != null);
        other = IO.socket("http://127.0.0.1:3002").connect();
        // The backend's listener takes exactly two strings, the token and the name, and "ali"
        // becomes the sender name on relayed messages.
        other.emit("creat_connection", "other-" + token, "ali");
        // Waits for the backend to record the other client too, so its messages carry the name
        // "ali".
        Wait.until(() -> sid("other-" + token) != null);
    }

    @Test
    public void serviceConnectsWithTheSavedUser() throws Exception {
        Robolectric.buildService(MainService.class).create();
        Wait.until(() -> sid(token) != null);
        assertEquals(List.of(token, "sara"), Backend.connections.get(sid(token)));
    }

    @Test
    public void blockedServiceDoesNotConnect() throws Exception {
        app.getSharedPreferences("cybevia", 0).edit().putBoolean("block", true).commit();
        Robolectric.buildService(MainService.class).create();
        // Sleeping, running the looper and sleeping again gives the service time to connect if it
        // were going to.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertFalse(app.getSocket().connected());
        assertNull(sid(token));
    }

    /** the notification showing this text, if there is one */
    Notification notified(String text) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Concatenating with "" turns missing text into "null" instead of throwing.
            if (text.equals("" + notification.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void newMessageIsNotifiedOnlyWhileTheChatIsClosed() throws Exception {
        connect();
        // The backend's broadcast leaves out the sender, so only the service gets this message,
        // named "ali" with icon 2.
        other.emit("new message", new JSONObject().put("message", "hi").put("icon", 2));
        Wait.until(() -> notified("hi") != null);
        Notification notification = notified("hi");
        assertEquals("ali", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The notification's pending intent must end in an intent that opens MainActivity.
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        // Opening MainActivity resumes FragmentMain, whose open flag the service checks before it
        // notifies.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A plain string: the backend wraps it as the message field with icon 0.
        other.emit("new message", "still there?");
        // A fixed wait, since the test checks that nothing happens.
        Thread.sleep(1000);
        assertNull(notified("still there?"));
    }

    @Test
    public void destroyedServiceLetsGoOfTheChat() throws Exception {
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        Wait.until(() -> sid(token) != null);
        service.destroy();
        Thread.sleep(6000); // past the timer's next run
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertFalse(app.getSocket().connected());
        // After destroy, no "new message private" listener may stay on the shared socket.
        assertFalse(app.getSocket().hasListeners("new message private"));
    }

    @Test
    public void privateMessageIsStored() throws Exception {
        connect();
        // The sender's session id becomes the author id under which the message is stored.
        String from = sid("other-" + token);
        DMsg dmsg = new DMsg(app);
        assertEquals(0, dmsg.getPostCountInCat(from));
        // "to" must be the service's session id; the backend looks up the client by that UUID and
        // drops the message if none matches.
        other.emit("new message private", new JSONObject().put("to", sid(token)).put("message", "psst").put("icon", 3));
        Wait.until(() -> !dmsg.GetMsgTop_50(from).isEmpty());

        // The newest message comes first, so index 0 is the one just sent.
        Msg msg = dmsg.GetMsgTop_50(from).get(0);
        assertEquals("ali", msg.Author);
        assertEquals("psst", msg.Description);
        assertEquals(3, msg.UserIcon);
    }
}
