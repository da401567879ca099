/*
 * Gives each screen one shared blocking progress dialog and a common response to trial expiry.
 * Registration on the default event bus lasts from onResume to onPause. Because the handler is
 * sticky, an expiry posted while no screen was resumed still arrives at the next registration.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarevik.material.network.TrialExpiredEvent;
import com.drarevik.material.prefs.SessionPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
  MaterialDialog progressDialog;

  @Subscribe(sticky = true)
  public void handleTrialExpired(TrialExpiredEvent event) {
    // Other screens clear the stored session id and go to login; the login screen skips this so it
    // does not restart itself.
    if (!(this instanceof LoginActivity)) {
      SessionPreferences.getInstance(this).prefs
          .edit()
          .remove("session_id")
          .apply();
      startActivity(new Intent(this, LoginActivity.class));
      finish();
    }
  }

  public void showLoading(int stringRes) {
    // Dismissing the earlier dialog first keeps a second call from leaving it open and
    // unreferenced.
    hideLoading();
    progressDialog = new MaterialDialog.Builder(this)
        .content(stringRes).progress(true, 0).cancelable(false).build();
    progressDialog.show();
  }

  public void hideLoading() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
  }
}
