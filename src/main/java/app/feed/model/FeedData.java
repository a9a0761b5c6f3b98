/*
 * Gson-mapped feed item: numeric ids and counters, text for titles, media links and timestamps, a
 * nested ProfileData owner and a ContentType, plus two unannotated flags, isDownloaded and
 * isCached. The boolean constructor sets every string to an empty string, every int to 0 and the
 * nested objects to fresh instances, so a newly built item has no null fields. Getters and setters
 * expose a subset of the fields. equals and hashCode use the same fields, which include
 * isDownloaded but not isCached.
 */
package app.feed.model;

import app.network.model.content.ContentType;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import user.profile.model.ProfileData;

public final class FeedData {
    @SerializedName("id")
    public int id;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("class_id")
    public int classId;
    @SerializedName("subject_id")
    public int subjectId;
    /**
     * Unlike most ids this one is a String, and the constructor starts it at an empty string
     * rather than 0.
     */
    @SerializedName("chapter_id")
    public String chapterId;
    @SerializedName("institution_type")
    public int institutionType;
    @SerializedName("content_title")
    public String contentTitle;
    @SerializedName("tags")
    public String tags;
    @SerializedName("description")
    public String description;
    @SerializedName("summary")
    public String summary;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("content_file")
    public String contentFile;
    /**
     * is_pinned, is_approved and is_model_content are held as ints, not booleans, so they compare
     * and hash as numbers.
     */
    @SerializedName("is_pinned")
    public int isPinned;
    @SerializedName("content_image")
    public String contentImage;
    @SerializedName("is_approved")
    public int isApproved;
    @SerializedName("is_model_content")
    public int isModelContent;
    /**
     * getTotalViews exposes only this counter; no_of_raters, likes and total_comments are reached
     * only through the public fields.
     */
    @SerializedName("total_views")
    public int totalViews;
    @SerializedName("no_of_raters")
    public int noOfRaters;
    @SerializedName("likes")
    public int likes;
    @SerializedName("total_comments")
    public int totalComments;
    @SerializedName("created_by")
    public int createdBy;
    @SerializedName("updated_by")
    public int updatedBy;
    @SerializedName("status")
    public String status;
    @SerializedName("content_subject_id")
    public String contentSubjectId;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("blog_title")
    public String blogTitle;

    @SerializedName("blog_image")
    public String blogImage;

    @SerializedName("owner")
    public ProfileData owner;

    @SerializedName("content_type")
    public ContentType contentType;

    /**
     * Neither flag has a SerializedName. isDownloaded changes through setDownloaded, and isCached
     * is taken from the constructor argument.
     */
    public boolean isDownloaded;
    public boolean isCached;

    /**
     * equals and hashCode include isDownloaded, so flipping it on an item kept in a hash-based
     * collection changes that item's hash.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Only isCached comes from the argument; isDownloaded always starts false here, whatever the
     * cached state.
     */
    public FeedData(boolean isCached) {
        id = 0;
        typeId = 0;
        classId = 0;
        subjectId = 0;
        // Because these strings start empty rather than null, callers can call string methods on
        // them right after construction.
        chapterId = "";
        institutionType = 0;
        contentTitle = "";
        tags = "";
        description = "";
        summary = "";
        videoUrl = "";
        contentFile = "";
        isPinned = 0;
        contentImage = "";
        isApproved = 0;
        isModelContent = 0;
        totalViews = 0;
        noOfRaters = 0;
        likes = 0;
        totalComments = 0;
        createdBy = 0;
        updatedBy = 0;
        status = "";
        contentSubjectId = "";
        deletedAt = "";
        createdAt = "";
        updatedAt = "";
        blogTitle = "";
        blogImage = "";
        // owner and content type start with all their default values
        owner = new ProfileData();
        contentType = new ContentType();
        isDownloaded = false;
        this.isCached = isCached;
    }

    public String getBlogImage() {
        return blogImage;
    }

    public void setBlogImage(String blogImage) {
        this.blogImage = blogImage;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public int getId() {
        return id;
    }

    /**
     * Like setBlogImage, this stores the given string as is, with no null or empty check, so
     * whatever is set reaches getContentImage, equals and hashCode unchanged.
     */
    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FeedData)) return false;
        FeedData that = (FeedData) other;
        // Ints and booleans are compared with ==, and strings plus the nested owner and
        // contentType with Intrinsics.areEqual, so nulls match nulls and the nested types decide
        // their own equality. isCached is never compared.
        return id == that.id && typeId == that.typeId && classId == that.classId && subjectId == that.subjectId && Intrinsics.areEqual(
            chapterId,
            that.chapterId
        ) && institutionType == that.institutionType && Intrinsics.areEqual(
            contentTitle,
            that.contentTitle
        ) && Intrinsics.areEqual(
            tags,
            that.tags
        ) && Intrinsics.areEqual(
            description,
            that.description
        ) && Intrinsics.areEqual(summary, that.summary) && Intrinsics.areEqual(videoUrl, that.videoUrl) && Intrinsics.areEqual(
            contentFile,
            that.contentFile
        ) && isPinned == that.isPinned && Intrinsics.areEqual(
            contentImage,
            that.contentImage
        ) && isApproved == that.isApproved && isModelContent == that.isModelContent && totalViews == that.totalViews && noOfRaters == that.noOfRaters && likes == that.likes && totalComments == that.totalComments && createdBy == that.createdBy && updatedBy == that.updatedBy && Intrinsics.areEqual(
            status,
            that.status
        ) && Intrinsics.areEqual(
            contentSubjectId,
            that.contentSubjectId
        ) && Intrinsics.areEqual(
            deletedAt,
            that.deletedAt
        ) && Intrinsics.areEqual(
            createdAt,
            that.createdAt
        ) && Intrinsics.areEqual(
            updatedAt,
            that.updatedAt
        ) && Intrinsics.areEqual(
            blogTitle,
            that.blogTitle
        ) && Intrinsics.areEqual(
            blogImage,
            that.blogImage
        ) && Intrinsics.areEqual(
            owner,
            that.owner
        ) && Intrinsics.areEqual(contentType, that.contentType) && isDownloaded == that.isDownloaded;
    }

    @Override
    public int hashCode() {
        // The hash is built in the same field order as equals with factor 31, using
        // Integer.hashCode for ints, 0 for null references and 1 or 0 for isDownloaded. Leaving
        // isCached out here too keeps equal objects at equal hashes.
        int result = Integer.hashCode(id);
        result = 31 * result + Integer.hashCode(typeId);
        result = 31 * result + Integer.hashCode(classId);
        result = 31 * result + Integer.hashCode(subjectId);
        result = 31 * result + (chapterId != null ? chapterId.hashCode() : 0);
        result = 31 * result + Integer.hashCode(institutionType);
        result = 31 * result + (contentTitle != null ? contentTitle.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (contentFile != null ? contentFile.hashCode() : 0);
        result = 31 * result + Integer.hashCode(isPinned);
        result = 31 * result + (contentImage != null ? contentImage.hashCode() : 0);
        result = 31 * result + Integer.hashCode(isApproved);
        result = 31 * result + Integer.hashCode(isModelContent);
        result = 31 * result + Integer.hashCode(totalViews);
        result = 31 * result + Integer.hashCode(noOfRaters);
        result = 31 * result + Integer.hashCode(likes);
        result = 31 * result + Integer.hashCode(totalComments);
        result = 31 * result + Integer.hashCode(createdBy);
        result = 31 * result + Integer.hashCode(updatedBy);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (contentSubjectId != null ? contentSubjectId.hashCode() : 0);
        result = 31 * result + (deletedAt != null ? deletedAt.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (blogTitle != null ? blogTitle.hashCode() : 0);
        result = 31 * result + (blogImage != null ? blogImage.hashCode() : 0);
        // owner and contentType hash through their own hashCode, so a change inside either nested
        // object changes this item's hash.
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (isDownloaded ? 1 : 0);
        return result;
    }

    /**
     * Reports the value given to the constructor or later written to the public field; no method
     * in this class changes it.
     */
    public boolean isCached() {
        return isCached;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, except isCached, which is left out of the text
        // just as it is left out of equals.
        return ("FeedData(id=" + id + ", typeId=" + typeId + ", classId=" + classId + ", subjectId=" + subjectId + ", chapterId=" + chapterId + ", institutionType=" + institutionType + ", contentTitle=" + contentTitle + ", tags=" + tags + ", description=" + description + ", summary=" + summary + ", videoUrl=" + videoUrl + ", contentFile=" + contentFile + ", isPinned=" + isPinned + ", contentImage=" + contentImage + ", isApproved=" + isApproved + ", isModelContent=" + isModelContent + ", totalViews=" + totalViews + ", noOfRaters=" + noOfRaters + ", likes=" + likes + ", totalComments=" + totalComments + ", createdBy=" + createdBy + ", updatedBy=" + updatedBy + ", status=" + status + ", contentSubjectId=" + contentSubjectId + ", deletedAt=" + deletedAt + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", blogTitle=" + blogTitle + ", blogImage=" + blogImage + ", owner=" + owner + ", contentType=" + contentType + ", isDownloaded=" + isDownloaded + ")");
    }
}
