package courses;

import java.util.ArrayList;

/**
 * One course plan: its name, app package, cover, texts, badge label and goals, with the plan's
 * whole JSON.
 */
public class DietItem {
    final String title;
    final String days;
    final String iconImage;
    final String description;
    final String label;
    final String book;
    final String trending;
    final ArrayList<String> goals;
    final String planJson;

    public DietItem(String title, String days, String iconImage, String description, String label, String book,
                    String trending, ArrayList<String> goals, String planJson) {
        this.title = title;
        this.days = days;
        this.iconImage = iconImage;
        this.description = description;
        this.label = label;
        this.book = book;
        this.trending = trending;
        this.goals = goals;
        this.planJson = planJson;
    }
}
