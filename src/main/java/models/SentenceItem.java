package models;

/**
 * A text snippet shown beside a category's videos: a heading, its link and image, and the text.
 */
public class SentenceItem {
    private final String heading;
    private final String url;
    private final String img;
    private final String sentences;

    public SentenceItem(String heading, String url, String img, String sentences) {
        this.heading = heading;
        this.url = url;
        this.img = img;
        this.sentences = sentences;
    }

    public String getHeading() {
        return heading;
    }

    public String getSentences() {
        return sentences;
    }
}
