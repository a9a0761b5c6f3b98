/*
 * A content type has an integer id and two type names, parsed from the JSON keys "id",
 * "type_name_en" and "type_name_bn". The four-argument constructor uses a bit mask to swap any of
 * the three arguments for a default, and the no-argument constructor, which Gson can use, sets all
 * three defaults. Equality and hashing cover all three fields.
 */
package app.network.model.content;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ContentType {
    @SerializedName("id")
    public int id;
    @SerializedName("type_name_en")
    public String typeNameEn;
    @SerializedName("type_name_bn")
    public String typeNameBn;

    // Bits of defaultMask select default values for id, typeNameEn and typeNameBn
    public ContentType(int id, String typeNameEn, String typeNameBn, int defaultMask) {
        // Bit 1 forces id to 0, bit 2 forces typeNameEn to "", and bit 4 forces typeNameBn to "".
        // For example, (5, "A", "B", 2) gives (5, "", "B"), and mask 7 ignores all three
        // arguments.
        if((defaultMask & 1) != 0) {
            id = 0;
        }

        String nameEn;
        if((defaultMask & 2) != 0) {
            nameEn = "";
        } else {
            nameEn = typeNameEn;
        }

        String nameBn;
        if((defaultMask & 4) != 0) {
            nameBn = "";
        } else {
            nameBn = typeNameBn;
        }

        this.id = id;
        this.typeNameEn = nameEn;
        this.typeNameBn = nameBn;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof ContentType)) {
            return false;
        } else {
            ContentType that = (ContentType)other;
            if(this.id == that.id && Intrinsics.areEqual(this.typeNameEn, that.typeNameEn) && Intrinsics.areEqual(this.typeNameBn, that.typeNameBn)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        // Each field is folded in as result*31 plus its hash, with null counting as 0. For
        // example, id 1 with both names null gives 1*31 = 31, then 31*31 = 961.
        int result = Integer.hashCode(this.id) * 31;
        String value = this.typeNameEn;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.typeNameBn;
        return result + (value != null?value.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ContentType(id=").append(this.id).append(", typeNameEn=").append(this.typeNameEn).append(", typeNameBn=").append(this.typeNameBn).append(")");
        return builder.toString();
    }

    /**
     * Passing mask 7 with null names means the new object starts as (0, "", "") rather than
     * holding nulls.
     */
    public ContentType() {
        this(0, (String)null, (String)null, 7);
    }
}
