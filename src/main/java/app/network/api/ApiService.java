package app.network.api;

import app.auth.response.LoginResponse;
import app.auth.response.LogoutResponse;
import app.auth.response.RecoveryResponse;
import app.auth.response.ResetPasswordBody;
import app.auth.response.ResetPasswordResponse;
import app.network.model.blog.BlogResponseModel;
import app.network.model.content.ContentResponseModel;
import app.network.model.creator.BestCreatorResponse;
import user.profile.model.ProfileModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface to process the network request
 */
public interface ApiService {

    /**
     * @return LoginResponse
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    /**
     * @return m.b<RecoveryResponse>
     */
    @GET("send_otp/{email}")
    Call<RecoveryResponse> sendOtp (@Path("email") String email);

    /**
     * @return ResetPasswordResponse
     */
    @POST("reset_password")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordBody resetPasswordBody);

    /**
     * @return LogoutResponse
     */
    @GET("logout")
    Call<LogoutResponse> logout();

    /**
     * @return ProfileModel
     */
    @GET("profile")
    Call<ProfileModel> getProfile();

    /**
     * @return BlogResponseModel
     * @param page
     */
    @GET("blogs")
    Call<BlogResponseModel> getBlogs(@Query("page") int page);

    /**
     * @return ContentResponseModel
     * @param page
     */
    @GET("model_contents")
    Call<ContentResponseModel> getModelContents( @Query("page") int page);

    /**
     * @param page
     * @return ContentResponseModel
     */
    @GET("contents/{id}")
    Call<ContentResponseModel> getContents(@Path("id") int id, @Query("page") int page);

    /**
     * This is best creator api
     * @return BestCreatorResponse
     */
    @GET("best_creator")
    Call<BestCreatorResponse> getBestCreator();
}
