/*
 * Holds one milestone entry as an immutable value: its count, title, description, reached flag,
 * the image to show and realImage. StreakFragment sets realImage to the numbered file even when
 * the shown image is the lock. equals compares all six fields and hashCode combines the same six,
 * so entries built from equal values match in sets and maps.
 */
package zenlenor;

import java.util.Objects;

public final class StreakDataModel {
    private final int number;
    private final String title;
    private final String description;
    private final boolean achieved;
    private final String image;
    private final String realImage;

    public StreakDataModel(int number, String title, String description, boolean isAchieved, String image, String realImage) {
        this.number = number;
        this.title = title;
        this.description = description;
        this.achieved = isAchieved;
        this.image = image;
        this.realImage = realImage;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImage() {
        return this.image;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getRealImage() {
        return this.realImage;
    }

    public final String getTitle() {
        return this.title;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreakDataModel)) {
            return false;
        }
        StreakDataModel streakDataModel = (StreakDataModel) other;
        // Primitive fields are compared with != and reference fields with Objects.equals, so two
        // null titles count as equal.
        if (this.number != streakDataModel.number) {
            return false;
        }
        if (!Objects.equals(this.title, streakDataModel.title)) {
            return false;
        }
        if (!Objects.equals(this.description, streakDataModel.description)) {
            return false;
        }
        if (this.achieved != streakDataModel.achieved) {
            return false;
        }
        if (!Objects.equals(this.image, streakDataModel.image)) {
            return false;
        }
        if (!Objects.equals(this.realImage, streakDataModel.realImage)) {
            return false;
        }
        return true;
    }

    public final boolean isAchieved() {
        return this.achieved;
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 between fields makes their order matter, so swapping title and
        // description changes the hash; the achieved flag adds 1 or 0 at its step.
        int result = ((((this.number * 31) + this.title.hashCode()) * 31) + this.description.hashCode()) * 31;
        return ((((result + (this.achieved ? 1 : 0)) * 31) + this.image.hashCode()) * 31) + this.realImage.hashCode();
    }

    @Override
    public String toString() {
        // The text reads StreaksDataModel and labels the flag isAchieved, which differs from the
        // class and field names.
        return "StreaksDataModel(number=" + this.number + ", title=" + this.title + ", description=" + this.description + ", isAchieved=" + this.achieved + ", image=" + this.image + ", realImage=" + this.realImage + ")";
    }
}
