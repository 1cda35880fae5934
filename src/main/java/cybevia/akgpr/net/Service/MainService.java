/*
 * Keeps a socket.io chat connection alive in the background and turns incoming messages into
 * stored records or notifications. onCreate prepares preferences and the message store, takes the
 * shared socket from the application, and starts a timer. Every five seconds the timer posts a
 * check to the main thread; if the "block" preference is false and the socket is disconnected, the
 * check reconnects, re-registers both listeners and emits "creat_connection" with the stored token
 * and username. Private messages are saved through dmsg, while public messages raise a
 * notification unless FragmentMain reports it is open. onDestroy stops the timer, removes the
 * listeners and disconnects.
 */
package cybevia.akgpr.net.Service;

import cybevia.akgpr.net.Fregments.FragmentMain;
import cybevia.akgpr.net.LocalDB.DMsg;
import cybevia.akgpr.net.MainActivity;
import cybevia.akgpr.net.Object.Msg;
import cybevia.akgpr.net.R;
import cybevia.akgpr.net.Socket.ChatApplication;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainService extends Service {
    public MainService() {
    }
    ChatApplication app;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    DMsg dmsg;

    /**
     * Built during service construction, so it is tied to the main thread's looper; timer ticks
     * use it to leave the Timer thread before touching the socket.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    /**
     * Milliseconds, so 5000 means a reconnect check every five seconds.
     */
    public static final long NOTIFY_INTERVAL = 5000;
    private Socket mSocket;

    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used

    /**
     * Reads all four fields before storing anything, so a message with any missing or mistyped
     * field is dropped silently. Storage happens whether or not the chat screen is open.
     */
    private Emitter.Listener onNewMessagePrivate = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            String username;
            String message;
            String sid;
            int icon;
            try {
                username = data.getString("username");
                message = data.getString("message");
                icon = data.getInt("icon");
                sid = data.getString("sid");
            } catch (JSONException e) {
                return;
            }
            Log.e("fm_onm",""+icon+" || "+username+message+icon+sid);
            // The constant arguments are passed to Msg as they stand; only message, icon, username
            // and sid come from the payload.
            Msg msg=new Msg(0,message,"",1,icon,username,1,sid+"",0,0);
            dmsg.addPost(msg);
        }
    };
    /**
     * Notifies only while the chat fragment is not open. icon and sid are parsed but not used, yet
     * a payload lacking either still returns before any notification is shown.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                if (!FragmentMain.check_if_it_open())
                {

                    Log.e("on mass", "recived");
                    JSONObject data = (JSONObject) args[0];
                    String username;
                    String message;
                    String sid;
                    int icon;
                    try {
                        username = data.getString("username");
                        message = data.getString("message");
                        icon = data.getInt("icon");
                        sid = data.getString("sid");

                    } catch (JSONException e) {
                        return;
                    }
                    PushNotification(username, message);


                }
            }
            catch (Exception e)
            {
                // Reached when the open-state check throws. It parses the payload again and
                // notifies, so a failing check leads to a notification rather than silence.
                Log.e("check","no");
                Log.e("on mass", "recived");
                JSONObject data = (JSONObject) args[0];
                String username;
                String message;
                String sid;
                int icon;
                try {
                    username = data.getString("username");
                    message = data.getString("message");
                    icon = data.getInt("icon");
                    sid = data.getString("sid");

                } catch (JSONException e1) {
                    return;
                }
                PushNotification(username, message);

            }
        }
    };


    @Override
    public void onCreate() {
        // Must run before the timer starts, because each tick reads pref and the private-message
        // listener writes through dmsg.
        install();
        app = (ChatApplication) getApplication();

        mSocket = app.getSocket();

        Log.e("testservice","1");

        Log.e("serv na",getPackageName());
        Log.e("testservice", "2");
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            // recreate new
            mTimer = new Timer();
        }
        // schedule task
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
    }

    /**
     * Never assigned, so onStartCommand returns the int default of 0.
     */
    int mStartMode;       // indicates how to behave if the service is killed

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("testservice","7");

        return mStartMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("testservice","6");

        // mBinder is never assigned, so binding clients receive null.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("testservice","5");

        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("testservice","4");

    }

    @Override
    public void onDestroy() {
        Log.e("testservice","3");

        // The timer is cancelled first so that no later tick can reconnect after the disconnect
        // below.
        mTimer.cancel();
        mSocket.off("new message", onNewMessage);
        mSocket.off("new message private", onNewMessagePrivate);
        mSocket.disconnect();
    }

    public void install() {
        dmsg = new DMsg(this);
        pref = getApplicationContext().getSharedPreferences("cybevia", MODE_PRIVATE);
        editor = pref.edit();
    }

    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            // run on the main thread
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // An absent "block" key counts as false, so the service connects unless the
                    // flag has been set.
                    if (!pref.getBoolean("block", false))
                    {
                        if (!mSocket.connected()  ) {

                            // connect() starts the connection; the off/on pairs that follow keep
                            // exactly one registration of each listener.
                            mSocket.connect();
                            // avoid stacking a second listener on every reconnect
                            mSocket.off("new message", onNewMessage);
                            mSocket.on("new message", onNewMessage);
                            mSocket.off("new message private", onNewMessagePrivate);
                            mSocket.on("new message private", onNewMessagePrivate);
                            // Credentials are read again on every reconnect, so a changed token or
                            // username is sent on the next reconnect.
                            String usertoken = pref.getString("usertoken", "");
                            String username = pref.getString("username", "null");
                            Log.e("pref ser", "serviiiiiiiiiiiiiiiiice :: username : " + username);
                            mSocket.emit("creat_connection", usertoken, username);

                        }

                        }


                }

                private String getDateTime() {
                    // get date time in custom format
                    SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
                    return sdf.format(new Date());
                }
            });
        }
    }
    /**
     * Title is the sender and text is the message; tapping opens MainActivity. Notification id 0
     * means each new message replaces the one shown before it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void PushNotification(String username, String msg)
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(username)
                        .setContentText(msg);
// Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this, MainActivity.class);
// Builds the back stack for the Activity and creates the PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared in the manifest, so Back from the opened activity
        // moves up that chain instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notifyIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras on each call.
        PendingIntent notifyPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
// Puts the PendingIntent into the notification builder
        mBuilder.setContentIntent(notifyPendingIntent);
// Notifications are issued by sending them to the
// NotificationManager system service.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
// Builds an anonymous Notification object from the builder, and
// passes it to the NotificationManager
        mNotificationManager.notify(0, mBuilder.build());
    }
}
