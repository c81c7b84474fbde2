/*
 * Builds a full-screen page editor with a fixed header (a title and a completion button) above a
 * scrollable list. The list has one row per page of the activity's layout, then an add-page
 * button. refreshPages reads the page count, home page and item counts from `activity.getLayout()`
 * and renders thumbnails from `activity.getWorkspace()`. It rebuilds the list completely, so it
 * must run again after pages change; the constructor calls it once. Each row's buttons carry the
 * row's page index plus a PageMenuAction code from 0 to 3.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

public final class PageEditorView extends LinearLayout {
    public final MainActivity activity;
    /**
     * Rebuilt by refreshPages. It sits inside the ScrollView, so a long list of pages scrolls
     * while the header stays fixed.
     */
    public final LinearLayout pageList;

    public PageEditorView(Context ctx, MainActivity home) {
        super(ctx);
        this.activity = home;
        this.pageList = new LinearLayout(ctx);

        setOrientation(VERTICAL);
        setBackgroundColor(0xFA121418);
        // Being clickable makes this view consume taps on its background, so they do not reach
        // views underneath it.
        setClickable(true);
        LinearLayout header = new LinearLayout(ctx);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding((int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 8), (int) UiUtil.viewDpToPx(this, 12), (int) UiUtil.viewDpToPx(this, 8));
        // Width 0 with weight 1 gives the title all the space not taken by the button, which
        // pushes the button to the right edge.
        header.addView(UiUtil.createTextView(ctx, "ページの編集", 19, 0, true, 4), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        header.addView(UiUtil.createButton(ctx, "完了", new PageActionRunnable(this, 0)));
        addView(header);
        this.pageList.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.addView(this.pageList);
        // Height 0 with weight 1 gives the scroll view all the vertical space below the header.
        addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        refreshPages();
    }

    /**
     * Adds the view at wrap-content size with a 6dp top margin. It takes the editor only so it can
     * pass it to viewDpToPx.
     */
    public static final void addWithTopMargin(PageEditorView pageEditorView, LinearLayout linearLayout, View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) UiUtil.viewDpToPx(pageEditorView, 6.0f);
        linearLayout.addView(view, layoutParams);
    }

    public final void refreshPages() {
        Context context = getContext();
        LinearLayout list = this.pageList;
        // Clearing first makes every call a full rebuild, so calling it repeatedly never
        // duplicates rows.
        list.removeAllViews();
        MainActivity mainActivity = this.activity;
        int pageCount = mainActivity.getLayout().pageCount;
        for (int currentItem = 0; currentItem < pageCount; currentItem++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 8), (int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 8));
            ImageView imageView = new ImageView(context);
            Workspace workspace = mainActivity.getWorkspace();
            // The thumbnail is 34% of the workspace size, clamped to at least 1px because
            // createBitmap rejects zero sizes (for example, before layout). A 1080x1920 workspace
            // gives 367x652.
            int width = (int) (workspace.getWidth() * 0.34f);
            if (width < 1) {
                width = 1;
            }
            int height = (int) (workspace.getHeight() * 0.34f);
            if (height < 1) {
                height = 1;
            }

            // Thumbnail: draw only the children placed on this page, scaled down
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0x33FFFFFF);
            canvas.scale(0.34f, 0.34f);
            // The canvas shifts left by the page index times the workspace width, before each
            // child's own left offset is applied. For page 2 of a 1080-wide workspace, that shift
            // is 2160 units.
            canvas.translate(-(float) (workspace.getWidth() * currentItem), 0.0f);
            int childCount = workspace.getChildCount();
            int childIndex = 0;
            while (childIndex < childCount) {
                View childAt = workspace.getChildAt(childIndex);
                // Only children whose item params name this page are drawn. Children on other
                // pages are skipped, not clipped.
                if (Workspace.itemOf(childAt).page == currentItem) {
                    // save and restore keep each child's translate from adding up across children.
                    canvas.save();
                    canvas.translate(childAt.getLeft(), childAt.getTop());
                    // An exception while drawing one child is swallowed, so the other children and
                    // the remaining rows still render.
                    try {
                        childAt.draw(canvas);
                    } catch (Exception unused) {
                    }
                    canvas.restore();
                }
                childIndex++;
            }
            imageView.setImageBitmap(bitmap);
            imageView.setBackground(UiUtil.createRoundedDrawable(0x22FFFFFF, UiUtil.viewDpToPx(this, 8f)));
            imageView.setClipToOutline(true);
            // A tap on the thumbnail passes this row's page index to PageClickListener.
            imageView.setOnClickListener(new PageClickListener(this, currentItem));
            row.addView(imageView);
            LinearLayout info = new LinearLayout(context);
            info.setOrientation(VERTICAL);
            info.setPadding((int) UiUtil.viewDpToPx(this, 14), 0, 0, 0);
            int size = mainActivity.getLayout().getItemsOnPage(currentItem).size();
            // Page numbers are shown 1-based, and the home page gets an extra suffix.
            StringBuilder title = new StringBuilder().append("ページ ").append(currentItem + 1).append(currentItem == mainActivity.getLayout().homePage ? "（ホーム）" : "");
            TextView titleView = UiUtil.createTextView(context, title.toString(), 16, 0, true, 4);
            info.addView(titleView);
            info.addView(UiUtil.createTextView(context, size + "個", 12, 0xAAFFFFFF, false, 8));
            LinearLayout moveButtons = new LinearLayout(context);
            // The first page gets no move-earlier button and the last page no move-later button.
            // The 6dp spacer is added only when both buttons exist.
            if (currentItem > 0) {
                moveButtons.addView(UiUtil.createButton(context, "▲ 前へ", new PageMenuAction(this, currentItem, 0)));
            }
            if (currentItem > 0 && currentItem < pageCount - 1) {
                moveButtons.addView(new View(context), new LinearLayout.LayoutParams((int) UiUtil.viewDpToPx(this, 6), 1));
            }
            if (currentItem < pageCount - 1) {
                moveButtons.addView(UiUtil.createButton(context, "▼ 後へ", new PageMenuAction(this, currentItem, 1)));
            }
            // With a single page, the move row and the delete button are both left out, so that
            // page can be neither moved nor deleted.
            if (pageCount > 1) {
                addWithTopMargin(this, info, moveButtons);
            }
            // The make-home button is hidden on the page that is already the home page.
            if (currentItem != mainActivity.getLayout().homePage) {
                addWithTopMargin(this, info, UiUtil.createButton(context, "ホームにする", new PageMenuAction(this, currentItem, 2)));
            }
            if (pageCount > 1) {
                addWithTopMargin(this, info, UiUtil.createButton(context, "削除", new PageMenuAction(this, currentItem, 3)));
            }
            row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            list.addView(row);
        }
        TextView createButton = UiUtil.createButton(context, "＋ ページを追加", new PageActionRunnable(this, 1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 12), 0, (int) UiUtil.viewDpToPx(this, 24));
        // The add-page button always comes after every page row, even when pageCount is 0.
        list.addView(createButton, layoutParams);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
        // Top and bottom padding match the system bar insets, keeping the header and the add
        // button clear of them. The insets are returned unchanged.
        setPadding(0, insets.top, 0, insets.bottom);
        return windowInsets;
    }
}
