/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): a short toast.
 */
package com.talrovio.android.framework.view.toast;

import android.widget.Toast;

import com.talrovio.android.framework.os;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(os.app(), text, Toast.LENGTH_SHORT).show();
    }
}
