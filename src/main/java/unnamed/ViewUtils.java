package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * View helpers shared by the forms.
 */
public final class ViewUtils {

    /**
     * Lets a long text inside a scrolling container scroll on its own: it shows at most maxLines
     * lines, and while it is touched the container does not take the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void updateHeight(final ViewGroup container, TextView textView, int maxLines) {
        if (textView == null) {
            return;
        }
        textView.setMaxLines(maxLines);
        textView.setVerticalScrollBarEnabled(true);
        // An EditText already scrolls its text with its own movement method.
        if (!(textView instanceof EditText)) {
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (container != null) {
                    boolean canScroll = view.canScrollVertically(1) || view.canScrollVertically(-1);
                    int action = event.getActionMasked();
                    container.requestDisallowInterceptTouchEvent(canScroll
                            && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                }
                return false;
            }
        });
    }

    public static void setScrollPadding(ViewGroup container, TextView textView, int maxLines) {
        updateHeight(container, textView, maxLines);
    }

    public static void alignViews(ViewGroup container, TextView textView, int maxLines) {
        updateHeight(container, textView, maxLines);
    }

    public static void adjustTextScroll(ViewGroup container, TextView textView, int maxLines) {
        updateHeight(container, textView, maxLines);
    }

    /**
     * The view's padding as a Rect: left, top, right, bottom.
     */
    public static Rect getViewRect(View view) {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static Rect getBounds(View view) {
        return getViewRect(view);
    }

    /**
     * Shows a hidden hint; once its parent is laid out, its text is kept within the parent's width
     * less the horizontal padding given.
     */
    public static void setHorizontalOffset(TextView view, int horizontalPadding) {
        if (view == null) {
            return;
        }
        View parent = (View) view.getParent();
        if (parent != null && parent.getWidth() > horizontalPadding) {
            view.setMaxWidth(parent.getWidth() - horizontalPadding);
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void resetViewOffset(TextView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Measures a view that has not been laid out, at its wrapped size.
     */
    public static void measureView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }
}
