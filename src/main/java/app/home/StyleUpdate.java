/*
 * Holds a set of group style values and, when a is called with a GroupData, copies all of them
 * onto it; the values are final, so one instance can be applied to any number of groups.
 */
package app.home;

import app.callback.UnaryOperation;

public final class StyleUpdate implements UnaryOperation {

    public StyleUpdate(int bg, int bg2, int grad, float radius, int border, String borderStyle, float edgeWidth, int titleColor) {
        this.bg = bg;
        this.bg2 = bg2;
        this.grad = grad;
        this.radius = radius;
        this.border = border;
        this.borderStyle = borderStyle;
        this.edgeWidth = edgeWidth;
        this.titleColor = titleColor;
    }

    public final int bg;

    public final int bg2;

    public final int grad;

    public final float radius;

    public final int border;

    public final String borderStyle;

    public final float edgeWidth;

    public final int titleColor;

    @Override
    public final Object apply(Object obj) {
        GroupData groupData = (GroupData) obj;
        groupData.bg = bg;
        groupData.bg2 = bg2;
        groupData.grad = grad;
        groupData.radius = radius;
        groupData.border = border;
        groupData.borderStyle = borderStyle;
        // edgeWidth is stored in the group's width field.
        groupData.edgeWidth = edgeWidth;
        groupData.titleColor = titleColor;
        // The group is changed in place, and the returned value is always kotlin.Unit.INSTANCE.
        return kotlin.Unit.INSTANCE;
    }
}
