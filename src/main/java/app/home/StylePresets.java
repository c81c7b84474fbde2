/*
 * Builds a fixed list of nine named text styles once, when the class loads. Most presets go
 * through createStyle, whose mask decides which arguments are kept as passed.
 */
package app.home;

import java.util.List;

public final class StylePresets {
    public static final List<StyledLabel> styles;

    static {
        StyledLabel inst = createStyle("ガラス", 620756991, 0, 0, 26.0f, 1728053247, null, 1.0f, 0, 332);
        StyledLabel inst2 = createStyle("スモーク", 1929379840, 0, 0, 22.0f, 654311423, null, 1.0f, 0, 332);
        StyledLabel inst3 = createStyle("ミニマル", 0, 0, 0, 18.0f, 1308622847, null, 1.0f, -855638017, 76);
        StyledLabel inst4 = createStyle("ネオン", 1493829664, 0, 0, 24.0f, -16718337, "glow", 16.0f, -8060929, 12);
        StyledLabel inst5 = createStyle("サンセット", -2130744696, -2130721935, 2, 28.0f, 1728053247, "glow", 12.0f, 0, 256);
        StyledLabel inst6 = createStyle("オーロラ", 1883492002, 1880644253, 2, 26.0f, -1721434150, "glow", 14.0f, 0, 256);
        // This preset is built directly rather than through createStyle, so no mask applies and
        // every value is used as given.
        StyleUpdate midnightStyle = new StyleUpdate(-871426522, -870041506, 1, 22.0f, 872415231, "line", 1.0f, -5192449);
        StyledLabel inst7 = new StyledLabel("ミッドナイト", midnightStyle);
        StyledLabel inst8 = createStyle("パステル", -1711553813, -1717124626, 3, 30.0f, 0, null, 0.0f, -13947582, 192);
        StyledLabel inst9 = createStyle("フレイム", 1727080209, 1727377177, 2, 24.0f, -28416, "glow", 12.0f, 0, 256);
        styles = kotlin.collections.CollectionsKt.listOf(new StyledLabel[]{inst, inst2, inst3, inst4, inst5, inst6, inst7, inst8, inst9});
    }

    // Each set bit of mask replaces the matching argument with its default value
    public static StyledLabel createStyle(String name, int bg, int bg2, int grad, float textSize, int textColor, String font, float shape, int stroke, int mask) {
        // Example: mask 332 = 256+64+8+4 zeroes bg2 and grad, forces font to "line" and stroke to
        // -1, and keeps shape. Mask 192 = 128+64 forces font to "line" and shape to 1.0f, so the
        // pastel preset's 0.0f shape is never used. Bits 1, 2, 16 and 32 have no effect, and bg,
        // textSize and textColor always pass through.
        return new StyledLabel(name, new StyleUpdate(bg, (mask & 4) != 0 ? 0 : bg2, (mask & 8) != 0 ? 0 : grad, textSize, textColor, (mask & 64) != 0 ? "line" : font, (mask & 128) != 0 ? 1.0f : shape, (mask & 256) != 0 ? -1 : stroke));
    }
}
