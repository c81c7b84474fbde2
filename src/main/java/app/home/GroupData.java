/*
 * Holds one group's name, app list and look, with defaults for a new group, and converts the look
 * to and from JSON. toJson writes only the look fields, leaving out name, apps and display, and
 * load reads the same keys back, so a saved look can be applied to another group. load keeps the
 * current value for any missing key and applies the icon fields only when asked.
 */
package app.home;

import java.util.ArrayList;

import org.json.JSONObject;

public final class GroupData {
    public int border;
    public int grad;
    public boolean horizontal;
    public int bg = 1073741824;
    public int bg2;
    public String borderStyle = "line";
    public boolean lead;
    public String name = "グループ";
    public float muteLevel = 40.0f;
    public boolean mute = true;
    public boolean showTitle = true;
    public float radius = 18.0f;
    public float edgeWidth = 2.0f;
    public AppSettings icon = new AppSettings();
    public int titleColor = -1;
    /**
     * The field is final, so the list object is never replaced; GroupCardView and CardAction use
     * it directly.
     */
    public final ArrayList apps = new ArrayList<>();
    public String display = "icon";

    public final JSONObject toJson() {
        try {
            // Floats are widened to double for JSONObject.put(String, double), which throws
            // JSONException on NaN or infinite values.
            JSONObject put = new JSONObject().put("bg", this.bg).put("bg2", this.bg2).put("grad", this.grad).put("radius", (double) this.radius).put("border", this.border).put("borderStyle", this.borderStyle).put("edgeW", (double) this.edgeWidth).put("titleColor", this.titleColor).put("showTitle", this.showTitle).put("lead", this.lead).put("mute", this.mute).put("muteLevel", (double) this.muteLevel).put("horizontal", this.horizontal).put("iconColor", this.icon.accentColor).put("iconShape", this.icon.shape);
            return put;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows the checked JSONException without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so toJson can rethrow JSONException
        // without declaring it.
        throw (T) thrown;
    }

    public final void load(JSONObject o, boolean load_icon) {
        // Each opt call falls back to the current field, so a missing key leaves that value
        // unchanged.
        this.bg = o.optInt("bg", this.bg);
        this.bg2 = o.optInt("bg2", this.bg2);
        this.grad = o.optInt("grad", this.grad);
        this.radius = (float) o.optDouble("radius", (double) this.radius);
        this.border = o.optInt("border", this.border);
        this.borderStyle = o.optString("borderStyle", this.borderStyle);
        this.edgeWidth = (float) o.optDouble("edgeW", (double) this.edgeWidth);
        // glow2 is read as glow with edge width 30, 6 times 5, replacing any edgeW just read.
        if ("glow2".equals(this.borderStyle)) {
            this.borderStyle = "glow";
            this.edgeWidth = 6.0f * 5.0f;
        }
        this.titleColor = o.optInt("titleColor", this.titleColor);
        this.showTitle = o.optBoolean("showTitle", this.showTitle);
        this.lead = o.optBoolean("lead", this.lead);
        this.mute = o.optBoolean("mute", this.mute);
        this.muteLevel = (float) o.optDouble("muteLevel", (double) this.muteLevel);
        this.horizontal = o.optBoolean("horizontal", this.horizontal);
        // HomeAction case 1 passes true, so a new group also takes the saved icon colour and
        // shape.
        if (load_icon) {
            this.icon.accentColor = o.optInt("iconColor", this.icon.accentColor);
            this.icon.shape = o.optString("iconShape", this.icon.shape);
        }
    }
}
