/*
 * Gson-mapped reply with a success flag, an errors string and a message. Callers read the flag and
 * message through getters, and equals, hashCode and toString span all three fields.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordResponse {
    @SerializedName("success")
    public boolean success;

    /**
     * Declared as a single String with no getter, so it is read only through the public field or
     * toString.
     */
    @SerializedName("errors")
    public String errors;

    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResetPasswordResponse)) return false;
        ResetPasswordResponse that = (ResetPasswordResponse) other;
        return success == that.success && Intrinsics.areEqual(errors, that.errors) && Intrinsics.areEqual(
            message,
            that.message
        );
    }

    @Override
    public int hashCode() {
        // The hash starts at 1 or 0 for the flag, then folds in errors and message with factor 31,
        // using 0 for null to match equals.
        int result = success ? 1 : 0;
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResetPasswordResponse(success=" + success + ", errors=" + errors + ", message=" + message + ")";
    }
}
