/*
 * Turns a control value into display text, or turns a home item into a sort key, chosen by tag.
 * Tags 0 to 8 format numbers for labels. Tags 9, 10 and other values return an item's page, row
 * (y) and column (x) as Integer keys.
 */
package app.home;

import com.example.matomehome.MainActivity;

import java.util.Arrays;

import app.callback.UnaryOperation;

public final class ValueFormatter implements UnaryOperation {
    public final int tag;

    public ValueFormatter(int tag) {
        this.tag = tag;
    }

    @Override // app.callback.UnaryOperation
    public final Object apply(Object obj) {
        switch (this.tag) {
            case 0:
                // Float values are truncated, not rounded: 49.9 shows as "49%".
                return ((int) ((Number) obj).floatValue()) + "%";
            case 1:
                return ((int) ((Number) obj).floatValue()) + "%";
            case 2:
                return ((int) ((Number) obj).floatValue()) + "dp";
            case 3:
                float floatValue = ((Number) obj).floatValue();
                // Values under 10 keep one decimal, so 2.5 gives "2.5dp", using the default
                // locale's decimal mark. From 10 up they are truncated, so 12.7 gives "12dp".
                return Float.valueOf(floatValue).floatValue() < 10.0f ? String.format("%.1fdp", Arrays.copyOf(new Object[]{Float.valueOf(floatValue)}, 1)) : ((int) floatValue) + "dp";
            case 4:
                float floatValue2 = ((Number) obj).floatValue();
                // The ends of the range get fixed words instead of a number: 0 or below shows one,
                // 100 or above the other. For example, 37.9 shows as "37%".
                return floatValue2 <= 0.0f ? "そのまま" : floatValue2 >= 100.0f ? "白黒" : ((int) floatValue2) + "%";
            case 5:
                int intValue = ((Number) obj).intValue();
                return String.valueOf(intValue);
            case 6:
                int intValue2 = ((Number) obj).intValue();
                return String.valueOf(intValue2);
            case 7:
                int intValue3 = ((Number) obj).intValue();
                return intValue3 + "%";
            case 8:
                int intValue4 = ((Number) obj).intValue();
                return String.valueOf(intValue4);
            case 9:
                HomeItem homeItem = (HomeItem) obj;
                return Integer.valueOf(homeItem.page);
            case 10:
                HomeItem homeItem2 = (HomeItem) obj;
                return Integer.valueOf(homeItem2.y);
            default:
                HomeItem homeItem3 = (HomeItem) obj;
                return Integer.valueOf(homeItem3.x);
        }
    }
}
