/*
 * Routes each Retrofit result to overridable hooks: a 2xx response goes to onSuccess, a 402 posts
 * a sticky TrialExpiredEvent on the default EventBus, other codes go to onHttpError, and transport
 * failures go to onConnectionError. Except in the 402 branch, onDone follows with the matching
 * RequestStatus. The last call seen is kept so reCall can clone it and enqueue it again with this
 * same callback. The default error handlers trigger that through a retry dialog when
 * showTryAgainDialog is true.
 */
package com.drarevik.material.network;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCallBack<T> implements Callback<T> {

    private Context context;
    /**
     * Set on each onResponse or onFailure; it stays null before the first result, and reCall does
     * nothing while it is null.
     */
    private Call<T> call;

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

    /**
     * Called only when isSuccessful holds, that is for a code from 200 to 299, and before onDone.
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * Overrides that skip the super call also skip the retry dialog.
     */
    public void onHttpError(Call<T> call, Response<T> response) {
        if (showTryAgainDialog)
            showTryAgainDialog();
    }

    public void onConnectionError(Call<T> call, Throwable t) {
        if (showTryAgainDialog)
            showTryAgainDialog();
    }

    //override this when all high level calls done
    public void onDone(Call<T> call, RequestStatus status) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this.call = call;
        if (response.isSuccessful()) {
            onSuccess(call, response);
            onDone(call, RequestStatus.SUCCESS);
        } else if (response.code() == 402){
            EventBus.getDefault().postSticky(new TrialExpiredEvent());
        } else {
            onHttpError(call, response);
            onDone(call, RequestStatus.HTTP_ERROR);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.call = call;
        onConnectionError(call, t);
        onDone(call, RequestStatus.CONNECTION_ERROR);
    }

    /**
     * Receives the original call, not the clone; returning false drops the retry.
     */
    public boolean onReCall(Call<T> call) {
        return true;
    }

    public void reCall() {
        if(call != null) {
            // A Retrofit call runs only once, so a clone is what gets enqueued again.
            Call<T> cloneCall = call.clone();
            if (onReCall(call)) {
                cloneCall.enqueue(this);
            }
        }
    }

    public void showTryAgainDialog() {
        new MaterialDialog.Builder(context)
                .cancelable(true)
                .title(R.string.connection_failed)
                .content(R.string.connection_error_message)
                .positiveText(R.string.try_again)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // Enqueues the last call again before closing the dialog.
                        reCall();
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.settings)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .build()
                .show();
    }

}
