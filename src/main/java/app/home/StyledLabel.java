/*
 * Pairs a label with the StyleUpdate to apply for it.
 */
package app.home;

public final class StyledLabel {

    public final String label;

    public final StyleUpdate style;

    public StyledLabel(String label2, StyleUpdate style2) {
        label = label2;
        style = style2;
    }
}
