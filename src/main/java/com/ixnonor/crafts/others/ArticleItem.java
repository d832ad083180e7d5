/*
 * Holds one feed article, filled through its setters and read through its getters. The paragraph
 * and image lists are stored as the references given, not copied.
 */
package com.ixnonor.crafts.others;

import java.util.List;

/**
 * One article of the feed: title, author, id, main image, hashtags, paragraphs with their images,
 * and the link it is shared with.
 */
public class ArticleItem {
    private String title;
    private String author;
    private String id;
    private String imageUrl;
    private String hashtags;
    private List<String> paragraphs;
    /**
     * Image addresses are kept apart from the paragraphs, and nothing here ties an image to a
     * paragraph index.
     */
    private List<String> images;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** The first paragraph, which the share text carries. */
    public String getDescription() {
        // A null or empty list gives "" rather than an exception; ["Intro", "More"] gives "Intro".
        return paragraphs == null || paragraphs.isEmpty() ? "" : paragraphs.get(0);
    }
}
