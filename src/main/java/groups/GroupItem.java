package groups;

import java.util.ArrayList;

/**
 * One group of apps: its id, name, short description, image and apps (null when it has none).
 */
public class GroupItem {
    final String id;
    final String name;
    final String shortDescription;
    final String imageUrl;
    final ArrayList<AppItem> apps;

    public GroupItem(String id, String name, String shortDescription, String imageUrl, ArrayList<AppItem> apps) {
        this.id = id;
        this.name = name;
        this.shortDescription = shortDescription;
        this.imageUrl = imageUrl;
        this.apps = apps;
    }
}
