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

    public HomeItem(long id2, int type2, int page2, int x2, int y2, int width2, int height2) {
        id = id2;
        type = type2;
        page = page2;
        x = x2;
        y = y2;
        width = width2;
        height = height2;
        // Starts at -1 until a widget is assigned.
        widget = -1;
    }

    public HomeItem(long id2, int page2, int x2, int y2) {
        // Short form: a type 0 item that is 1 by 1 cells.
        this(id2, 0, page2, x2, y2, 1, 1);
    }
}
