/*
 * Serializable holder for one video's details, kept in public fields with plain getters and
 * setters.
 */
package video.model;

import java.io.Serializable;

public class VideoInfo implements Serializable
{
    public String downloadUrl;
    public String fileName;
    public String mimeType;
    public String quality;
    public String tag;
    public String title;
    public String author;
    public String description;
    public String uploadDate;
    public String thumbnailUrl;
    public String sourceUrl;
    /**
     * Every new instance starts as not downloaded until setDownloaded changes it.
     */
    public boolean downloaded = false;

    /**
     * Each getter returns its field as stored, including null for anything never set.
     */
    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * quality and description have getters but no setters here, so they can only be written
     * through their public fields.
     */
    public String getQuality()
    {
        return quality;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getDescription()
    {
        return description;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public String getUploadDate()
    {
        return uploadDate;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * author, tag and sourceUrl have setters but no getters here, so they can only be read through
     * their public fields.
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setDownloaded(boolean downloaded)
    {
        this.downloaded = downloaded;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setSourceUrl(String sourceUrl)
    {
        this.sourceUrl = sourceUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUploadDate(String uploadDate)
    {
        this.uploadDate = uploadDate;
    }


}
