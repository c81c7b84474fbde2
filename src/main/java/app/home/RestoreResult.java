/*
 * Outcome of UiUtil.restoreBackup: how many widget items could not be restored and were dropped.
 */
package app.home;

public final class RestoreResult {
    public final int unrestoredWidgets;

    public RestoreResult(int unrestoredWidgets) {
        this.unrestoredWidgets = unrestoredWidgets;
    }
}
