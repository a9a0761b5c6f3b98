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

import app.annotations.f;
import app.annotations.m_2;
import app.annotations.q;
import app.annotations.r;

/**
 * Interface to process the network request
 */
public interface ApiService {

    /**
     * @return LoginResponse
     */
    @m.k0.e
    @m_2("login")
    m.b<LoginResponse> login(@m.k0.c("email") String email, @m.k0.c("password") String password);

    /**
     * @return m.b<RecoveryResponse>
     */
    @f("send_otp/{email}")
    m.b<RecoveryResponse> sendOtp (@q("email") String email);

    /**
     * @return ResetPasswordResponse
     */
    @m_2("reset_password")
    m.b<ResetPasswordResponse> resetPassword(@m.k0.a ResetPasswordBody resetPasswordBody);

    /**
     * @return LogoutResponse
     */
    @f("logout")
    m.b<LogoutResponse> logout();

    /**
     * @return ProfileModel
     */
    @f("profile")
    m.b<ProfileModel> getProfile();

    /**
     * @return BlogResponseModel
     * @param page
     */
    @f("blogs")
    m.b<BlogResponseModel> getBlogs(@r("page") int page);

    /**
     * @return ContentResponseModel
     * @param page
     */
    @f("model_contents")
    m.b<ContentResponseModel> getModelContents( @r("page") int page);

    /**
     * @param page
     * @return ContentResponseModel
     */
    @f("contents/{id}")
    m.b<ContentResponseModel> getContents(@q("id") int id, @r("page") int page);

    /**
     * This is best creator api
     * @return BestCreatorResponse
     */
    @f("best_creator")
    m.b<BestCreatorResponse> getBestCreator();
}
