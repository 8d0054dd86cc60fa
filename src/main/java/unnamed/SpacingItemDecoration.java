/*
 * RecyclerView decoration whose getItemOffsets reserves a bottom gap and whose onDraw paints that
 * gap light grey. Both skip the last adapter item and views without an adapter position, so the
 * painted area matches the reserved one.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves spacing dp below every row but the last. With type 1 the gap is drawn as a divider
 * line; with type 0 it stays blank.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 1;
    public int type = 1;
    private final float density;
    private final Paint paint = new Paint();

    public SpacingItemDecoration(Resources resources) {
        this.density = resources.getDisplayMetrics().density;
        this.paint.setColor(0xFFE0E0E0);
    }

    private int spacingPx() {
        // Converts dp to pixels, rounded to nearest: spacing 1 at density 2.625 gives 3.125, plus
        // 0.5 makes 3.625, truncated to 3 px.
        return (int) (spacing * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 10 items, positions 0 to 8 get the gap below them and position 9 gets none.
        outRect.set(0, 0, 0, (position != RecyclerView.NO_POSITION && position < count - 1) ? spacingPx() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With type 0, or with spacing 0 or less, the reserved gap is left blank.
        if (type != 1 || spacing <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The rectangle starts at the child's bottom edge, filling exactly the offset reserved
            // in getItemOffsets.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + spacingPx(), paint);
        }
    }
}
