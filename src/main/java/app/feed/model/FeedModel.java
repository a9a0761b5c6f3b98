/*
 * Gson-mapped page envelope: a list of FeedData under the data key, integer page counters and
 * positions, and string page URLs. getData and getLastPage expose the list and the last page
 * number, and equals, hashCode and toString treat all twelve fields as one value.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FeedModel {
    @SerializedName("current_page")
    public int currentPage;
    /**
     * The list comes straight from the JSON and stays null if the key is absent, since nothing
     * here swaps in an empty list.
     */
    @SerializedName("data")
    public List<FeedData> data;
    @SerializedName("first_page_url")
    public String firstPageUrl;
    @SerializedName("from")
    public int from;
    @SerializedName("last_page")
    public int lastPage;
    @SerializedName("last_page_url")
    public String lastPageUrl;
    @SerializedName("next_page_url")
    public String nextPageUrl;
    @SerializedName("path")
    public String path;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("prev_page_url")
    public String prevPageUrl;
    @SerializedName("to")
    public int to;
    @SerializedName("total")
    public int total;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object's equals and hashCode.
     */
    public List<FeedData> getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FeedModel)) return false;
        FeedModel that = (FeedModel) other;
        // data is compared with List.equals, which matches elements in order using
        // FeedData.equals, so two pages with the same items in a different order are not equal.
        return currentPage == that.currentPage && Intrinsics.areEqual(data, that.data) && Intrinsics.areEqual(
            firstPageUrl,
            that.firstPageUrl
        ) && from == that.from && lastPage == that.lastPage && Intrinsics.areEqual(
            lastPageUrl,
            that.lastPageUrl
        ) && Intrinsics.areEqual(
            nextPageUrl,
            that.nextPageUrl
        ) && Intrinsics.areEqual(path, that.path) && perPage == that.perPage && Intrinsics.areEqual(
            prevPageUrl,
            that.prevPageUrl
        ) && to == that.to && total == that.total;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(currentPage);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (firstPageUrl != null ? firstPageUrl.hashCode() : 0);
        result = 31 * result + Integer.hashCode(from);
        result = 31 * result + Integer.hashCode(lastPage);
        result = 31 * result + (lastPageUrl != null ? lastPageUrl.hashCode() : 0);
        result = 31 * result + (nextPageUrl != null ? nextPageUrl.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + Integer.hashCode(perPage);
        result = 31 * result + (prevPageUrl != null ? prevPageUrl.hashCode() : 0);
        result = 31 * result + Integer.hashCode(to);
        result = 31 * result + Integer.hashCode(total);
        return result;
    }

    @Override
    public String toString() {
        // The list is labelled feedDataList in this text, although its field and JSON key are both
        // data.
        return ("FeedModel(currentPage=" + currentPage + ", feedDataList=" + data + ", firstPageUrl=" + firstPageUrl + ", from=" + from + ", lastPage=" + lastPage + ", lastPageUrl=" + lastPageUrl + ", nextPageUrl=" + nextPageUrl + ", path=" + path + ", perPage=" + perPage + ", prevPageUrl=" + prevPageUrl + ", to=" + to + ", total=" + total + ")");
    }

    /**
     * Returns the parsed last_page value, which stays 0 if the key was missing.
     */
    public int getLastPage() {
        return lastPage;
    }
}
