/*
 * Gson maps responses from both the "model_contents" and "contents/{id}" endpoints onto this
 * class: a success flag and the FeedModel stored under the JSON key "contents". Equality, hashing
 * and toString are based on those two fields.
 */
package app.network.model.content;

import app.feed.model.FeedModel;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ContentResponseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("contents")
    public FeedModel contents;

    /**
     * Gson uses this constructor and then fills the fields by reflection, so a key missing from
     * the JSON leaves success false and contents null.
     */
    public ContentResponseModel() {
    }

    public final FeedModel getContents() {
        return this.contents;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof ContentResponseModel)) {
            return false;
        } else {
            ContentResponseModel that = (ContentResponseModel)other;
            if(this.success == that.success && Intrinsics.areEqual(this.contents, that.contents)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        int flag = this.success ? 1 : 0;
        // The flag contributes 31 when true and 0 when false. The contents hash, or 0 for null, is
        // then added, so false with null contents hashes to 0.
        int result = (flag != 0 ? 1 : flag) * 31;
        FeedModel model = this.contents;
        return result + (model != null?model.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ContentResponseModel(success=");
        builder.append(this.success);
        // The label printed for the contents field is "feedModel=", which is what log output will
        // show.
        builder.append(", feedModel=");
        builder.append(this.contents);
        builder.append(")");
        return builder.toString();
    }
}
