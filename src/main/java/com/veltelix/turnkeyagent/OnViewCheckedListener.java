/*
 * Callback for a view whose checked state changed, with its new value.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

interface OnViewCheckedListener {

    void onCheckedChanged(View view, boolean checked);
}
