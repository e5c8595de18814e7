/*
 * Dialog button listener that hides the view given at construction by making it GONE; the view
 * stays in its parent rather than being removed.
 */
package com.ly.sdk.log;

import android.content.DialogInterface;
import android.view.View;

class HideDebugViewClickListener implements  DialogInterface.OnClickListener {

    private final View debugView;

    HideDebugViewClickListener(View debugView) {
        this.debugView = debugView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        debugView.setVisibility(View.GONE);
    }
}
