/*
 * Gson-mapped result carrying a success flag, a numeric user id and a message, each read through a
 * getter, and compared and hashed as a value over all three fields.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveryResponse {
    @SerializedName("success")
    public boolean success;
    /**
     * This is a primitive int, so an absent key leaves it at 0 rather than null.
     */
    @SerializedName("user_id")
    public int userId;
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecoveryResponse)) return false;
        RecoveryResponse that = (RecoveryResponse) other;
        return success == that.success && userId == that.userId && Intrinsics.areEqual(
            message,
            that.message
        );
    }

    @Override
    public int hashCode() {
        int result = success ? 1 : 0;
        // Worked example: success false, userId 5 and message null give 0, then 31 * 0 + 5 = 5,
        // then 31 * 5 + 0 = 155.
        result = 31 * result + Integer.hashCode(userId);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RecoveryResponse(success=" + success + ", userId=" + userId + ", message=" + message + ")";
    }
}
