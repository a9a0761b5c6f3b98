/*
 * Request body that the caller builds from a user id, an otp string and a new password given
 * twice, with the annotations naming the JSON keys it carries. The constructor sets all four
 * fields and rejects null strings, while equals, hashCode and toString treat the fields as one
 * value.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordBody {
    @SerializedName("user_id")
    public int userId;

    @SerializedName("otp")
    public String otp;

    @SerializedName("password")
    public String password;

    /**
     * The Java name confirmPassword differs from the key password_confirmation, and the annotated
     * key is the one used in JSON.
     */
    @SerializedName("password_confirmation")
    public String confirmPassword;

    public ResetPasswordBody(int userId, String otp, String password, String confirmPassword) {
        // Every string argument is checked before any field is assigned, so a null fails with an
        // exception and leaves no half-built object. userId is a primitive and needs no check.
        Intrinsics.checkParameterIsNotNull(otp, "otp");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(confirmPassword, "confirmPassword");
        this.userId = userId;
        this.otp = otp;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResetPasswordBody)) return false;
        ResetPasswordBody that = (ResetPasswordBody) other;
        return userId == that.userId && Intrinsics.areEqual(otp, that.otp) && Intrinsics.areEqual(
            password,
            that.password
        ) && Intrinsics.areEqual(confirmPassword, that.confirmPassword);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(userId);
        result = 31 * result + (otp != null ? otp.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (confirmPassword != null ? confirmPassword.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResetPasswordBody(userId=" + userId + ", otp=" + otp + ", password=" + password + ", confirmPassword=" + confirmPassword + ")";
    }
}
