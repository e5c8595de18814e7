/*
 * Resizes an activity's root content child when the soft keyboard shows or hides. init takes the
 * first child of the content frame, records its height on the first global layout, and on every
 * layout compares the window's visible height with the content frame's height. If the visible area
 * is smaller by more than a quarter, the child is shortened to the visible height; otherwise it
 * goes back to the recorded height. setDestroy removes the listener that init registered.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘挤高 布局问题
 * or 窗口大小被修改
 */
public class KeyBoardUtils {

    FrameLayout                     content;
    private   View                  mChildOfContent;
    private   int                   usableHeightPrevious;
    private   FrameLayout.LayoutParams frameLayoutParams;
    private   int                   contentHeight;
    private   boolean               isfirst    = true;
    private   Activity              activity;
    private   ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private static KeyBoardUtils keyBoardListener;

    public KeyBoardUtils(Activity activity) {
        super();
        this.activity = activity;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Each call builds a new instance and replaces the static reference; the caller must still
     * call init, after the activity's content view is set, so getChildAt(0) finds a child.
     */
    public static KeyBoardUtils getInstance(Activity activity) {
        KeyBoardUtils manager = new KeyBoardUtils(activity);
        keyBoardListener = manager;
        return manager;
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always enters this block; after
        // that only a change in visible height does.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = content.getHeight();
            int heightDifference = usableHeightSansKeyboard
                    - usableHeightNow;
            // For a 2000-pixel content frame and a visible height of 1200, the difference 800
            // exceeds 500, so the child becomes 2000 - 800 = 1200; a difference of 300 would
            // restore contentHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard
                        - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void init() {
        content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isfirst) {
                            contentHeight = mChildOfContent.getHeight();
                            isfirst = false;
                        }
                        possiblyResizeChildOfContent();
                    }
                });
        // Read after the listener is registered, which is enough because the listener first fires
        // on a later layout pass; these are the child's own params, so changing height and calling
        // requestLayout resizes it.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    /**
     * Unregisters the layout listener and drops the activity and the static reference, so the
     * destroyed activity's views can be freed.
     */
    public void setDestroy() {
        if (layoutListener != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        // Clears the static only while it still points here, so an instance made by a later
        // getInstance call keeps its reference.
        if (keyBoardListener == this) {
            keyBoardListener = null;
        }
        if (activity != null) {
            activity = null;
        }

    }
}
