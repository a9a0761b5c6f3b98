/*
 * Holds a user's contact details, names, id and a nested UserProfile, which Gson fills from
 * snake_case keys such as contact_no and user_profile. The eight-argument constructor takes each
 * field from its argument, or from a default when that field's bit in defaultMask is set. The
 * no-argument constructor sets every default, including a fresh default UserProfile. equals,
 * hashCode and toString cover all seven fields, reaching through UserProfile into Designation.
 */
package user.profile.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileData {
    @SerializedName("contact_no")
    public String contactNo;

    @SerializedName("email")
    public String email;

    @SerializedName("id")
    public int id;

    @SerializedName("name_bn")
    public String nameBn;

    @SerializedName("name_en")
    public String nameEn;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_profile")
    public UserProfile userProfile;

    public ProfileData() {
        // 127 sets bits 1 through 64, so every field gets its default: empty strings, id 0 and a
        // new UserProfile built with all its own defaults.
        this(null, null, 0, null, null, null, null, 127);
    }

    // Each set bit of defaultMask replaces the matching argument with its default value.
    public ProfileData(String contactNo, String email, int id, String nameBn, String nameEn, String userName, UserProfile userProfile, int defaultMask) {
        // Bits follow parameter order: 1 contactNo, 2 email, 4 id, 8 nameBn, 16 nameEn, 32
        // userName, 64 userProfile. For example, mask 6 replaces only email and id.
        String contactNoValue = (defaultMask & 1) != 0 ? "" : contactNo;
        String emailValue = (defaultMask & 2) != 0 ? "" : email;
        int idValue = (defaultMask & 4) != 0 ? 0 : id;
        String nameBnValue = (defaultMask & 8) != 0 ? "" : nameBn;
        String nameEnValue = (defaultMask & 16) != 0 ? "" : nameEn;
        // The test is the reverse of its neighbours, with == 0 keeping the argument, but the
        // effect is the same: bit 32 set gives the empty-string default.
        String userNameValue = (defaultMask & 32) == 0 ? userName : "";
        if ((defaultMask & 64) != 0) {
            // Each defaulted ProfileData gets its own new UserProfile, built with mask 255 so its
            // fields and Designation take their defaults. Without bit 64, the passed object is
            // kept as is, null included.
            userProfile = new UserProfile(null, 0, 0, 0, 0, null, 0, null, 255);
        }
        this.contactNo = contactNoValue;
        this.email = emailValue;
        this.id = idValue;
        this.nameBn = nameBnValue;
        this.nameEn = nameEnValue;
        this.userName = userNameValue;
        this.userProfile = userProfile;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileData) {
                ProfileData profileData = (ProfileData) obj;
                // All seven fields must match. Intrinsics.areEqual treats two nulls as equal and
                // otherwise calls equals, so the nested UserProfile and Designation are compared
                // by content.
                if (Intrinsics.areEqual(this.contactNo, profileData.contactNo) && Intrinsics.areEqual(this.email, profileData.email) && this.id == profileData.id && Intrinsics.areEqual(this.nameBn, profileData.nameBn) && Intrinsics.areEqual(this.nameEn, profileData.nameEn) && Intrinsics.areEqual(this.userName, profileData.userName) && Intrinsics.areEqual(this.userProfile, profileData.userProfile)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getId() {
        return this.id;
    }

    public final String getNameBn() {
        return this.nameBn;
    }

    public final UserProfile getUserProfile() {
        return this.userProfile;
    }

    @Override
    public int hashCode() {
        // Adds each field's hash to the running total and multiplies by 31, in declaration order,
        // with 0 for null; the userProfile hash is added last with no multiply, so objects equal
        // under equals hash the same.
        String contactNo = this.contactNo;
        int userProfileHash = 0;
        int contactNoHash = (contactNo != null ? contactNo.hashCode() :
                0) * 31;
        String email = this.email;
        int emailHash = (contactNoHash + (email != null ? email.hashCode() : 0)) * 31;
        Integer idValue = Integer.valueOf(this.id);
        int idHash = (emailHash + idValue.hashCode()) * 31;
        String nameBn = this.nameBn;
        int nameBnHash = (idHash + (nameBn != null ? nameBn.hashCode() : 0)) * 31;
        String nameEn = this.nameEn;
        int nameEnHash = (nameBnHash + (nameEn != null ? nameEn.hashCode() : 0)) * 31;
        String userName = this.userName;
        int userNameHash = (nameEnHash + (userName != null ? userName.hashCode() : 0)) * 31;
        UserProfile userProfile = this.userProfile;
        if (userProfile != null) {
            userProfileHash = userProfile.hashCode();
        }
        return userNameHash + userProfileHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProfileData(contactNo=");
        sb.append(this.contactNo);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", nameBn=");
        sb.append(this.nameBn);
        sb.append(", nameEn=");
        sb.append(this.nameEn);
        sb.append(", userName=");
        sb.append(this.userName);
        sb.append(", userProfile=");
        sb.append(this.userProfile);
        sb.append(")");
        return sb.toString();
    }
}
