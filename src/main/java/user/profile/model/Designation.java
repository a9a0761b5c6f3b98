/*
 * Holds a designation's id and its two name strings, which Gson fills from the keys in the
 * SerializedName annotations. equals, hashCode and toString all use the same three fields by
 * value.
 */
package user.profile.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class Designation {
    @SerializedName("id")
    public int id;

    @SerializedName("designation_bn_name")
    public String designationBnName;

    @SerializedName("designation_en_name")
    public String designationEnName;

    public Designation() {
        // Mask 7 sets bits 1, 2 and 4, so both names become the empty string and id becomes 0,
        // whatever the other arguments are.
        this(null, null, 0, 7);
    }

    // Each set bit of defaultMask replaces the matching argument with its default value.
    public Designation(String designationBnName, String designationEnName, int id, int defaultMask) {
        // Bit 1 resets designationBnName, bit 2 designationEnName and bit 4 id. For example, mask
        // 2 keeps the given designationBnName and id but sets designationEnName to the empty
        // string.
        designationBnName = (defaultMask & 1) != 0 ? "" : designationBnName;
        designationEnName = (defaultMask & 2) != 0 ? "" : designationEnName;
        this.designationBnName = designationBnName;
        this.designationEnName = designationEnName;
        this.id = (defaultMask & 4) != 0 ? 0 : id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Designation) {
                Designation designation = (Designation) obj;
                if (Intrinsics.areEqual(this.designationBnName, designation.designationBnName) && Intrinsics.areEqual(this.designationEnName, designation.designationEnName) && this.id == designation.id) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getDesignationBnName() {
        return this.designationBnName;
    }

    @Override
    public int hashCode() {
        // Computes ((hash of bnName) * 31 + hash of enName) * 31 + id, using 0 for a null name.
        // For example, names hashing to 1 and 2 with id 5 give (31 + 2) * 31 + 5 = 1028.
        String bnName = this.designationBnName;
        int enNameHash = 0;
        int hashCode = (bnName != null ? bnName.hashCode() :
                0) * 31;
        String enName = this.designationEnName;
        if (enName != null) {
            enNameHash = enName.hashCode();
        }
        Integer idValue = Integer.valueOf(this.id);
        return ((hashCode + enNameHash) * 31) + idValue.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Designation(designationBnName=");
        sb.append(this.designationBnName);
        sb.append(", designationEnName=");
        sb.append(this.designationEnName);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(")");
        return sb.toString();
    }
}
