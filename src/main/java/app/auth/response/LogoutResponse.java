/*
 * Gson-mapped result holding a success flag and a message, with the flag read through isSuccess
 * and value-style equals, hashCode and toString over both fields.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogoutResponse)) return false;
        LogoutResponse that = (LogoutResponse) other;
        return success == that.success && Intrinsics.areEqual(message, that.message);
    }

    @Override
    public int hashCode() {
        // Worked example: success true and message null give 31 * 1 + 0 = 31, because a null
        // message adds 0, matching the null-safe check in equals.
        int result = success ? 1 : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LogoutResponse(success=" + success + ", message=" + message + ")";
    }
}
