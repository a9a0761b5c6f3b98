/*
 * Application-aware view model with no state or behavior beyond its constructor.
 */
package app.home;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class HomeViewModel extends AndroidViewModel {

    public HomeViewModel(Application application) {
        super(application);
    }

}
