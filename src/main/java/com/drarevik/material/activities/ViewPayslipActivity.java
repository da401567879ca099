/*
 * Shows one payslip, chosen by the integer payslip_id extra, and lets the user approve or submit
 * it. onCreate binds the views and requests the payslip. The response is posted on the event bus
 * and picked up by handlePayslipLoaded, which fills the header fields, rebuilds the payments,
 * deductions and expenses cards and records the approve and submit flags. Those flags decide
 * whether the overflow action appears and which entries its bottom sheet lists. Picking an entry
 * sends a status update; on success the screen returns RESULT_OK with its original intent and
 * closes.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.model.CodeItem;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.payslips.Expense;
import com.drarevik.material.network.payslips.Payment;
import com.drarevik.material.network.payslips.Payslip;
import com.drarevik.material.network.payslips.PayslipLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.bottom_menu.BottomMenuAdapter;
import com.drarevik.material.ui.bottom_menu.BottomMenuItem;
import com.drarevik.material.ui.bottom_menu.BottomMenuListView;

import retrofit2.Call;
import retrofit2.Response;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewPayslipActivity extends BaseActivity implements BottomMenuListView.OnMenuItemSelectedListener {

  private TextView createdByView;
  private TextView employeeView;
  private TextView approverView;
  private TextView frequencyView;
  private TextView periodView;
  private TextView paymentMethodView;
  private TextView processDateView;
  private TextView fromDateView;
  private TextView toDateView;
  private LinearLayout paymentsLayout;
  private LinearLayout deductionsLayout;
  private LinearLayout expensesLayout;
  private CardView paymentsCard;
  private CardView deductionsCard;
  private CardView expensesCard;
  private TextView totalPaymentsView;
  private TextView totalDeductionsView;
  private TextView totalExpensesView;
  private TextView pensionView;
  private TextView totalView;
  /**
   * Set from the loaded payslip, with null read as false; the bottom sheet reads it when built, so
   * before loading no entries are added.
   */
  private boolean canApprove;
  private boolean canSubmit;
  /**
   * Kept from the intent so the later status update targets the same payslip that was loaded.
   */
  private int payslipId;
  private UserService userService;
  /**
   * Rebuilt on each tap of the overflow action and dismissed when an entry is picked.
   */
  private BottomSheetDialog bottomMenuDialog;
  /**
   * Hidden when the menu is created, and turned visible by handlePayslipLoaded once an action is
   * permitted.
   */
  private MenuItem actionMoreItem;
  private LayoutInflater layoutInflater;
  /**
   * Both currencies come from the loaded payslip and are read by formatPayment and formatAmount;
   * currency wins when both are present.
   */
  private CodeItem currency;
  private CodeItem baseCurrency;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_payslip);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    layoutInflater = LayoutInflater.from(this);
    // The service is built once with the session id held at creation, and every request from this
    // screen goes through it.
    userService = ServiceProvider.getInstance().getUserService(
        SessionPreferences.getInstance(this).getSessionId());
    createdByView = (TextView) findViewById(R.id.created_by);
    employeeView = (TextView) findViewById(R.id.employee);
    approverView = (TextView) findViewById(R.id.approver);
    frequencyView = (TextView) findViewById(R.id.frequency);
    periodView = (TextView) findViewById(R.id.period);
    paymentMethodView = (TextView) findViewById(R.id.payment_method);
    processDateView = (TextView) findViewById(R.id.process_date);
    fromDateView = (TextView) findViewById(R.id.from_date);
    toDateView = (TextView) findViewById(R.id.to_date);
    paymentsLayout = (LinearLayout) findViewById(R.id.payments_layout);
    deductionsLayout = (LinearLayout) findViewById(R.id.deductions_layout);
    expensesLayout = (LinearLayout) findViewById(R.id.expenses_layout);
    paymentsCard = (CardView) findViewById(R.id.payments_card);
    deductionsCard = (CardView) findViewById(R.id.deductions_card);
    expensesCard = (CardView) findViewById(R.id.expenses_card);
    totalPaymentsView = (TextView) findViewById(R.id.total_payments);
    totalDeductionsView = (TextView) findViewById(R.id.total_deductions);
    totalExpensesView = (TextView) findViewById(R.id.total_expenses);
    pensionView = (TextView) findViewById(R.id.pension);
    totalView = (TextView) findViewById(R.id.total);
    // A missing intent and a missing extra both read as -1, so the screen closes without a
    // request; a real id of -1 would be treated the same way.
    if (getIntent() == null || getIntent().getIntExtra("payslip_id", -1) == -1) {
      finish();
    } else {
      payslipId = getIntent().getIntExtra("payslip_id", -1);
      final Call<Payslip> payslipCall = userService.getPayslip(payslipId);
      // The loading dialog is shown before the request starts and is hidden in onDone below,
      // whether the request succeeds or fails.
      showLoading(R.string.loading);
      payslipCall.enqueue(new BaseCallBack<Payslip>(this) {
        @Override
        public void onSuccess(Call<Payslip> call, Response<Payslip> response) {
          // The loaded payslip is delivered to handlePayslipLoaded through the event bus.
          EventBus.getDefault().post(new PayslipLoadedEvent(response));
        }

        @Override
        public void onDone(Call<Payslip> call, RequestStatus status) {
          hideLoading();
        }
      });
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.action_more, menu);
    actionMoreItem = menu.findItem(R.id.action_more);
    actionMoreItem.setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up behaves like back, so unless a status change succeeded the caller gets no RESULT_OK.
      super.onBackPressed();
      return true;
    }
    if (item.getItemId() == R.id.action_more) {
      // The sheet is built anew on each tap so its entries follow the current canApprove and
      // canSubmit values.
      bottomMenuDialog = new BottomSheetDialog(this);
      bottomMenuDialog.setContentView(R.layout.bottom_menu_layout);
      BottomMenuListView listView =
          (BottomMenuListView) bottomMenuDialog.findViewById(R.id.bottom_sheet_menu_list);
      listView.setOnMenuItemSelectedListener(this);
      BottomMenuAdapter adapter = new BottomMenuAdapter(this);
      if (canApprove) {
        adapter.add(new BottomMenuItem(R.id.bottom_menu_approve_payslip, getString(R.string.approve)));
      }
      if (canSubmit) {
        adapter.add(new BottomMenuItem(R.id.bottom_menu_submit_payslip, getString(R.string.submit)));
      }
      listView.setAdapter(adapter);
      bottomMenuDialog.show();
    }
    // Items not handled above fall through to the default handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onMenuItemSelected(BottomMenuItem menuItem) {
    bottomMenuDialog.dismiss();
    // APPROVE and SUBMIT are the status strings sent to the server; updatePayslipStatus also
    // compares against APPROVE to pick its message, so these literals must stay in step.
    switch (menuItem.id) {
      case R.id.bottom_menu_approve_payslip:
        updatePayslipStatus("APPROVE");
        break;
      case R.id.bottom_menu_submit_payslip:
        updatePayslipStatus("SUBMIT");
        break;
    }
  }

  /**
   * Runs only while the activity is registered, between onResume and onPause. Each field is set
   * only when present, so a null value leaves whatever text the view already had.
   */
  @Subscribe
  public void handlePayslipLoaded(PayslipLoadedEvent event) {
    Payslip payslip = event.getBody();
    if (payslip.getCreator() != null) {
      createdByView.setText(payslip.getCreator().name);
    }
    if (payslip.getEmployee() != null) {
      employeeView.setText(payslip.getEmployee().name);
    }
    if (payslip.getApprover() != null) {
      approverView.setText(payslip.getApprover().name);
    }
    if (payslip.getFrequency() != null) {
      frequencyView.setText(payslip.getFrequency().itemName);
    }
    DateFormat dateFormat;
    // The user's system date format is preferred; the locale's medium date format is the fallback
    // when DurationFormatter.isEmpty reports that setting empty.
    String format = Settings.System.getString(getContentResolver(), Settings.System.DATE_FORMAT);
    if (DurationFormatter.isEmpty(format)) {
      dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
    } else {
      dateFormat = new SimpleDateFormat(format, Locale.getDefault());
    }
    // Formatting in UTC means a date at UTC midnight shows as that same day on a device west of
    // UTC, where local time would show the previous day.
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    if (payslip.getProcessDate() != null) {
      processDateView.setText(dateFormat.format(payslip.getProcessDate()));
    }
    if (payslip.getFromDate() != null) {
      fromDateView.setText(dateFormat.format(payslip.getFromDate()));
    }
    if (payslip.getToDate() != null) {
      toDateView.setText(dateFormat.format(payslip.getToDate()));
    }
    if (payslip.getPaymentMethod() != null) {
      paymentMethodView.setText(payslip.getPaymentMethod().itemName);
    }
    if (payslip.getMonth() != null && payslip.getYear() != null) {
      Calendar calendar = Calendar.getInstance();
      // Start from the first day so that short months do not roll over into the next one.
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.MONTH, payslip.getMonth());
      calendar.set(Calendar.YEAR, payslip.getYear());
      // LLLL is the standalone full month name, so the period reads as month name, comma,
      // four-digit year.
      periodView.setText(DateFormatter.formatCalendar("LLLL, yyyy", calendar));
    }
    // The flags are nullable; null counts as not permitted.
    canApprove = payslip.getCanApprove() != null ? payslip.getCanApprove() : false;
    canSubmit = payslip.getCanSubmit() != null ? payslip.getCanSubmit() : false;
    // This only turns the action on; with both flags false the visibility set in
    // onCreateOptionsMenu is left as it is.
    if (canApprove || canSubmit) {
      actionMoreItem.setVisible(true);
    }
    // Stored before the lists and totals below are formatted, since both formatters read these
    // fields.
    currency = payslip.getCurrency();
    baseCurrency = payslip.getBaseCurrency();
    showPayments(payslip);
    showDeductions(payslip);
    showExpenses(payslip);
    if (payslip.getTotalPayment() != null) {
      totalPaymentsView.setText(formatAmount(payslip.getTotalPayment()));
    }
    if (payslip.getTotalDeduction() != null) {
      totalDeductionsView.setText(formatAmount(payslip.getTotalDeduction()));
    }
    if (payslip.getTotalExpense() != null) {
      totalExpensesView.setText(formatAmount(payslip.getTotalExpense()));
    }
    if (payslip.getTotalPension() != null) {
      pensionView.setText(formatAmount(payslip.getTotalPension()));
    }
    if (payslip.getTotal() != null) {
      totalView.setText(formatAmount(payslip.getTotal()));
    }
  }

  private void showPayments(Payslip payslip) {
    // A missing or empty list hides the whole card and returns; otherwise old rows are removed
    // first so a repeated load does not duplicate them.
    if (payslip.getPayments() == null || payslip.getPayments().size() <= 0) {
      paymentsCard.setVisibility(View.GONE);
      return;
    }
    paymentsCard.setVisibility(View.VISIBLE);
    paymentsLayout.removeAllViews();
    for (Payment payment : payslip.getPayments()) {
      // Inflating against the parent with attachToRoot false applies the parent's layout params
      // without adding the row; addView below adds it once it is filled.
      View itemView =
          layoutInflater.inflate(R.layout.list_item_payslip_data, paymentsLayout, false);
      TextView titleView = (TextView) itemView.findViewById(R.id.title);
      TextView priceView = (TextView) itemView.findViewById(R.id.price);
      TextView typeView = (TextView) itemView.findViewById(R.id.type);
      if (payment.getCategory() != null) {
        titleView.setText(payment.getCategory().itemName);
      }
      if (payment.getAmount() != null) {
        priceView.setText(formatPayment(payment));
      }
      if (payment.getType() != null) {
        typeView.setText(payment.getType().itemName);
      }
      paymentsLayout.addView(itemView);
    }
  }

  private void showDeductions(Payslip payslip) {
    // Deductions use the same row layout, the same Payment type and the same hide-or-rebuild rule
    // as payments.
    if (payslip.getDeductions() == null || payslip.getDeductions().size() <= 0) {
      deductionsCard.setVisibility(View.GONE);
      return;
    }
    deductionsCard.setVisibility(View.VISIBLE);
    deductionsLayout.removeAllViews();
    for (Payment payment : payslip.getDeductions()) {
      View itemView =
          layoutInflater.inflate(R.layout.list_item_payslip_data, deductionsLayout, false);
      TextView titleView = (TextView) itemView.findViewById(R.id.title);
      TextView priceView = (TextView) itemView.findViewById(R.id.price);
      TextView typeView = (TextView) itemView.findViewById(R.id.type);
      if (payment.getCategory() != null) {
        titleView.setText(payment.getCategory().itemName);
      }
      if (payment.getAmount() != null) {
        priceView.setText(formatPayment(payment));
      }
      if (payment.getType() != null) {
        typeView.setText(payment.getType().itemName);
      }
      deductionsLayout.addView(itemView);
    }
  }

  private void showExpenses(Payslip payslip) {
    if (payslip.getExpenses() == null || payslip.getExpenses().size() <= 0) {
      expensesCard.setVisibility(View.GONE);
      return;
    }
    expensesCard.setVisibility(View.VISIBLE);
    expensesLayout.removeAllViews();
    // Each Expense goes to formatPayment, so Expense is a Payment subtype; its rows also show the
    // account name as a subtitle.
    for (Expense expense : payslip.getExpenses()) {
      View itemView =
          layoutInflater.inflate(R.layout.list_item_payslip_data, expensesLayout, false);
      TextView titleView = (TextView) itemView.findViewById(R.id.title);
      TextView subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
      TextView priceView = (TextView) itemView.findViewById(R.id.price);
      TextView typeView = (TextView) itemView.findViewById(R.id.type);
      if (expense.getCategory() != null) {
        titleView.setText(expense.getCategory().itemName);
      }
      if (expense.getAccount() != null) {
        subtitleView.setText(expense.getAccount().itemName);
      }
      if (expense.getAmount() != null) {
        priceView.setText(formatPayment(expense));
      }
      if (expense.getType() != null) {
        typeView.setText(expense.getType().itemName);
      }
      expensesLayout.addView(itemView);
    }
  }

  // Prefers the payslip currency, then the base currency, else shows the plain amount.
  private String formatPayment(Payment payment) {
    if (currency != null) {
      // The currency code is preferred, falling back to the name when the code is null.
      // BigDecimal.toString keeps the scale, so an amount of 12.50 prints as 12.50, not 12.5.
      String selectedCurrency = currency.itemCode != null ? currency.itemCode : currency.itemName;
      return getString(R.string.payslip_currency_format, selectedCurrency,
          payment.getAmount().toString());
    } else if (baseCurrency != null) {
      String selectedCurrency =
          baseCurrency.itemCode != null ? baseCurrency.itemCode : baseCurrency.itemName;
      return getString(R.string.payslip_currency_format, selectedCurrency,
          payment.getAmount().toString());
    } else {
      return payment.getAmount().toString();
    }
  }

  /**
   * Same currency choice as formatPayment, applied to a bare amount for the totals; a change to
   * the rule has to be made in both methods.
   */
  private String formatAmount(BigDecimal amount) {
    if (currency != null) {
      String selectedCurrency = currency.itemCode != null ? currency.itemCode : currency.itemName;
      return getString(R.string.payslip_currency_format, selectedCurrency, amount.toString());
    } else if (baseCurrency != null) {
      String selectedCurrency =
          baseCurrency.itemCode != null ? baseCurrency.itemCode : baseCurrency.itemName;
      return getString(R.string.payslip_currency_format, selectedCurrency, amount.toString());
    } else {
      return amount.toString();
    }
  }

  /**
   * Sends the chosen status for the payslip loaded in onCreate and blocks the screen with the
   * loading dialog until the call completes.
   */
  private void updatePayslipStatus(final String status) {
    final Call<Void> statusCall = userService.setPayslipStatus(payslipId, status);
    showLoading(R.string.loading);
    statusCall.enqueue(new BaseCallBack<Void>(this) {
      @Override
      public void onDone(Call<Void> call, RequestStatus status) {
        hideLoading();
      }

      @Override
      public void onSuccess(Call<Void> call, Response<Void> response) {
        // The caller gets RESULT_OK with the intent that started this screen, so its payslip_id
        // extra comes back with the result.
        setResult(RESULT_OK, getIntent());
        // Here status is the outer String parameter, not the callback's RequestStatus, which is
        // only in scope in onDone; any value other than APPROVE gets the submitted message.
        int messageId = "APPROVE".equals(status) ? R.string.payslip_approved : R.string.payslip_submitted;
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
        // The screen closes only on success; after a failure it stays open with the loading dialog
        // hidden.
        finish();
      }
    });
  }
}
