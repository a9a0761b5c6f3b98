/*
 * Gson target for the "best_creator" endpoint. It holds a success flag and a BestCreatorData
 * parsed from the JSON key "data". Equality, hashing and toString use both fields, and a key
 * missing from the response leaves the field at its Java default, false or null.
 */
package app.network.model.creator;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BestCreatorResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public BestCreatorData bestCreatorData;

    /**
     * Gson creates the object through this constructor, then sets the annotated fields from the
     * JSON.
     */
    public BestCreatorResponse() {
    }

    public final BestCreatorData getBestCreatorData() {
        return this.bestCreatorData;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof BestCreatorResponse)) {
            return false;
        } else {
            BestCreatorResponse that = (BestCreatorResponse)other;
            // The nested data is compared with BestCreatorData.equals, so equality reaches down to
            // each CreatorData in it.
            if(this.success == that.success && Intrinsics.areEqual(this.bestCreatorData, that.bestCreatorData)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        int flag = this.success ? 1 : 0;
        // A true flag contributes 31 and a false flag 0. The data's hash, or 0 when it is null, is
        // then added.
        int result = (flag != 0 ? 1 : flag) * 31;
        BestCreatorData data = this.bestCreatorData;
        return result + (data != null?data.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BestCreatorResponse(success=");
        builder.append(this.success);
        builder.append(", bestCreatorData=");
        builder.append(this.bestCreatorData);
        builder.append(")");
        return builder.toString();
    }
}
