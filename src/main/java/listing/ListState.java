package listing;

/**
 * Paging state of the app's lists: the page the next fetch asks for.
 */
public final class ListState {
    public static int page = 1;

    private ListState() {
    }
}
