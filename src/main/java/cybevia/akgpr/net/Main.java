/*
 * Decides at launch between first-run setup and the main screen, using the "firsttime" flag in the
 * "cybevia" preferences. On a first run it resets the stored role to 0. It then builds a JSON
 * object from build, locale, time zone, network and Wi-Fi details, adds a location read through
 * GPSTracker, and sends it off the UI thread with CreateUserOnServer. Only when that call returns
 * 1 is a random user token saved and Registration opened. Registration is what clears the flag, so
 * every launch repeats this setup until then.
 */
package cybevia.akgpr.net;

import cybevia.akgpr.net.CLibrary.GPSTracker;
import cybevia.akgpr.net.ServerConnection.ConnectionMethods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// this is a start class
// on the first run it creates the user and opens the registration screen

public class Main extends AppCompatActivity {

    /**
     * Both are created in install(), which must run before any read or write in onCreate.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;


    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.e("serv na", getPackageName());

        install();
            // A missing key defaults to true, so a fresh install always goes through createUser.
            if(pref.getBoolean("firsttime", true)){
                // commit() writes synchronously, so the role is stored before the server request
                // begins.
                editor.putInt("role", 0);
                editor.commit();
                createUser();
            }else{
                // enter to Main activity if this user was loged in successfully
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                // Finishing removes this launcher screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }


    }

    public void install(){
        // init the prefrances
        pref = getApplicationContext().getSharedPreferences("cybevia", MODE_PRIVATE);
        editor = pref.edit();
    }


    /**
     * Device details and location are merged into one JSON object before the task starts; the
     * network call runs in doInBackground and its result is handled in onPostExecute.
     */
    public void createUser(){

        // get device informaiton
        JSONObject requestObj = deviceINFO();

        // get the loaction
        requestObj = getGPS(requestObj);

        // send it to the server
        new  CreateUserOnServer( requestObj).execute();


    }


    public JSONObject deviceINFO() {

        JSONObject jsonObject = new JSONObject();

        // The API level, read as a string.
        String SDKV = Build.VERSION.SDK;
        String DeviceID = Build.DEVICE;
        String Model = Build.MODEL;
        String Product = Build.PRODUCT;
        String Fingerprint = Build.FINGERPRINT;
        String Country = Locale.getDefault().getCountry();
        String Lang = Locale.getDefault().getDisplayLanguage();
        String Timezone = TimeZone.getDefault().getDisplayName();
        String manufacturer = Build.MANUFACTURER;
        String Mac_address = getMacAddress(Main.this);
        String Network = get_network();

        Log.e("test::deviceINFO", "SDKV : " + SDKV + " DeviceID : " + DeviceID + " " +
                "Model : " + Model + " Product : " + Product + " Fingerprint : " + Fingerprint +
                "  Country : " + Country + " Lang " + Lang + " TimeZone " + Timezone + " Mac_address" + Mac_address);

        // All puts share one try block, so a JSONException stops the remaining puts and a partly
        // filled object is still returned.
        try {
            jsonObject.put("sdkv", SDKV);
            jsonObject.put("deviceid", DeviceID);
            jsonObject.put("model", Model);
            jsonObject.put("product", Product);
            jsonObject.put("fingerprint", Fingerprint);
            jsonObject.put("country", Country);
            jsonObject.put("lang", Lang);
            jsonObject.put("timezone", Timezone);
            jsonObject.put("macaddress", Mac_address);
            jsonObject.put("network", Network);
            jsonObject.put("manufacturer", manufacturer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Returns "UNKNOWN" when there is no active network or it is not connecting, "WIFI" for Wi-Fi,
     * and the subtype name such as "LTE" for mobile data; any other network type keeps "UNKNOWN".
     */
    public String get_network() {

        String network_type = "UNKNOWN";

        NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The empty branch leaves the default "UNKNOWN" in place.
        if (ni == null || !ni.isConnectedOrConnecting()) {

        } else {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                network_type = "WIFI";
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                network_type = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();
            }
        }

        return network_type;

    }


    public String getMacAddress(Context context) {
        WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        // A null address is replaced by a readable sentence, so the "macaddress" key never holds
        // null.
        if (macAddress == null) {

            macAddress = "Device don't have mac address or wi-fi is disabled";

        }
        return macAddress;
    }


    /**
     * Both keys are always written: on success the coordinates become strings, for example -33.9
     * gives "-33.9", and when location is unavailable both get "".
     */
    public JSONObject getGPS( JSONObject requestObj){

        // create class object
        gps = new GPSTracker(Main.this);

        // check if GPS enabled
        if(gps.canGetLocation()){

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            try {
                requestObj.put("lat", ""+latitude);
                requestObj.put("long", ""+longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // can't get location
            // GPS or Network is not enabled
            try {
                requestObj.put("lat", "");
                requestObj.put("long", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return requestObj;

    }




    /**
     * Shows an indeterminate dialog, calls CreateNewUser on a background thread, then on the UI
     * thread stores a token and opens Registration when the result is 1.
     */
    private class CreateUserOnServer extends AsyncTask<Void, Void, Void> {

        int check;

        ProgressDialog progressDialog;

        JSONObject Object;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute only
         * after doInBackground returns.
         */
        int check_id;

        public CreateUserOnServer(JSONObject Object) {

            check = 0;
            this.Object = Object;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Main.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The only step that runs off the main thread.
            check_id = new ConnectionMethods(Main.this).CreateNewUser(Object);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // see if there is finished this methods or not
            progressDialog.dismiss();

            // Any other value dismisses the dialog and leaves the user on this screen; "firsttime"
            // stays true, so the next launch tries again.
            if(check_id == 1) {
                try {
                    // create an user token for his device
                    UUID userToken = UUID.randomUUID();
                    // Stored as the 36-character text form of the UUID.
                    editor.putString("usertoken", "" + userToken);
                    editor.commit();
                } finally {
                    // Inside finally, Registration opens even if saving the token throws.
                    Intent i = new Intent(Main.this, Registration.class);
                    startActivity(i);
                    finish();
                }
            }
        }

        protected void onPause() {
            progressDialog.dismiss();
        }
    }

}
