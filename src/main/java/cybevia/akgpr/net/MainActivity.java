/*
 * puts FragmentMain in the activity's content view and gives the menu one entry that opens the
 * Feedback screen.
 */
package cybevia.akgpr.net;

import cybevia.akgpr.net.Fregments.FragmentMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

// the main screen: it shows FragmentMain, and its menu opens Feedback

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // after a restart the fragment manager brings the fragment back itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMain()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.feedback);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // any item starts Feedback, since the menu holds only that entry.
        startActivity(new Intent(this, Feedback.class));
        return true;
    }
}
