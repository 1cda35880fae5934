// Stand-in for the Android support library's AppCompatActivity (appcompat-v7), which no registry
// here serves: the app's screens run as plain framework activities.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
