/*
 * Makes three calls on the app's Retrofit ApiService: loading the profile, loading the best
 * creators and logging out. Each call publishes its result through a LiveData that the UI
 * observes. The calls are asynchronous, so a caller starts a fetch and then watches the matching
 * getter. The profile call also saves the file base URL that banner images are built from, and a
 * confirmed logout clears the stored login flag.
 */
package app.home;

import android.app.Application;
import android.content.SharedPreferences;

import app.auth.response.LogoutResponse;
import app.network.api.ApiClient;
import app.network.api.ApiService;
import app.network.model.creator.BestCreatorResponse;
import app.network.model.creator.CreatorData;
import app.ui.util.Prefs;
import user.profile.model.ProfileData;
import user.profile.model.ProfileModel;
import user.profile.model.UserProfile;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileViewModel extends AndroidViewModel {
    /**
     * Built once per view model from the shared Retrofit instance.
     */
    public final ApiService api = ApiClient.instance.getRetrofit().create(ApiService.class);
    public final MutableLiveData<List<CreatorData>> creators = new MutableLiveData<>();
    public final MutableLiveData<Boolean> logOutStatus = new MutableLiveData<>();
    public final MutableLiveData<ProfileModel> profileInfo = new MutableLiveData<>();
    /**
     * Holds a View visibility constant: 0 shows and 8 hides whatever the UI binds it to.
     */
    public final MutableLiveData<Integer> visibility = new MutableLiveData<>();

    public ProfileViewModel(Application application) {
        super(application);
    }


    public final MutableLiveData<List<CreatorData>> getCreators() {
        return this.creators;
    }

    public final MutableLiveData<Boolean> getLogOutStatus() {
        return this.logOutStatus;
    }

    public final MutableLiveData<ProfileModel> getProfileInfo() {
        return this.profileInfo;
    }

    public final MutableLiveData<Integer> getVisibility() {
        return this.visibility;
    }


    // get user profile -----------------------------------


    public final void fetchProfileInfo() {
        // A failed call leaves every LiveData as it was.
        this.api.getProfile().enqueue(new Callback<ProfileModel>() {
            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                String message = new StringBuilder().append("getProfileInfo onFailure: ").append(t.getMessage()).toString();
            }

            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ProfileModel body = response.body();
                    // The profile is published before the base URL is saved, so an observer that
                    // reacts at once may still read the earlier base URL.
                    ProfileViewModel.this.getProfileInfo().setValue(body);
                    String baseUrl = body.getFileBaseUrl();
                    SharedPreferences pref = Prefs.pref;
                    SharedPreferences.Editor editor = pref.edit();
                    // Saved under baseUrlKey, the key BannerRotator reads to prefix profile
                    // picture paths.
                    editor.putString("baseUrlKey", baseUrl);
                    editor.commit();
                    editor.apply();
                    ProfileData data = body.getProfileData();
                    UserProfile userProfile;
                    MutableLiveData<Integer> visibilityData;
                    int value;
                    // Shows only when the verified flag is exactly 1; null data, a null profile or
                    // any other flag value gives 8, which is GONE.
                    if (data != null && (userProfile = data.getUserProfile()) != null && userProfile.isVerified() == 1) {
                        visibilityData = ProfileViewModel.this.getVisibility();
                        value = 0;
                    } else {
                        visibilityData = ProfileViewModel.this.getVisibility();
                        value = 8;
                    }
                    visibilityData.setValue(value);
                }
            }
        });
    }

    public final void fetchBestCreator() {

        this.api.getBestCreator().enqueue(new Callback<BestCreatorResponse>() {
            @Override
            public void onFailure(Call<BestCreatorResponse> call, Throwable t) {
                String message = new StringBuilder().append("getBestCreator onFailure: ").append(t.getMessage()).toString();
            }

            @Override
            public void onResponse(Call<BestCreatorResponse> call, Response<BestCreatorResponse> response) {
                // Creators are published only on HTTP success with a body whose success flag is
                // set and whose best-creator data is non-null. A null or empty maker list then
                // publishes an empty list, while null data publishes nothing.
                if (response.isSuccessful()) {
                    BestCreatorResponse body = response.body();
                    if (body != null) {
                        if (((BestCreatorResponse) body).isSuccess()) {
                            List<CreatorData> list = new ArrayList<>();
                            if (body.getBestCreatorData() != null) {
                                if (body.getBestCreatorData().getContentMakerList() != null) {
                                    if (!body.getBestCreatorData().getContentMakerList().isEmpty()) {
                                        for (CreatorData creator : body.getBestCreatorData().getContentMakerList()) {
                                            // Each creator is labelled in place with the category
                                            // name that BannerRotator shows as the slide title.
                                            creator.setCategoryName("সেরা কনটেন্ট নির্মাতা");
                                        }
                                        list.addAll(body.getBestCreatorData().getContentMakerList());
                                    }
                                }
                                ProfileViewModel.this.getCreators().setValue(list);
                            }
                        }
                    }
                }
            }
        });
    }


    // logout user -----------------------------------
    public final void logOut() {
        this.api.logout().enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                String message = new StringBuilder().append("logOut onFailure: ").append(t.getMessage()).toString();
                // Observers learn that the logout did not go through; the user stays logged in.
                ProfileViewModel.this.getLogOutStatus().setValue(false);
            }

            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // Replies that do not succeed, whether from an HTTP error, a missing body or a
                // false flag, post nothing, so observers see no change; onFailure, by contrast,
                // posts false.
                if (response.isSuccessful()) {
                    LogoutResponse body = response.body();
                    if (body != null) {
                        if (((LogoutResponse) body).isSuccess()) {
                            SharedPreferences pref = Prefs.pref;
                            SharedPreferences.Editor editor = pref.edit();
                            // The login flag is cleared before true is posted, so an observer
                            // acting on true already finds it false in preferences.
                            editor.putBoolean("isLogIn", false);
                            editor.commit();
                            editor.apply();
                            ProfileViewModel.this.getLogOutStatus().setValue(true);
                        }
                    }
                }
            }
        });
    }


}
