package app.home;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.a2i.apps.teachersportal.R;

/**
 * Puts the home action bar back (no up arrow, the app's title) once the back stack is empty.
 */
public final class HomeActivityHolder implements FragmentManager.OnBackStackChangedListener {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onBackStackChanged() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ActionBar actionBar = this.activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setTitle(R.string.app_name);
            }
        }
    }
}
