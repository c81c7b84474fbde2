/*
 * Runs one of five jobs chosen by kind, and casts the three untyped arguments differently for each
 * kind. The jobs are: warming icons for a list of entries and then running an action, turning a
 * picked image into a square PNG file, writing a JSON backup to a content URI, dropping a shortcut
 * into a grid slot, and offering a group chooser for an app. The image and backup jobs catch their
 * own failures and report the outcome by posting a runnable to the activity's handler. Every kind
 * returns kotlin.Unit.INSTANCE.
 */
package app.home;

import app.callback.NullaryOperation;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;

import com.example.matomehome.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ActionTask implements NullaryOperation {

    public ActionTask(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;

        this.firstArg = firstArg;

        this.secondArg = secondArg;

        this.thirdArg = thirdArg;
    }


    public final int kind;

    public final Object firstArg;

    public final Object secondArg;

    public final Object thirdArg;

    @Override
    public final Object invoke() {
        boolean saved;
        Uri uri;
        String fileName;
        // kind also fixes the expected argument types, so a kind paired with the wrong arguments
        // fails with a ClassCastException.
        switch (this.kind) {
            case 0:
                // The bitmaps that loadIcon returns are discarded, so only the filling of the icon
                // cache matters here, and the action runs only after every icon has been loaded.
                Iterator it = ((List) this.firstArg).iterator();
                while (it.hasNext()) {
                    ((AppListManager) this.secondArg).loadIcon(((AppEntry) it.next()).app);
                }
                ((HomeAction) this.thirdArg).invoke();
                break;
            case 1:
                uri = (Uri) this.secondArg;
                MainActivity mainActivity = (MainActivity) this.firstArg;
                try {
                    Bitmap bitmapDecodeBitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(mainActivity.getContentResolver(), uri), new ThumbnailDecoder());
                    // size is the side of the largest centered square: for a 1200x800 image it is
                    // 800, and the crop starts at x = (1200-800)/2 = 200, y = 0.
                    int size = Math.min(bitmapDecodeBitmap.getWidth(), bitmapDecodeBitmap.getHeight());
                    // Crop the centered square, then scale it down to the icon size
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeBitmap, (bitmapDecodeBitmap.getWidth() - size) / 2, (bitmapDecodeBitmap.getHeight() - size) / 2, size, size);
                    Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmapCreateBitmap, 256, 256, true);
                    // The current time in milliseconds makes each saved name distinct from earlier
                    // ones.
                    fileName = "g" + System.currentTimeMillis() + ".png";
                    File file = mainActivity.getPainter().fileFor(fileName);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        bitmapCreateScaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            // If the write fails, the stream and the original error are passed to
                            // c.b_2.a before the error is rethrown, and the outer catch then sets
                            // fileName to null.
                            kotlin.io.CloseableKt.closeFinally(fileOutputStream, error);
                            throw rethrown;
                        }
                    }
                    fileOutputStream.close();
                } catch (Exception e) {
                    fileName = null;
                }
                // fileName is null whenever decoding, cropping or writing failed, so
                // ImageLoadRunnable receives either the saved name or null.
                mainActivity.handler.post(new ImageLoadRunnable(fileName, mainActivity, (WidgetSettingsHandler) this.thirdArg));
                break;
            case 2:
                uri = (Uri) this.secondArg;
                JSONObject json = (JSONObject) this.thirdArg;
                MainActivity mainActivity2 = (MainActivity) this.firstArg;
                try {
                    // Mode "wt" truncates any existing content, so a shorter backup leaves no
                    // stale tail from an older one.
                    OutputStream outputStream = mainActivity2.getContentResolver().openOutputStream(uri, "wt");
                    try {
                        String string = json.toString(1);
                        byte[] bytes = string.getBytes(kotlin.text.Charsets.UTF_8);
                        outputStream.write(bytes);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            kotlin.io.CloseableKt.closeFinally(outputStream, error);
                            throw rethrown;
                        }
                    }
                    outputStream.close();
                    // saved becomes true only when both the write and the close succeed.
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                mainActivity2.handler.post(new SaveStatusTask(saved, mainActivity2));
                break;
            case 3:
                GridSlot gridSlot = (GridSlot) this.secondArg;
                MainActivity mainActivity3 = (MainActivity) this.firstArg;
                // The slot is set first, then placeShortcut runs with a null second argument, and
                // the layout is saved last.
                mainActivity3.removeFixedEntry(gridSlot);
                mainActivity3.placeShortcut((AppKey) this.thirdArg, null);
                mainActivity3.saveLayout();
                break;
            default:
                ArrayList items = (ArrayList) this.firstArg;
                ArrayList entries = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator it2 = items.iterator();
                while (it2.hasNext()) {
                    HomeItem homeItem = (HomeItem) it2.next();
                    MainActivity mainActivity4 = (MainActivity) this.secondArg;
                    GroupData folder = homeItem.folder;
                    // Pages are shown one-based: an item on page 0 of folder A gets the label
                    // A（ページ 1）.
                    String label = folder.name + "（ページ " + (homeItem.page + 1) + "）";
                    GroupData folder2 = homeItem.folder;
                    entries.add(new ListEntry(label, UiUtil.toSearchKey(folder2.name), new ReorderCallback(mainActivity4, homeItem)));
                }
                MainActivity activity = (MainActivity) this.secondArg;
                // The user's choice is handled by a DispatchAction built with the same items, the
                // app from thirdArg, and kind 4.
                UiUtil.showSelectionDialog(activity, "どのグループに入れますか", entries, new DispatchAction(items, (AppKey) this.thirdArg, activity, 4));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
