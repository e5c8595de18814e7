/*
 * Checks the debug button that LYPlatform adds to the Activity's decor view. Tapping the button
 * opens a popup window, "接入检测" lists each checked call with its state, and "隐藏浮标" removes the
 * button after confirmation. The helpers find views by text, search a view tree depth-first for
 * the first ListView, and simulate a tap with real touch events.
 */
package com.ly.sdk.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListView;

import com.ly.sdk.LYTestSupport;
import com.ly.sdk.platform.LYPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text; the first match is
        // returned, or null when there is none.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Searches depth-first and returns the first ListView in child order.
     */
    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Dispatching a real DOWN and UP pair at (5,5), 50 ms apart, lets any touch listener on
        // the button see the gesture; idling the looper then runs queued work such as showing the
        // popup.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugButtonChecklistAndHide() {
        LYTestSupport ly = LYTestSupport.init();
        View decor = ly.activity.getWindow().getDecorView();
        Button button = (Button) find(decor, "✽");
        assertNotNull("debug flag on: the button is on the decor view", button);

        // After this call the checklist row for isCanShowServicer is expected to be true, while
        // pay, never called here, is expected to be false.
        LYPlatform.getInstance().isCanShowServicer();
        tap(button);
        View popup = null;
        // The popup is a separate window, so all window root views are searched instead of the
        // decor view; the last match wins.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (find(root, "接入检测") != null) {
                popup = root;
            }
        }
        assertNotNull(popup);
        find(popup, "接入检测").performClick();
        ListView checklist = list(popup);
        ArrayList<String> rows = new ArrayList<>();
        // Adapter items are converted with String.valueOf so they can be compared with the
        // expected row texts.
        for (int i = 0; i < checklist.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(checklist.getAdapter().getItem(i)));
        }
        assertTrue(rows.toString(), rows.contains("检查项：init 状态：true"));
        assertTrue(rows.contains("检查项：isCanShowServicer 状态：true"));
        assertTrue(rows.contains("检查项：pay 状态：false"));

        find(popup, "隐藏浮标").performClick();
        // Hiding asks for confirmation in an AlertDialog; clicking its positive button and idling
        // the looper removes the button from the decor view.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(decor, "✽"));
    }
}
