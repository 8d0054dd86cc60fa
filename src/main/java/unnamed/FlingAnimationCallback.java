/*
 * Runs one animation frame, given the milliseconds since the previous frame; returning false ends
 * the animation.
 */
package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

public interface FlingAnimationCallback
{

    boolean onFrame(GestureImageView gestureimageview, long l);
}
