package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

/**
 * All drawer callbacks are empty. The class only keeps the activity it was built with.
 */
public final class HomeDrawerListener implements DrawerLayout.d_2 {
    public final HomeActivity activity;

    public void a(View view, float f) {
    }

    public HomeDrawerListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void a(int i) {
    }

    public void a(View view) {
    }
}
