/*
 * A Spinner subclass with one optional listener. performClick notifies it first, so the listener
 * can refresh or load the entries before the list appears.
 */
package com.drarevik.material.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that tells its listener each time it is opened, before its list shows.
 */
public class MySpinner extends Spinner {
    private OnSpinnerOpenedListener openedListener;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSpinnerOpenedListener(OnSpinnerOpenedListener listener) {
        openedListener = listener;
    }

    @Override
    public boolean performClick() {
        // With no listener set, this behaves exactly like a plain Spinner.
        if (openedListener != null) {
            openedListener.onSpinnerOpened(this);
        }
        // super.performClick opens the list. Because it runs after the listener, any adapter
        // changes made in onSpinnerOpened are already in place when the list is shown.
        return super.performClick();
    }

    public interface OnSpinnerOpenedListener {
        void onSpinnerOpened(Spinner spinner);
    }
}
