package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.member_view.ExamDataFragment;

public final class ScrollParentTouchListener implements View.OnTouchListener {
    final ExamDataFragment examDataFragment;

    public ScrollParentTouchListener(ExamDataFragment examDataFragment) {
        this.examDataFragment = examDataFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stop the parent from taking over the touch so the touched view can scroll itself.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the touched view still gets it and
        // scrolls.
        return false;
    }
}
