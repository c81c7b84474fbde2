/*
 * Holds per-app display settings with defaults; key and label stay null until assigned.
 */
package app.home;

/** アプリ1件の表示設定。 */
public final class AppSettings {
    public AppKey key;
    public String label;
    public String theme = "auto";
    public int accentColor = 0x55ffffff;
    public String note = "";
    public String shape = "round";
}
