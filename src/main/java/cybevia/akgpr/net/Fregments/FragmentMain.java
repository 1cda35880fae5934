package cybevia.akgpr.net.Fregments;

import android.app.Fragment;

// the main chat fragment; the service asks it whether it is on screen

public class FragmentMain extends Fragment {

    private static volatile boolean open = false;

    public static boolean check_if_it_open() {
        return open;
    }

    @Override
    public void onResume() {
        super.onResume();
        open = true;
    }

    @Override
    public void onPause() {
        open = false;
        super.onPause();
    }
}
