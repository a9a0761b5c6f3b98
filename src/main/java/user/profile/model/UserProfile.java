/*
 * Holds the profile part of a user record: a nested Designation, numeric ids and flags, the
 * profile picture and the verification request string, each filled by Gson from a snake_case key.
 * The nine-argument constructor takes each field, or its default when that field's bit in
 * defaultMask is set; the no-argument constructor sets them all. ProfileData builds one this way
 * for its own default. equals and hashCode cover all eight fields, so ProfileData can compare and
 * hash through this class.
 */
package user.profile.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfile {
    @SerializedName("designation")
    public Designation designation;

    @SerializedName("designation_id")
    public int designationId;

    @SerializedName("id")
    public int id;

    @SerializedName("is_ambassador")
    public int isAmbassador;

    @SerializedName("is_verified")
    public int isVerified;

    @SerializedName("profile_picture")
    public String profilePicture;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("verified_request")
    public String verifiedRequest;

    public UserProfile() {
        // 255 sets all eight bits, so the ints become 0, the strings become the empty string and
        // designation becomes a new default Designation.
        this(null, 0, 0, 0, 0, null, 0, null, 255);
    }

    // Each set bit of defaultMask replaces the matching argument with its default value.
    public UserProfile(Designation designation, int designationId, int id, int isAmbassador, int isVerified, String profilePicture, int userId, String verifiedRequest, int defaultMask) {
        // Bits follow parameter order: 1 designation, 2 designationId, 4 id, 8 isAmbassador, 16
        // isVerified, 32 profilePicture, 64 userId, 128 verifiedRequest. A defaulted designation
        // is a new Designation built with mask 7, so two default profiles never share one.
        Designation designationValue = (defaultMask & 1) != 0 ? new Designation(null, null, 0, 7) : designation;
        int designationIdValue = (defaultMask & 2) != 0 ? 0 : designationId;
        int idValue = (defaultMask & 4) != 0 ? 0 : id;
        int isAmbassadorValue = (defaultMask & 8) != 0 ? 0 : isAmbassador;
        int isVerifiedValue = (defaultMask & 16) != 0 ? 0 : isVerified;
        String profilePictureValue = (defaultMask & 32) != 0 ? "" : profilePicture;
        int userIdValue = (defaultMask & 64) != 0 ? 0 : userId;
        String verifiedRequestValue = (defaultMask & 128) != 0 ? "" : verifiedRequest;
        this.designation = designationValue;
        this.designationId = designationIdValue;
        this.id = idValue;
        this.isAmbassador = isAmbassadorValue;
        this.isVerified = isVerifiedValue;
        this.profilePicture = profilePictureValue;
        this.userId = userIdValue;
        this.verifiedRequest = verifiedRequestValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserProfile) {
                UserProfile userProfile = (UserProfile) obj;
                // All eight fields must match; designation is compared through Designation.equals
                // via Intrinsics.areEqual, which also counts two nulls as equal.
                if (Intrinsics.areEqual(this.designation, userProfile.designation) && this.designationId == userProfile.designationId && this.id == userProfile.id && this.isAmbassador == userProfile.isAmbassador && this.isVerified == userProfile.isVerified && Intrinsics.areEqual(this.profilePicture, userProfile.profilePicture) && this.userId == userProfile.userId && Intrinsics.areEqual(this.verifiedRequest, userProfile.verifiedRequest)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final Designation getDesignation() {
        return this.designation;
    }

    public final String getProfilePicture() {
        return this.profilePicture;
    }

    @Override
    public int hashCode() {
        Designation designation = this.designation;
        int verifiedRequestHash = 0;
        // Folds the fields in declaration order, adding each hash and then multiplying by 31; an
        // Integer hashes to its own value. For example, designation null, every int 0 except
        // userId 1, and both strings null give 1 * 31 = 31.
        int designationHash = (designation != null ? designation.hashCode() :
                0) * 31;
        Integer designationIdValue = Integer.valueOf(this.designationId);
        int designationIdHash = (designationHash + designationIdValue.hashCode()) * 31;
        Integer idValue = Integer.valueOf(this.id);
        int idHash = (designationIdHash + idValue.hashCode()) * 31;
        Integer isAmbassadorValue = Integer.valueOf(this.isAmbassador);
        int isAmbassadorHash = (idHash + isAmbassadorValue.hashCode()) * 31;
        Integer isVerifiedValue = Integer.valueOf(this.isVerified);
        int isVerifiedHash = (isAmbassadorHash + isVerifiedValue.hashCode()) * 31;
        String profilePicture = this.profilePicture;
        int profilePictureHash = (isVerifiedHash + (profilePicture != null ? profilePicture.hashCode() : 0)) * 31;
        Integer userIdValue = Integer.valueOf(this.userId);
        int userIdHash = (profilePictureHash + userIdValue.hashCode()) * 31;
        String verifiedRequest = this.verifiedRequest;
        if (verifiedRequest != null) {
            verifiedRequestHash = verifiedRequest.hashCode();
        }
        return userIdHash + verifiedRequestHash;
    }

    /**
     * Returns the stored is_verified number as an int rather than a boolean; it defaults to 0.
     */
    public final int isVerified() {
        return this.isVerified;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserProfile(designation=");
        sb.append(this.designation);
        sb.append(", designationId=");
        sb.append(this.designationId);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", isAmbassador=");
        sb.append(this.isAmbassador);
        sb.append(", isVerified=");
        sb.append(this.isVerified);
        sb.append(", profilePicture=");
        sb.append(this.profilePicture);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", verifiedRequest=");
        sb.append(this.verifiedRequest);
        sb.append(")");
        return sb.toString();
    }
}
