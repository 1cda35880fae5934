/*
 * Checks ConnectionMethods against the local backend: CreateNewUser must return 1 and save the new
 * token under "usertoken" in its preferences. UpdateUser and UpdateUserGcm must then return 1 for
 * that token and 0 for an unknown one. The backend serves both update routes with one handler,
 * which merges every posted field into the stored user.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import cybevia.akgpr.net.ServerConnection.ConnectionMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMethodsTest {

    @Test
    public void updatesAnswerOneForAKnownTokenAndZeroForAnUnknownOne() throws Exception {
        // start returns at once when the servers already run, so every test class can call it.
        Backend.start();
        ConnectionMethods connection = new ConnectionMethods(RuntimeEnvironment.getApplication());
        assertEquals(1, connection.CreateNewUser(new JSONObject().put("model", "x")));
        String token = connection.pref.getString("usertoken", "");

        // The token sent must match a key in Backend.users, or the update changes nothing.
        assertEquals(1, connection.UpdateUser(new JSONObject().put("usertoken", token).put("username", "sara")));
        assertEquals(1, connection.UpdateUserGcm(new JSONObject().put("usertoken", token).put("gcm", "g1")));
        assertEquals("sara", Backend.users.get(token).get("username"));
        assertEquals("g1", Backend.users.get(token).get("gcm"));

        // Keys in Backend.users are random UUIDs, so "nobody" never matches one.
        JSONObject unknown = new JSONObject().put("usertoken", "nobody");
        assertEquals(0, connection.UpdateUser(unknown));
        assertEquals(0, connection.UpdateUserGcm(unknown));
    }
}
