/*
 * Shows one fragment container that starts with a LoginFragment and sends menu-key and back
 * presses to whichever fragment currently fills it. Start and stop report the activity's
 * visibility to the application singleton.
 */
package com.prilarix.vers2.ui.sync;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyApplication;

public class SynchronizationActivity extends MyActivityNew {

    @Override
    protected void onKeyMenuEvent() {
        // The menu key gets the default handling only when the container does not hold a
        // SyncFragment.
        if (! (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SyncFragment))
            super.onKeyMenuEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_new);

        // After recreation the fragment manager restores the shown fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.add(R.id.fragmentContainer, new LoginFragment());
            trans.commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (fr instanceof LoginFragment) {
            // A false result means the fragment did not consume the press, so the activity's
            // default back handling runs.
            boolean res = ((LoginFragment) fr).onBackPressed();
            if (!res)
                super.onBackPressed();
        }
        else if (fr instanceof SyncFragment) {
            boolean res = ((SyncFragment) fr).onBackPressed();
            if (!res)
                super.onBackPressed();
        }
        else {
            // Any other fragment is dropped by popping the back stack and removing it explicitly.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(fr);
            trans.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        MyApplication.getInstance().activityStateChanged(true);
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop, mirroring onStart, which reports after super.onStart.
        MyApplication.getInstance().activityStateChanged(false);
        super.onStop();
    }
}
