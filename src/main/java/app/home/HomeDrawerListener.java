/*
 * Drawer listener for the home activity whose four callbacks have empty bodies, so attaching it
 * changes nothing as the drawer slides, opens, closes or changes state.
 */
package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

public final class HomeDrawerListener implements DrawerLayout.DrawerListener {
    public final HomeActivity activity;

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    public HomeDrawerListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }
}
