/*
 * Carries one serializable set of string fields shared by category tiles and videos. Tiles read
 * title, category, image, colors and deep link; videos read id, title, channel, high thumbnail and
 * view count. Identity rests on the title alone, through equals and hashCode.
 */
package com.ixnonor.crafts.others;

import org.json.JSONArray;

import java.io.Serializable;

/**
 * One category tile or video of a list. Stored by Gson in the favourites, and passed in bundles.
 * Two items are the same favourite when their titles match, whatever their case.
 */
public class BannerItem implements Serializable {
    private String title;
    private String category;
    private String imageUrl;
    private String thumbUrl;
    private String startColor;
    private String endColor;
    private String deepLink;
    private String channelName;
    private String thumbnail;
    private String highThumbnail;
    private String id;
    /**
     * Holding text rather than a JSONArray keeps every field a String, which Serializable needs
     * here because org.json's JSONArray is not serializable.
     */
    private String tags;
    private String viewCount;
    private String code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHighThumbnail() {
        return highThumbnail;
    }

    public void setHighThumbnail(String highThumbnail) {
        this.highThumbnail = highThumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Kept as the array's JSON text, which Gson stores as it is.
     */
    public void setTags(JSONArray tags) {
        // null stays null; an array of "calm" and "sleep" becomes the text ["calm","sleep"].
        this.tags = tags == null ? null : tags.toString();
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        // Titles compare ignoring case, so an item titled "Yoga" equals one titled "YOGA" whatever
        // their other fields hold.
        return o instanceof BannerItem && title != null && title.equalsIgnoreCase(((BannerItem) o).title);
    }

    @Override
    public int hashCode() {
        // Upper-casing before hashing keeps the hash in step with equalsIgnoreCase: "Yoga" and
        // "YOGA" both hash as "YOGA", so hash-based collections treat them as one entry. A null
        // title hashes to 0.
        return title == null ? 0 : title.toUpperCase().hashCode();
    }
}
