/*
 * Compares two entries with a shared Collator and returns the result boxed as an Object. Kind 0
 * compares AppEntry labels, and any other kind compares WidgetInfo app names, falling back to
 * widget labels on a tie.
 */
package app.home;

import app.callback.BinaryOperation;
import java.text.Collator;

public final class EntryComparator implements BinaryOperation {

    public final int kind;

    public final Collator collator;

    public EntryComparator(Collator collator2, int kind2) {
        kind = kind2;
        collator = collator2;
    }

    @Override
    public final Object combine(Object acc, Object element) {
        switch (kind) {
            case 0:
                AppEntry p1 = (AppEntry) acc;
                AppEntry p2 = (AppEntry) element;
                return collator.compare(p1.label, p2.label);
            default:
                WidgetInfo p12 = (WidgetInfo) acc;
                WidgetInfo p22 = (WidgetInfo) element;
                String app = p12.appName;
                String appName = p22.appName;
                Collator c = collator;
                Integer result = c.compare(app, appName);
                // A zero result is turned to null so the label comparison decides; for two widgets
                // from the same app, their labels set the order.
                if (!(result.intValue() != 0)) {
                    result = null;
                }
                return (result != null ? result.intValue() : c.compare(p12.label, p22.label));
        }
    }
}
