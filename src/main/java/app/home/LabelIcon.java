/*
 * An immutable pair of a label string and an icon string.
 */
package app.home;

public final class LabelIcon {
    public final String label; public final String icon;
    public LabelIcon(String label, String icon) { this.label = label; this.icon = icon; }
}
