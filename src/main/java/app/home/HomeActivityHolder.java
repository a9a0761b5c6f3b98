package app.home;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.a2i.apps.teachersportal.R;

/**
 * Puts the home action bar back (the drawer button, no up arrow, the app's title) once the back
 * stack is empty, and the up arrow while screens are stacked on it.
 */
public final class HomeActivityHolder implements FragmentManager.OnBackStackChangedListener {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onBackStackChanged() {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The drawer button stands where the up arrow was.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);
        } else {
            actionBar.setHomeAsUpIndicator(null);
        }
    }
}
