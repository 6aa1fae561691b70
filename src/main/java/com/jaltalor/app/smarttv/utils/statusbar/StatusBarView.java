/*
 * Adds no behaviour to View; it only provides the constructors used for XML inflation and for
 * creation in code.
 */
package com.jaltalor.app.smarttv.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }

}
