/*
 * Gson maps the response of the "blogs" endpoint onto this class: a success flag and the FeedModel
 * found under the JSON key "blogs". Equality, hashing and toString cover both fields, so two
 * responses with equal contents compare equal.
 */
package app.network.model.blog;

import app.feed.model.FeedModel;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BlogResponseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("blogs")
    public FeedModel feedModel;

    /**
     * Gson needs this no-argument constructor to create instances; it then sets the public fields
     * by reflection from the annotated JSON keys.
     */
    public BlogResponseModel() {
    }

    public final FeedModel getFeedModel() {
        return this.feedModel;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof BlogResponseModel)) {
            return false;
        } else {
            BlogResponseModel that = (BlogResponseModel)other;
            // Intrinsics.areEqual counts two null feed models as equal, so two empty responses
            // with the same flag match.
            if(this.success == that.success && Intrinsics.areEqual(this.feedModel, that.feedModel)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        int flag = this.success ? 1 : 0;
        // success true contributes 31 and false contributes 0, and the feed model's hash or 0 is
        // added. For example, true with a null feedModel hashes to 31.
        int result = (flag != 0 ? 1 : flag) * 31;
        FeedModel model = this.feedModel;
        return result + (model != null?model.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BlogResponseModel(success=");
        builder.append(this.success);
        builder.append(", feedModel=");
        builder.append(this.feedModel);
        builder.append(")");
        return builder.toString();
    }
}
