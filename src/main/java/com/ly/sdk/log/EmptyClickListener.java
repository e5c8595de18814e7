/*
 * A dialog button listener whose click does nothing.
 */
package com.ly.sdk.log;

import android.content.DialogInterface;

class EmptyClickListener implements  DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
