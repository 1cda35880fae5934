/*
 * Creates one Socket.IO client as the Application instance is built, targeting port 3002 on the
 * host named by the cybevia.server system property; getSocket returns it.
 */
package cybevia.akgpr.net.Socket;

import android.app.Application;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class ChatApplication extends Application{
    private Socket mSocket;
    {
        try {
            mSocket = IO.socket("http://" + System.getProperty("cybevia.server", "203.0.113.10") + ":3002");
            Log.e("socket ","works");
        } catch (URISyntaxException e) {
            Log.e("err",""+e);
            throw new RuntimeException(e);

        }
        catch (Exception e)
        {
            // Non-URI failures leave mSocket null.
            Log.e("er",""+e);
        }
    }

    public Socket getSocket() {
        return mSocket;
    }
}
