/*
 * Sends an event to its handler under a substitute action.
 */
package unnamed;

import android.view.MotionEvent;

// 负责暂时修改event的action值，并发送出去
public final class TouchEventSender {
    final TouchEventHandler target;

    public TouchEventSender(TouchEventHandler target) {
        this.target = target;
    }

    // 暂时设置event的action，值用完设置回原值
    public final void dispatchWithAction(MotionEvent event, int action) {
        int originalAction = event.getAction();
        // The handler sees the substitute action, and the original is put back afterwards so
        // callers still see the event's own action.
        event.setAction(action);
        this.target.dispatch(event);
        event.setAction(originalAction);
    }
}
