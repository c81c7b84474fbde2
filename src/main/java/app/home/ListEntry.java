/*
 * Holds one list row: the label shown, the text that searches match against, and the painter for
 * its icon.
 */
package app.home;

import app.callback.BinaryOperation;

public final class ListEntry {

    public final String label;

    public final String searchText;

    public final BinaryOperation painter;

    public ListEntry(String label2, String searchText2, BinaryOperation painter2) {
        label = label2;
        searchText = searchText2;
        painter = painter2;
    }
}
