/*
 * Drives the Registration screen: pick an avatar in the grid, enter a name, and submit by the name
 * field's editor action or the app bar view. A blank name shows a field error and a missing avatar
 * shows a toast, and both keep the screen open. A valid pair stores firsttime false, the name and
 * the icon in the "cybevia" preferences. It then starts MainService, opens MainActivity and
 * finishes.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cybevia.akgpr.net.Service.MainService;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    Registration registration;
    EditText username;
    GridView grid;

    @Before
    public void open() {
        // The chosen icon is static on Registration, so it is reset before each test; 0 counts as
        // no avatar chosen.
        Registration.setMIcon(0);
        registration = Robolectric.buildActivity(Registration.class).setup().get();
        username = registration.findViewById(R.id.registration_username_edittext);
        grid = registration.findViewById(R.id.gridView);
    }

    void chooseAvatar(int position) {
        // A click with no view, with the position also used as the id.
        grid.performItemClick(null, position, position);
    }

    void assertStays() {
        assertFalse(registration.isFinishing());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void emptyNameShowsTheFieldError() {
        // An avatar is chosen so that only the name can fail.
        chooseAvatar(1);
        // A name of spaces only counts as empty.
        username.setText("  ");
        // Submits through the editor action with the R.id.login action id, not through the button.
        username.onEditorAction(R.id.login);

        assertEquals(registration.getString(R.string.error_field_required), username.getError().toString());
        assertStays();
    }

    @Test
    public void noAvatarShowsTheToast() {
        // No avatar is chosen, so the icon stays 0 from the set-up.
        username.setText("sara");
        registration.findViewById(R.id.fm_add_commment_appbar).performClick();

        assertEquals("please choose an image file that is not empty", ShadowToast.getTextOfLatestToast());
        assertStays();
    }

    @Test
    public void nameAndAvatarSaveTheUserStartTheServiceAndOpenTheMainScreen() {
        chooseAvatar(2);
        username.setText("sara");
        registration.findViewById(R.id.fm_add_commment_appbar).performClick();

        SharedPreferences pref = registration.getSharedPreferences("cybevia", 0);
        assertFalse(pref.getBoolean("firsttime", true));
        assertEquals("sara", pref.getString("username", ""));
        // Grid position 2 is saved as user_icon 2.
        assertEquals(2, pref.getInt("user_icon", 0));
        // MainService must be started here before MainActivity opens.
        assertEquals(MainService.class.getName(), shadowOf(registration).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        assertTrue(registration.isFinishing());
    }

    @Test
    public void chooseAgainBringsTheGridBack() {
        chooseAvatar(3);
        // Choosing an avatar hides the grid and shows the chosen image instead.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, registration.findViewById(R.id.imageViewIcon).getVisibility());

        registration.findViewById(R.id.button_image_list).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, registration.findViewById(R.id.imageViewIcon).getVisibility());
        // Showing the grid again resets the choice to 0, so the user must pick again.
        assertEquals(0, Registration.getMIcon());
    }
}
