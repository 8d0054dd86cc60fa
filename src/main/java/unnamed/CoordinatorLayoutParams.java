/*
 * Layout params for children of a CoordinatorLayout that hold the attached Behavior, the anchor,
 * keyline, gravity and inset-edge settings, and per-child touch-block flags. The XML constructor
 * fills these from styled attributes and builds a behavior when one is named, and setBehavior can
 * replace it later. The copy constructors only pass their argument to the margin superclass, so
 * the coordinator fields keep their field defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout with params for coordinator
 */
public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public CoordinatorLayout.Behavior behavior;
    public final Rect insetRect = new Rect();
    public View dodgeView;
    public int insetEdge = 0;
    public int dodgeInsetEdges = 0;
    public int insetX;
    public int insetY;
    public View anchorView;
    /**
     * View.NO_ID, which is -1, means no anchor; the XML constructor falls back to the same -1.
     */
    public int anchorId = View.NO_ID;
    public int keyline = -1;
    public int gravity = 0;
    public int anchorGravity = 0;
    public boolean didChangeEvent;
    public boolean didBlockInteraction;
    /**
     * Set in XML by whether layout_behavior has a value, and set to true by setBehavior.
     */
    public boolean behaviorResolved = false;
    Object behaviorTag;
    private boolean blockedTouchPrimary;
    private boolean blockedTouchSecondary;

    public CoordinatorLayoutParams() {
        // The -2 for width and height is ViewGroup.LayoutParams.WRAP_CONTENT.
        super(-2, -2);
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, dd.CoordinatorLayout_Layout);
        this.gravity = obtainStyledAttributes.getInteger(dd.CoordinatorLayout_Layout_android_layout_gravity, 0);
        this.anchorId = obtainStyledAttributes.getResourceId(dd.CoordinatorLayout_Layout_layout_anchor, -1);
        this.anchorGravity = obtainStyledAttributes.getInteger(dd.CoordinatorLayout_Layout_layout_anchorGravity, 0);
        this.keyline = obtainStyledAttributes.getInteger(dd.CoordinatorLayout_Layout_layout_keyline, -1);
        this.insetEdge = obtainStyledAttributes.getInt(dd.CoordinatorLayout_Layout_layout_insetEdge, 0);
        this.dodgeInsetEdges = obtainStyledAttributes.getInt(dd.CoordinatorLayout_Layout_layout_dodgeInsetEdges, 0);
        // behavior is assigned only when the attribute has a value; otherwise it stays null.
        this.behaviorResolved = obtainStyledAttributes.hasValue(dd.CoordinatorLayout_Layout_layout_behavior);
        if (this.behaviorResolved) {
            this.behavior = CoordinatorLayout.a(context, attributeSet, obtainStyledAttributes.getString(dd.CoordinatorLayout_Layout_layout_behavior));
        }
        // The TypedArray is recycled only after every read, including the behavior string.
        obtainStyledAttributes.recycle();
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams coordinatorLayoutParams) {
        super(coordinatorLayoutParams);
    }

    public CoordinatorLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public final void setBehavior(CoordinatorLayout.Behavior coordinatorLayout$Behavior) {
        // Assigning the same behavior again changes nothing, so behaviorTag and behaviorResolved
        // keep their values.
        if (this.behavior != coordinatorLayout$Behavior) {
            this.behavior = coordinatorLayout$Behavior;
            this.behaviorTag = null;
            this.behaviorResolved = true;
        }
    }

    /**
     * Type 0 clears the primary flag and type 1 clears the secondary flag; any other type is
     * ignored.
     */
    public final void resetTouchBlock(int type) {
        switch (type) {
            case 0:
                this.blockedTouchPrimary = false;
                return;
            case 1:
                this.blockedTouchSecondary = false;
                return;
            default:
                return;
        }
    }

    /**
     * Uses the same type mapping as resetTouchBlock, and unknown types return false.
     */
    public final boolean isTouchBlocked(int type) {
        switch (type) {
            case 0:
                return this.blockedTouchPrimary;
            case 1:
                return this.blockedTouchSecondary;
            default:
                return false;
        }
    }
}
