/*
 * Wraps a profile response: the success flag, the ProfileData under the data key and the
 * file_base_url string, all filled by Gson. No constructor is declared, so fields not set stay
 * false or null. equals, hashCode and toString cover all three fields.
 */
package user.profile.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileModel {
    @SerializedName("data")
    public ProfileData profileData;

    @SerializedName("file_base_url")
    public String fileBaseUrl;

    @SerializedName("success")
    public boolean success;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileModel) {
                ProfileModel profileModel = (ProfileModel) obj;
                // The boolean is checked first; the ProfileData comparison then recurses through
                // UserProfile and Designation.
                if (this.success != profileModel.success || !Intrinsics.areEqual(this.profileData, profileModel.profileData) || !Intrinsics.areEqual(this.fileBaseUrl, profileModel.fileBaseUrl)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final String getFileBaseUrl() {
        return this.fileBaseUrl;
    }

    public final ProfileData getProfileData() {
        return this.profileData;
    }

    @Override
    public int hashCode() {
        // success counts as 1 or 0, then profileData and fileBaseUrl are folded in by adding and
        // multiplying by 31. For example, success true with both others null gives (1 * 31 + 0) *
        // 31 + 0 = 961.
        int successHash = this.success ? 1 : 0;
        int successPart = successHash * 31;
        ProfileData profileData = this.profileData;
        int fileBaseUrlHash = 0;
        int hashCode = (successPart + (profileData != null ? profileData.hashCode() : 0)) * 31;
        String fileBaseUrl = this.fileBaseUrl;
        if (fileBaseUrl != null) {
            fileBaseUrlHash = fileBaseUrl.hashCode();
        }
        return hashCode + fileBaseUrlHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProfileModel(success=");
        sb.append(this.success);
        sb.append(", profileData=");
        sb.append(this.profileData);
        sb.append(", fileBaseUrl=");
        sb.append(this.fileBaseUrl);
        sb.append(")");
        return sb.toString();
    }
}
