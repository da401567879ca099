package com.drarevik.material.fragments;

import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.R;
import com.drarevik.material.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class for fragments that show a loading dialog and register with the event bus
 */
public class LoadingFragment extends Fragment {

    private MaterialDialog loadingDialog;

    /**
     * A BaseActivity host shows the indicator itself; any other host gets a dialog owned by this
     * fragment.
     */
    public final void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(R.string.loading);
        } else {
            // Dismisses any earlier dialog first, because only one reference is kept and an
            // overwritten dialog could no longer be dismissed.
            hideLoading();
            this.loadingDialog = new MaterialDialog.Builder(getContext())
                    .content(R.string.loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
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
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister(this) in onStop(). onStop() is final, so subclasses cannot drop that matching
        // call.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
