/*
 * fillValues binds each row's employee, total with currency label, month and year, and colored
 * status. loadNextPage asks for the next page starting at the current item count, guarded by
 * hasMore and isRequesting. The callback appends the results and clears the flags. reload cancels
 * the live call and starts again from zero. saveInstanceState and restoreInstanceState carry the
 * items, hasMore and the loader state through a Bundle.
 */
package com.drarevik.material.network.payslips;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.adapters.PagedAdapter;
import com.drarevik.material.format.ColorUtils;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.model.CodeItem;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.prefs.SessionPreferences;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Calendar;
import java.util.List;

/**
 * Pages the session employee's payslips, 20 per request. Each page goes, as a
 * PayslipsListLoadedEvent, only to the adapter that asked for it.
 */
public class PayslipsAdapter extends PagedAdapter<Payslip> {

    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState.
     */
    private static final String PAYSLIPS_KEY = "payslips";

    private static final String HAS_MORE_KEY = "payslips_has_more";

    private static final String PROGRESS_SHOWN_KEY = "payslips_progress_shown";

    /**
     * The last enqueued request, kept so reload can cancel it.
     */
    private Call<PayslipsList> call;

    /**
     * start is rewritten before each request. limit doubles as the full page size that tells when
     * the last page has come.
     */
    private ListFilter filter;

    /**
     * Cleared when a page comes back shorter than limit or with no items, and set again by reload.
     */
    private boolean hasMore = true;

    /**
     * Blocks a second page request while one is in flight. It is cleared by the callback or by
     * reload.
     */
    private boolean isRequesting = false;

    /**
     * Whether the next request shows the loader. It applies once and then reverts to true.
     */
    private boolean loadWithLoader = true;

    private UserService userService;

    public PayslipsAdapter(Context context) {
        super(context);

        final SessionPreferences session = SessionPreferences.getInstance(context);

        // The service is bound to the session id at construction and is never replaced in this
        // adapter.
        userService = ServiceProvider.getInstance().getUserService(session.getSessionId());

        setLoadingShown(true);

        filter = new ListFilter();
        filter.start = 0;
        filter.limit = 20;
        // Only the session user's own payslips are asked for, 20 at a time from offset 0.
        filter.employeeId = session.getUserId();
    }

    @Override
    public View fillValues(Payslip item, View view) {
        TextView employeeName = (TextView) view.findViewById(R.id.employee_name);
        TextView totalCost = (TextView) view.findViewById(R.id.payslip_total_cost);
        TextView processDate = (TextView) view.findViewById(R.id.process_date);
        TextView status = (TextView) view.findViewById(R.id.payslip_status);

        employeeName.setText(item.getEmployee().name);

        String total;
        CodeItem currencyItem = item.getCurrency();
        final CodeItem baseCurrencyItem = item.getBaseCurrency();
        // The label prefers the payslip currency, then the base currency, and within each the code
        // over the name. With neither, only the bare total is shown. For example, code EUR with a
        // total of 12.50 fills payslip_currency_format with EUR and 12.50.
        if (currencyItem != null) {
            String currency = currencyItem.itemCode != null ? currencyItem.itemCode : currencyItem.itemName;
            total = getContext().getString(R.string.payslip_currency_format, currency, item.getTotal().toString());
        } else if (baseCurrencyItem != null) {
            String currency = baseCurrencyItem.itemCode != null ? baseCurrencyItem.itemCode : baseCurrencyItem.itemName;
            total = getContext().getString(R.string.payslip_currency_format, currency, item.getTotal().toString());
        } else {
            total = item.getTotal().toString();
        }

        totalCost.setText(total);


        // When either part is missing, this step is skipped and the date view keeps its previous
        // text.
        if (item.getMonth() != null && item.getYear() != null) {
            final Calendar calendar = Calendar.getInstance();
            // Start from the first day so that short months do not roll over into the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The month value goes into Calendar.MONTH unchanged, with no offset.
            calendar.set(Calendar.MONTH, item.getMonth());
            calendar.set(Calendar.YEAR, item.getYear());
            // LLLL gives the standalone full month name, followed here by the four-digit year.
            processDate.setText(DateFormatter.formatCalendar("LLLL, yyyy", calendar));
        }

        if (item.getStatus() != null && item.getStatus().itemCode != null) {
            // An unknown status code throws here; the row then keeps no status rather than
            // stopping the whole list from binding.
            final PayslipStatus payslipStatus;
            try {
                payslipStatus = PayslipStatus.getForValue(item.getStatus().itemCode);
            } catch (IllegalArgumentException e) {
                return view;
            }
            // OPEN and DRAFT share the draft color and differ only in their label.
            switch (payslipStatus) {
                case OPEN:
                case DRAFT:
                    status.setText((payslipStatus == PayslipStatus.OPEN) ? R.string.open : R.string.draft);
                    status.setTextColor(ColorUtils.getColor(getContext(), R.color.payslipDraftTextColor));
                    break;
                case SUBMITTED:
                    status.setText(R.string.submitted);
                    status.setTextColor(ColorUtils.getColor(getContext(), R.color.payslipSubmittedTextColor));
                    break;
                case APPROVED:
                    status.setText(R.string.approved);
                    status.setTextColor(ColorUtils.getColor(getContext(), R.color.payslipApprovedTextColor));
                    break;
                case REJECTED:
                    status.setText(R.string.rejected);
                    status.setTextColor(ColorUtils.getColor(getContext(), R.color.payslipRejectedTextColor));
                    break;
            }
        }

        return view;
    }

    public ListFilter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        final Payslip item = getItem(position);

        // Rows with no item report id 0.
        return item != null ? item.getId() : 0;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A fresh row is always inflated, and convertView is not used.
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_payslip, parent, false);
    }

    /**
     * Called from onSuccess. A page shorter than limit ends paging. With limit 20 and 7 items
     * returned, the 7 are appended and hasMore becomes false. Exactly 20 keeps hasMore true, so
     * one more request may come back empty.
     */
    public void handlePayslipsListLoaded(PayslipsListLoadedEvent event) {
        final PayslipsList body = event.getBody();
        final List<Payslip> payslips = body.getItems();

        if (payslips != null) {
            if (payslips.size() < getFilter().limit) {
                hasMore = false;
            }

            getItems().addAll(payslips);
        } else {
            hasMore = false;
        }

        // The loader and request flag are cleared here as well as in onDone.
        setLoadingShown(false);
        isRequesting = false;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    @Override
    public void loadNextPage() {
        // Does nothing while a request is in flight or after the last page has arrived.
        if (hasMore && !isRequesting) {
            isRequesting = true;
            // Whether this request shows the loader comes from setLoadWithLoader. The flag then
            // reverts, so only one request at a time goes without the loader.
            setLoadingShown(loadWithLoader);
            loadWithLoader = true;

            // The next start is the count already loaded: after 40 items, start is 40.
            filter.start = getItems().size();
            call = userService.getPayslipsList(filter);

            call.enqueue(new BaseCallBack<PayslipsList>(getContext(), false) {
                @Override
                public void onDone(Call<PayslipsList> call, RequestStatus status) {
                    // A call cancelled by reload shows no error toast and leaves the loader and the
                    // request flag to the request that replaced it.
                    if (call.isCanceled()) {
                        return;
                    }
                    PayslipsAdapter.this.setLoadingShown(false);
                    PayslipsAdapter.this.isRequesting = false;

                    // Any status other than SUCCESS shows a short connection error toast, and the
                    // items already loaded stay in place.
                    if (status != RequestStatus.SUCCESS) {
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Call<PayslipsList> call, Response<PayslipsList> response) {
                    // The handler appends the page and updates hasMore.
                    handlePayslipsListLoaded(new PayslipsListLoadedEvent(response));
                }
            });
        }
    }

    @Override
    public void reload() {
        // Only a call that was started and is still live gets cancelled.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }

        // The flags are reset before loadNextPage. If isRequesting were still true from the
        // cancelled call, the new request would be skipped.
        hasMore = true;
        isRequesting = false;
        // Clearing the items makes the next start 0.
        getItems().clear();

        loadNextPage();
    }

    public void restoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Each value is applied only when its key is present, so a partial bundle leaves the
            // rest unchanged. A null bundle does nothing.
            if (bundle.containsKey(PAYSLIPS_KEY)) {
                // This is an unchecked cast of the list that saveInstanceState stored.
                List<Payslip> payslips = (List<Payslip>) bundle.getSerializable(PAYSLIPS_KEY);

                if (payslips != null) {
                    getItems().clear();
                    getItems().addAll(payslips);
                }
            }

            if (bundle.containsKey(HAS_MORE_KEY)) {
                hasMore = bundle.getBoolean(HAS_MORE_KEY, true);
            }

            if (bundle.containsKey(PROGRESS_SHOWN_KEY)) {
                setLoadingShown(bundle.getBoolean(PROGRESS_SHOWN_KEY, false));
            }
        }
    }

    /**
     * isRequesting and filter are not saved. After a restore, the next load recomputes start from
     * the restored item count.
     */
    public void saveInstanceState(Bundle bundle) {
        bundle.putSerializable(PAYSLIPS_KEY, getItems());
        bundle.putBoolean(HAS_MORE_KEY, hasMore);
        bundle.putBoolean(PROGRESS_SHOWN_KEY, isLoadingShown());
    }

    public void setLoadWithLoader(boolean loadWithLoader) {
        this.loadWithLoader = loadWithLoader;
    }
}
