/*
 * Gson-mapped reply holding a success flag, an errors string, a message, an access token and its
 * token type. Only the token and the message have getters, while equals, hashCode and toString
 * treat all five fields as one value.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResponse {
    /**
     * Each field is filled from the JSON key in its annotation, not from the Java name, so
     * renaming a field keeps the mapping but changing the key string breaks it.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("errors")
    public String errors;

    @SerializedName("message")
    public String message;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoginResponse)) return false;
        LoginResponse that = (LoginResponse) other;
        // Strings are compared with Intrinsics.areEqual, which counts two nulls as equal and
        // otherwise calls equals, so a null field never throws here.
        return success == that.success && Intrinsics.areEqual(errors, that.errors) && Intrinsics.areEqual(
            message,
            that.message
        ) && Intrinsics.areEqual(
            accessToken,
            that.accessToken
        ) && Intrinsics.areEqual(tokenType, that.tokenType);
    }

    @Override
    public int hashCode() {
        int result = success ? 1 : 0;
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (tokenType != null ? tokenType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginResponse(success=" + success + ", errors=" + errors + ", message=" + message + ", accessToken=" + accessToken + ", tokenType=" + tokenType + ")";
    }
}
