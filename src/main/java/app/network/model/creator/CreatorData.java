/*
 * One creator entry in the best-creator data: numeric id and user id, a date kept as the raw
 * string, and the owner's ProfileData, all read from JSON. categoryName has no SerializedName, so
 * Gson matches it only against a JSON key spelled "categoryName"; otherwise it stays null until
 * setCategoryName is called. Equality and hashing cover all five fields, including categoryName.
 */
package app.network.model.creator;

import user.profile.model.ProfileData;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CreatorData {
    @SerializedName("id")
    public int id;
    @SerializedName("user_id")
    public int userId;
    /**
     * The date is kept as the raw string from the JSON and is not parsed or checked here.
     */
    @SerializedName("date")
    public String date;
    @SerializedName("owner")
    public ProfileData owner;
    /**
     * Because this field takes part in equals and hashCode, setting it after the object has been
     * placed in a HashSet or used as a HashMap key leaves the object stored under its old hash.
     */
    public String categoryName;

    public CreatorData() {
    }

    public final void setCategoryName(String value) {
        this.categoryName = value;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final ProfileData getOwner() {
        return this.owner;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof CreatorData)) {
            return false;
        } else {
            CreatorData that = (CreatorData)other;
            // Two entries parsed from identical JSON stop being equal once only one of them has
            // been given a category name.
            if(this.id == that.id && this.userId == that.userId && Intrinsics.areEqual(this.date, that.date) && Intrinsics.areEqual(this.owner, that.owner) && Intrinsics.areEqual(this.categoryName, that.categoryName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        // Each field is folded in as result*31 plus its hash, with null counting as 0. For
        // example, id 2 and userId 3 give (2*31+3)*31 = 2015; with date, owner and categoryName
        // null this becomes 2015*31*31 = 1936415.
        int result = (Integer.hashCode(this.id) * 31 + Integer.hashCode(this.userId)) * 31;
        String dateValue = this.date;
        result = (result + (dateValue != null?dateValue.hashCode():0)) * 31;
        ProfileData ownerValue = this.owner;
        result = (result + (ownerValue != null?ownerValue.hashCode():0)) * 31;
        String category = this.categoryName;
        return result + (category != null?category.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("CreatorData(id=").append(this.id).append(", userId=").append(this.userId).append(", date=").append(this.date).append(", owner=").append(this.owner).append(", categoryName=").append(this.categoryName).append(")");
        return builder.toString();
    }

}
