/*
 * Holds one history record as ten public, writable fields with value semantics. Construction fails
 * on a null for any String argument, so a new instance starts with no null strings. equals,
 * hashCode and toString all walk the same ten fields in one order, which keeps equal instances
 * hashing alike. The fields can still be reassigned, including to null, after construction, so
 * equality and hashing allow for nulls.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryEntity {

    /**
     * Counted in equals, so records with the same content but different ids compare unequal.
     */
    public int id;

    public String title;
    public String summary;
    public String description;
    public String imageUrl;
    public String date;
    public String videoUrl;
    /**
     * Hashed with Long.hashCode, which XORs the high and low 32-bit halves into one int.
     */
    public long stamp;
    public int userId;
    public int contentType;

    public HistoryEntity(int id, String title, String summary, String description,
                         String imageUrl, String date, String videoUrl,
                         long stamp, int userId, int contentType) {

        // The check throws an exception that names the argument; if it ever returned, throw null
        // would raise NullPointerException, so no null String is stored.
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            throw null;
        }
        if (summary == null) {
            Intrinsics.checkParameterIsNotNull(summary, "summary");
            throw null;
        }
        if (description == null) {
            Intrinsics.checkParameterIsNotNull(description, "description");
            throw null;
        }

        if (imageUrl == null) {
            Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
            throw null;
        }

        if (date == null) {
            Intrinsics.checkParameterIsNotNull(date, "date");
            throw null;
        }
        if (videoUrl == null) {
            Intrinsics.checkParameterIsNotNull(videoUrl, "videoUrl");
            throw null;
        }


        this.id = id;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.imageUrl = imageUrl;
        this.date = date;
        this.videoUrl = videoUrl;
        this.stamp = stamp;
        this.userId = userId;
        this.contentType = contentType;
    }

    public final long getStamp() {
        return this.stamp;
    }

    public final int getUserId() {
        return this.userId;
    }

    @Override
    public boolean equals(Object other) {
        // A reference to itself is equal at once. null or another type gives false. Otherwise all
        // ten fields must match, and areEqual counts two null strings as equal.
        if (this != other) {
            if (other instanceof HistoryEntity) {
                HistoryEntity that = (HistoryEntity)other;
                if (this.id == that.id && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.summary, that.summary) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.imageUrl, that.imageUrl) && Intrinsics.areEqual(this.date, that.date) && Intrinsics.areEqual(this.videoUrl, that.videoUrl) && this.stamp == that.stamp && this.userId == that.userId && this.contentType == that.contentType) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each field in order multiplies the running total by 31 and adds its hash, and int
        // overflow simply wraps. With id 1 and title "b", the first step is 1*31 + 98 = 129. A
        // null string contributes 0.
        int result = Integer.hashCode(this.id);
        int idPart = result * 31;
        int videoUrlHash = 0;
        String value = this.title;
        result = (value != null ? value.hashCode() : 0) + idPart;
        result = result * 31;
        value = this.summary;
        result += value != null ? value.hashCode() : 0;
        result = result * 31;
        value = this.description;
        result += value != null ? value.hashCode() : 0;
        result = result * 31;
        value = this.imageUrl;
        result += value != null ? value.hashCode() : 0;
        result = result * 31;
        value = this.date;
        result += value != null ? value.hashCode() : 0;
        result = result * 31;
        value = this.videoUrl;
        if (value != null) {
            videoUrlHash = value.hashCode();
        }

        result = (result + videoUrlHash) * 31 + Long.hashCode(this.stamp);
        result = result * 31 + Integer.hashCode(this.userId);
        result = result * 31 + Integer.hashCode(this.contentType);
        return result;
    }

    @Override
    public String toString() {
        return "HistoryEntity(id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ", description=" + this.description + ", imageUrl=" + this.imageUrl + ", date=" + this.date + ", videoUrl=" + this.videoUrl + ", stamp=" + this.stamp + ", userId=" + this.userId + ", contentType=" + this.contentType + ")";
    }


}
