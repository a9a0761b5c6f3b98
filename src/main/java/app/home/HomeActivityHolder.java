package app.home;

import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import i.k.a.j_2;

/**
 * Keeps a reference to the home activity for j_2.c and adds no behaviour of its own.
 */
public final class HomeActivityHolder implements j_2.c {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
