package app.home;

/**
 * Mutable placement record for one home item: a page plus a grid rectangle, with an optional app,
 * folder or widget ID; id never changes.
 */
public final class HomeItem {

    public final long id;

    public int type;

    public int page;

    public int x;

    public int y;

    public int width;

    public int height;

    public AppKey app;

    public GroupData folder;

    public int widget;

    public HomeItem(long id, int type, int page, int x, int y, int width, int height) {
        this.id = id;
        this.type = type;
        this.page = page;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Starts at -1 until a widget is assigned.
        widget = -1;
    }

    public HomeItem(long id, int page, int x, int y) {
        // Short form: a type 0 item that is 1 by 1 cells.
        this(id, 0, page, x, y, 1, 1);
    }
}
