package groups;

/**
 * One app of a group: its id, name, package, card images and colour.
 */
public class AppItem {
    final String id;
    final String name;
    final String packageName;
    final String frontImageUrl;
    final String backImageUrl;
    final String color;

    public AppItem(String id, String name, String packageName, String frontImageUrl, String backImageUrl, String color) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.frontImageUrl = frontImageUrl;
        this.backImageUrl = backImageUrl;
        this.color = color;
    }
}
