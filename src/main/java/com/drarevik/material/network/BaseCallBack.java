package com.drarevik.material.network;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.R;

import e.b_2;
import e.d_2;
import e.l;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends each result to exactly one handler, then to onDone, and keeps the last call so it can be
 * repeated.
 */
public abstract class BaseCallBack<T> implements d_2<T> {

    private Context context;
    private b_2<T> call;

    private boolean showTryAgainDialog = true;

    public enum RequestStatus {
        CONNECTION_ERROR, HTTP_ERROR, SUCCESS
    }

    public BaseCallBack(Context context) {
        this.context = context;
    }

    public BaseCallBack(Context context, boolean showTryAgainDialog) {
        this.context = context;
        this.showTryAgainDialog = showTryAgainDialog;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowTryAgainDialog() {
        return showTryAgainDialog;
    }

    public void setShowTryAgainDialog(boolean showTryAgainDialog) {
        this.showTryAgainDialog = showTryAgainDialog;
    }

    public abstract void onSuccess(b_2<T> call, l<T> response);

    public void onHttpError(b_2<T> call, l<T> response) {
        if (showTryAgainDialog)
            showTryAgainDialog();
    }

    public void onConnectionError(b_2<T> call, Throwable t) {
        if (showTryAgainDialog)
            showTryAgainDialog();
    }

    //override this when all high level calls done
    public void onDone(b_2<T> call, RequestStatus status) {

    }

    @Override
    public void onResponse(b_2<T> call, l<T> response) {
        // The call is stored so that reCall can repeat this request later.
        this.call = call;
        if (response.a.a()) {
            onSuccess(call, response);
            // onDone always runs after the specific handler, so subclasses can treat it as the
            // last step.
            onDone(call, RequestStatus.SUCCESS);
        } else if (response.a.c_4 == 402){
            EventBus.a().d(new TrialExpiredEvent());
        } else {
            onHttpError(call, response);
            onDone(call, RequestStatus.HTTP_ERROR);
        }
    }

    @Override
    public void onFailure(b_2<T> call, Throwable t) {
        this.call = call;
        onConnectionError(call, t);
        onDone(call, RequestStatus.CONNECTION_ERROR);
    }

    /**
     * Subclasses return false to cancel a retry, though the call has already been cloned by then.
     */
    public boolean onReCall(b_2<T> call) {
        return true;
    }

    /**
     * Does nothing until onResponse or onFailure has stored a call. The retry runs on a clone of
     * that call with this same callback.
     */
    public void reCall() {
        if(call != null) {
            b_2<T> cloneCall = call.d();
            if (onReCall(call)) {
                cloneCall.a(this);
            }
        }
    }

    /**
     * The try-again callback retries the request and then dismisses the dialog, while the other
     * callback opens the wireless settings.
     */
    public void showTryAgainDialog() {
        new MaterialDialog.Builder(context)
                .j()
                .a(true)
                .a(R.string.connection_failed)
                .b(R.string.connection_error_message)
                .b()
                .c(R.string.try_again)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        reCall();
                        dialog.dismiss();
                    }
                })
                .f()
                .c()
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .k()
                .show();
    }

}
