/*
 * Holds the "data" part of the best-creator response: a list of top content makers, one best
 * inventor and one best leader, all as CreatorData parsed by Gson. Equality and hashing cover all
 * three fields, with nulls allowed, so two payloads with the same entries in the same order
 * compare equal.
 */
package app.network.model.creator;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BestCreatorData {
    @SerializedName("best_content_maker")
    public List<CreatorData> contentMakerList;
    @SerializedName("best_inventor")
    public CreatorData bestInventor;
    @SerializedName("best_leader")
    public CreatorData bestLeader;

    public BestCreatorData() {
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that changes it also changes
     * this object.
     */
    public final List<CreatorData> getContentMakerList() {
        return this.contentMakerList;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof BestCreatorData)) {
            return false;
        } else {
            BestCreatorData that = (BestCreatorData)other;
            // List equality compares the makers element by element in order, so the same creators
            // in a different order are not equal.
            if(Intrinsics.areEqual(this.contentMakerList, that.contentMakerList) && Intrinsics.areEqual(this.bestInventor, that.bestInventor) && Intrinsics.areEqual(this.bestLeader, that.bestLeader)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Computes ((listHash*31 + inventorHash)*31 + leaderHash), with any null field counting as 0.
     * All fields null gives 0; a list hashing to 1 with no inventor and no leader gives 1*31*31 =
     * 961.
     */
    public int hashCode() {
        List list = this.contentMakerList;
        int leaderHash = 0;
        int result;
        if(list != null) {
            result = list.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        CreatorData creator = this.bestInventor;
        if(creator != null) {
            result += creator.hashCode();
        }

        result *= 31;
        creator = this.bestLeader;
        if(creator != null) {
            leaderHash = creator.hashCode();
        }

        return result + leaderHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BestCreatorData(contentMakerList=");
        builder.append(this.contentMakerList);
        builder.append(", bestInventor=");
        builder.append(this.bestInventor);
        builder.append(", bestLeader=");
        builder.append(this.bestLeader);
        builder.append(")");
        return builder.toString();
    }
}
