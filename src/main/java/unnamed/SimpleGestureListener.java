/*
 * No-op base for OnGestureListener. Every boolean callback returns false, so subclasses override
 * only the gestures they consume.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SimpleGestureListener implements GestureDetector.OnGestureListener {
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
