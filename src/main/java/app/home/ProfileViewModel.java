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

import i.n.q;

import java.util.ArrayList;
import java.util.List;

import m.d0;

/**
 * Fetches the profile, best creators and logout result, and passes each result to its matching q
 * field.
 */
public final class ProfileViewModel extends i.n.a {
    /**
     * Built once for each view model. All three calls below share it.
     */
    public final ApiService api = ApiClient.instance.getRetrofit().a(ApiService.class);
    public final q<List<CreatorData>> creators = new q();
    public final q<Boolean> logOutStatus = new q();
    public final q<ProfileModel> profileInfo = new q();
    public final q<Integer> visibility = new q();

    public ProfileViewModel(Application application) {
        super(application);
    }


    public final q<List<CreatorData>> getCreators() {
        return this.creators;
    }

    public final q<Boolean> getLogOutStatus() {
        return this.logOutStatus;
    }

    public final q<ProfileModel> getProfileInfo() {
        return this.profileInfo;
    }

    public final q<Integer> getVisibility() {
        return this.visibility;
    }


    // get user profile -----------------------------------


    public final void fetchProfileInfo() {
        this.api.getProfile().a(new m.d_2<ProfileModel>() {
            @Override
            public void a(m.b<ProfileModel> call, Throwable t) {
                // Failures are only formatted into a string. Nothing is passed on, so observers
                // keep their last value.
                String message = new StringBuilder().append("getProfileInfo onFailure: ").append(t.getMessage()).toString();
            }

            @Override
            public void a(m.b<ProfileModel> call, d0<ProfileModel> response) {
                String message = new StringBuilder().append("getProfileInfo onResponse: ").append(response.a.h)
                        .append(' ').append(response.b()).toString();
                if (response.a() && response.b != null) {
                    q<ProfileModel> liveData = ProfileViewModel.this.getProfileInfo();
                    Object body = response.b;
                    liveData.a((ProfileModel) body);
                    // Stored under "baseUrlKey" because BannerRotator puts this base in front of
                    // every profile picture path.
                    String baseUrl = ((ProfileModel) response.b).getBaseUrl();
                    SharedPreferences pref = Prefs.pref;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("baseUrlKey", baseUrl);
                    editor.commit();
                    editor.apply();
                    ProfileData data = ((ProfileModel) response.b).getData();
                    UserProfile userProfile;
                    q<Integer> visibilityData;
                    int value;
                    // Profile type 1 yields 0 (View.VISIBLE). Any other type, or missing data or
                    // profile, yields 8 (View.GONE).
                    if (data != null && (userProfile = data.getUserProfile()) != null && userProfile.getType() == 1) {
                        visibilityData = ProfileViewModel.this.getVisibility();
                        value = 0;
                    } else {
                        visibilityData = ProfileViewModel.this.getVisibility();
                        value = 8;
                    }
                    visibilityData.a(Integer.valueOf(value));
                }
            }
        });
    }

    public final void fetchBestCreator() {

        this.api.getBestCreator().a(new m.d_2<BestCreatorResponse>() {
            @Override
            public void a(m.b<BestCreatorResponse> call, Throwable t) {
                String message = new StringBuilder().append("getBestCreator onFailure: ").append(t.getMessage()).toString();
            }

            @Override
            public void a(m.b<BestCreatorResponse> call, d0<BestCreatorResponse> response) {
                String message = new StringBuilder().append("getBestCreator onResponse: ").append(response.a.h)
                        .append(' ').append(response.b()).toString();
                // Publishes only for a successful status with a body whose isSuccess() is true and
                // whose data is not null. In every other case nothing is sent.
                if (response.a()) {
                    Object body = response.b;
                    if (body != null) {
                        if (((BestCreatorResponse) body).isSuccess()) {
                            List<CreatorData> list = new ArrayList<>();
                            // When data is present but the creator list is null or empty, an empty
                            // list is still published, so observers can clear their view.
                            if (((BestCreatorResponse) response.b).getData() != null) {
                                if (((BestCreatorResponse) response.b).getData().getCreatorList() != null) {
                                    if (!((BestCreatorResponse) response.b).getData().getCreatorList().isEmpty()) {
                                        for (CreatorData creator : ((BestCreatorResponse) response.b).getData().getCreatorList()) {
                                            // Every creator gets the same fixed category label,
                                            // which BannerRotator shows as the slide title.
                                            creator.setCategoryName("সেরা কনটেন্ট নির্মাতা");
                                        }
                                        // The creators are copied into a new list, not handed over
                                        // as the response's own list.
                                        list.addAll(((BestCreatorResponse) response.b).getData().getCreatorList());
                                    }
                                }
                                ProfileViewModel.this.getCreators().a(list);
                            }
                        }
                    }
                }
            }
        });
    }


    // logout user -----------------------------------
    public final void logOut() {
        this.api.logout().a(new m.d_2<LogoutResponse>() {
            @Override
            public void a(m.b<LogoutResponse> call, Throwable t) {
                String message = new StringBuilder().append("logOut onFailure: ").append(t.getMessage()).toString();
            }

            @Override
            public void a(m.b<LogoutResponse> call, d0<LogoutResponse> response) {
                String message = new StringBuilder().append("logOut onResponse: ").append(response.a.h)
                        .append(' ').append(response.b()).toString();
                if (response.a()) {
                    Object body = response.b;
                    if (body != null) {
                        // The local login flag is cleared only when the server confirms. A failed
                        // logout leaves the user logged in on the device.
                        if (((LogoutResponse) body).isSuccess()) {
                            SharedPreferences pref = Prefs.pref;
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("isLogIn", false);
                            editor.commit();
                            editor.apply();
                            // Published only after the flag is written, so observers that react to
                            // it see the logged-out state.
                            ProfileViewModel.this.getLogOutStatus().a(Boolean.valueOf(true));
                        }
                    }
                }
            }
        });
    }


}
