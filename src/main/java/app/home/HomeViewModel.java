package app.home;

import android.app.Application;

import i.n.q;

/**
 * Has no fields. Only the Application is passed to the base class.
 */
public final class HomeViewModel extends i.n.a {

    public HomeViewModel(Application application) {
        super(application);
        new q<>();
        new q<>();
    }

}
