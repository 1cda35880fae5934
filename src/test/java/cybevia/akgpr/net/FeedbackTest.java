/*
 * Drives the Feedback screen against the local feedback server. Blank text is stopped on the
 * device, text the server refuses leaves the screen open, and accepted text is stored and closes
 * the screen. It also checks that MainActivity shows FragmentMain, that pausing it clears the
 * fragment's open flag, and that its first menu item starts Feedback.
 */
package cybevia.akgpr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import cybevia.akgpr.net.Fregments.FragmentMain;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Builds a fresh screen, picks the category by spinner position and types the text. It then
     * clicks the app bar view, which this screen uses as its send button.
     */
    Feedback send(int category, String text) {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((Spinner) feedback.findViewById(R.id.fm_add_feedback_category_spineer)).setSelection(category);
        ((EditText) feedback.findViewById(R.id.fm_add_feedback_body_content_editText)).setText(text);
        feedback.findViewById(R.id.fm_add_feedback_appbar).performClick();
        return feedback;
    }

    @Test
    public void mainScreenShowsItsFragmentAndItsMenuOpensFeedback() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // FragmentMain sets its static flag in onResume, so the set-up activity must have resumed
        // it.
        assertTrue(FragmentMain.check_if_it_open());

        shadowOf(main.get()).clickMenuItem(0);
        assertEquals(Feedback.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing the activity pauses the fragment, which clears the flag.
        main.pause();
        assertFalse(FragmentMain.check_if_it_open());
    }

    @Test
    public void emptyTextShowsItsEmptyAndSendsNothing() {
        // Backend.feedbacks is static and shared by every test, so only the change in its size
        // counts.
        int kept = Backend.feedbacks.size();
        Feedback feedback = send(0, "");

        // Empty text is caught before any request: a toast and no new feedback.
        assertEquals(feedback.getString(R.string.its_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, Backend.feedbacks.size());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsKeptAndTheScreenCloses() throws Exception {
        Feedback feedback = send(1, "more avatars please");

        // The request runs asynchronously, so the looper is run until the screen finishes.
        Wait.until(feedback::isFinishing);
        Map<String, Object> kept = Backend.feedbacks.get(Backend.feedbacks.size() - 1);
        // Spinner position 1 is sent as the category "Problem".
        assertEquals("Problem", kept.get("cat"));
        assertEquals("more avatars please", kept.get("body_content"));
        assertEquals("cybevia.akgpr.net", kept.get("pname"));
    }

    @Test
    public void refusedFeedbackShowsItsNotDoneAndStays() throws Exception {
        // Spaces pass the app's empty check, but the backend's isBlank test answers result 2. The
        // app shows that as "its not done ", with its trailing space.
        Feedback feedback = send(0, "   ");

        Wait.until(() -> "its not done ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }
}
