package com.drarevik.material.fragments;

import android.support.v4.b.i;

import com.afollestad.materialdialogs.f;
import com.drarevik.material.R;
import com.drarevik.material.activities.BaseActivity;

import org.greenrobot.eventbus.c_2;

/**
 * Base class for fragments that show a loading dialog and register with the event bus
 */
public class LoadingFragment extends i {

    private f loadingDialog;

    /**
     * A BaseActivity host shows the indicator itself; any other host gets a dialog owned by this
     * fragment.
     */
    public final void showLoading() {
        if (g() instanceof BaseActivity) {
            ((BaseActivity) g()).showLoading(R.string.loading);
        } else {
            // Dismisses any earlier dialog first, because only one reference is kept and an
            // overwritten dialog could no longer be dismissed.
            hideLoading();
            this.loadingDialog = new f.a_2(f())
                    .h()
                    .b(R.string.loading)
                    .i()
                    .a(false)
                    .k();
            loadingDialog.show();
        }
    }

    /**
     * Does nothing to the dialog when none is showing. It always also tells a BaseActivity host to
     * hide.
     */
    public final void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (g() instanceof BaseActivity) {
            ((BaseActivity) g()).hideLoading();
        }
    }

    @Override
    public void e_() {
        super.e_();
        // Paired with b(this) in f_(). f_() is final, so subclasses cannot drop that matching
        // call.
        c_2.a().a(this);
    }

    @Override
    public final void f_() {
        super.f_();
        c_2.a().b(this);
    }
}
