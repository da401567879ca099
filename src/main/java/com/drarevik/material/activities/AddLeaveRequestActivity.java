/*
 * Presents a form for creating a leave request. Startup fetches approval steps, reasons, leave
 * types and the user's timeslot, and each response arrives as an EventBus event whose handler
 * fills the form. Each approval step gets an approver spinner whose choices are fetched the first
 * time it is opened, matched to its step by list position. The date and time pickers write into
 * the two shared Date fields, and a picked date also takes its hour and minute from the timeslot.
 * Save checks the approvers, the reason and the date order, sends a LeaveRequestBody, and on the
 * created event returns RESULT_OK and closes.
 */
package com.drarevik.material.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.drarevik.material.R;
import com.drarevik.material.adapters.ApproverAdapter;
import com.drarevik.material.adapters.LeaveReasonAdapter;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.prefs.WeekDayOrder;
import com.drarevik.material.model.CodeItem;
import com.drarevik.material.model.ListFilter;
import com.drarevik.material.model.UserProfile;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.leave_requests.ApproversLoadedEvent;
import com.drarevik.material.network.leave_requests.LeaveRequestApprover;
import com.drarevik.material.network.leave_requests.LeaveRequestBody;
import com.drarevik.material.network.leave_requests.LeaveRequestCreatedEvent;
import com.drarevik.material.network.leave_requests.LeaveRequestReason;
import com.drarevik.material.network.leave_requests.LeaveRequestReasonsLoadedEvent;
import com.drarevik.material.network.leave_requests.LeaveRequestType;
import com.drarevik.material.network.leave_requests.LeaveRequestTypesLoadedEvent;
import com.drarevik.material.network.leave_requests.StepsLoadedEvent;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.network.timeslot.Timeslot;
import com.drarevik.material.network.timeslot.TimeslotLoadedEvent;
import com.drarevik.material.ui.common.MySpinner;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddLeaveRequestActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, MySpinner.OnSpinnerOpenedListener {

    /**
     * Int constants that select which of the two Date fields a picker reads and writes; the
     * helpers compare only against FROM, so any other value, not just TO, acts on toDateTime.
     */
    private static final class DateTarget {
        public static final int FROM = 1;
        public static final int TO = 2;

        protected DateTarget() {

        }
    }

    private UserService userService;

    /**
     * Both start at the moment the activity is built and are changed in place with setTime by the
     * pickers, never replaced, so the listeners and the save step always see these same two
     * objects.
     */
    private Date fromDateTime, toDateTime;
    /**
     * Null until handleTimeslotLoaded runs; the date picker then skips snapping the time to
     * working hours.
     */
    private Timeslot timeslot;

    private TextView cancelButton;
    private TextView saveButton;

    private LinearLayout approversLayout;

    private Spinner reasonsSpinner;
    private TextInputLayout otherReasonLayout;
    private TextInputEditText otherReasonInput;
    private TextInputEditText descriptionInput;

    private SwitchButton paidSwitch;
    private RadioGroup takeLeaveByGroup;
    private RadioButton byDayRadio, byMoneyRadio;

    private EditText fromDateInput, fromTimeInput,
            toDateInput, toTimeInput;

    /**
     * Set by handleStepsLoaded; position i here matches position i in approverSpinners, which
     * onSpinnerOpened relies on to find a spinner's step. It stays null until the steps arrive.
     */
    private ArrayList<CodeItem> approvalSteps;
    private ArrayList<MySpinner> approverSpinners;
    /**
     * Filled by handleLeaveRequestTypesLoaded with the unpaid type first and the paid type second.
     */
    private ArrayList<LeaveRequestType> leaveTypes;

    public AddLeaveRequestActivity() {
        fromDateTime = new Date();
        toDateTime = new Date();
    }

    /**
     * The dialog opens on the target's current day; its listener fetches the target Date again
     * when a day is set, so it acts on the field's state at that moment and not on its state when
     * the dialog was built.
     */
    private CalendarDatePickerDialogFragment createDatePicker(final int target) {
        final CalendarDatePickerDialogFragment datePicker =
                new CalendarDatePickerDialogFragment();

        Date dateTime = target == DateTarget.FROM ? fromDateTime : toDateTime;
        Calendar dateTimeCalendar = Calendar.getInstance();
        dateTimeCalendar.setTime(dateTime);

        datePicker.setPreselectedDate(dateTimeCalendar.get(Calendar.YEAR),
                dateTimeCalendar.get(Calendar.MONTH),
                dateTimeCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                // The same Date object that is mutated below, so the field is updated without
                // being reassigned.
                Date dateTime = target == DateTarget.FROM ? fromDateTime : toDateTime;
                Calendar dateTimeCalendar = Calendar.getInstance();
                dateTimeCalendar.setTime(dateTime);
                // This sets only year, month and day. Hour and minute are overwritten just below
                // when the timeslot is loaded.
                dateTimeCalendar.set(year, monthOfYear, dayOfMonth);

                // currentDay ends as the first non-off day found at or after the picked weekday in
                // the configured week order; only its hours are used, and the calendar date stays
                // the one the user picked.
                int dayOfWeek = dateTimeCalendar.get(Calendar.DAY_OF_WEEK);
                int currentDay = dayOfWeek;
                boolean reached = false;

                // Without a timeslot (its request failed) the picked day keeps its time.
                if (timeslot != null) {
                    // Walk the week order circularly from the picked day to the first working day
                    for (int i = 0; ; i = (i + 1) % WeekDayOrder.weekDayOrder.length) {
                        currentDay = WeekDayOrder.weekDayOrder[i];
                        if (!reached && currentDay == dayOfWeek)
                            reached = true;

                        if (reached && !timeslot.isDayOff(currentDay))
                            break;
                    }

                    // FROM takes that day's start and TO its finish, so a picked range covers
                    // whole working days by default.
                    int time = target == DateTarget.FROM
                            ? timeslot.getStartTime(currentDay)
                            : timeslot.getFinishTime(currentDay);

                    // The timeslot holds minutes since midnight: 510 gives hour 8 and minute 30,
                    // so 08:30.
                    int hour = time / 60;
                    int minute = time % 60;

                    dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    dateTimeCalendar.set(Calendar.MINUTE, minute);
                }

                // Written back into the shared field; seconds and milliseconds keep whatever they
                // held before.
                dateTime.setTime(dateTimeCalendar.getTimeInMillis());

                if (target == DateTarget.FROM)
                    fromDateInput.setText(DateFormatter.format("d MMMM yyyy", fromDateTime));
                else
                    toDateInput.setText(DateFormatter.format("d MMMM yyyy", toDateTime));

                // The time text is refreshed because the hour and minute may have just been
                // replaced from the timeslot.
                updateTimeText(target);
            }
        });

        return datePicker;
    }

    /**
     * The dialog opens at the target's current hour and minute in 24-hour form; its listener
     * changes only those two fields and leaves the date as it was.
     */
    private RadialTimePickerDialogFragment createTimePicker(final int target) {
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment();

        Date date;

        if (target == DateTarget.FROM)
            date = fromDateTime;
        else
            date = toDateTime;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        timePickerDialog.setStartTime(hour, minute);
        timePickerDialog.setForced24hFormat();

        timePickerDialog.setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
                Date date;
                if (target == DateTarget.FROM)
                    date = fromDateTime;
                else
                    date = toDateTime;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                // Updates the shared field in place, like the date listener, rather than assigning
                // a new Date.
                date.setTime(calendar.getTime().getTime());
                updateTimeText(target);
            }
        });

        return timePickerDialog;
    }

    /**
     * Shows the target's time as HH:mm; the date pickers call it as well because they can change
     * the time.
     */
    private void updateTimeText(int target) {
        if (target == DateTarget.FROM)
            fromTimeInput.setText(DateFormatter.format("HH:mm", fromDateTime));
        else
            toTimeInput.setText(DateFormatter.format("HH:mm", toDateTime));
    }

    // region Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave_request);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // All requests made by this screen go through a service bound to the stored session id.
        userService = ServiceProvider.getInstance().getUserService(SessionPreferences.getInstance(this).getSessionId());
        approverSpinners = new ArrayList<>();
        leaveTypes = new ArrayList<>();

        cancelButton = (TextView) findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(this);

        saveButton = (TextView) findViewById(R.id.save_action);
        saveButton.setOnClickListener(this);

        approversLayout = (LinearLayout) findViewById(R.id.approvers_layout);

        reasonsSpinner = (Spinner) findViewById(R.id.reasons_spinner);
        reasonsSpinner.setOnItemSelectedListener(this);

        otherReasonLayout = (TextInputLayout) findViewById(R.id.other_reason_layout);
        otherReasonInput = (TextInputEditText) findViewById(R.id.other_reason_input);
        descriptionInput = (TextInputEditText) findViewById(R.id.description_input);

        paidSwitch = (SwitchButton) findViewById(R.id.paid_switch);
        takeLeaveByGroup = (RadioGroup) findViewById(R.id.take_leave_by);
        byDayRadio = (RadioButton) findViewById(R.id.take_by_day);
        byMoneyRadio = (RadioButton) findViewById(R.id.take_by_money);

        fromDateInput = (EditText) findViewById(R.id.from_date);
        fromDateInput.setOnClickListener(this);
        fromDateInput.setOnFocusChangeListener(this);

        fromTimeInput = (EditText) findViewById(R.id.from_time);
        fromTimeInput.setOnClickListener(this);
        fromTimeInput.setOnFocusChangeListener(this);

        toDateInput = (EditText) findViewById(R.id.to_date);
        toDateInput.setOnClickListener(this);
        toDateInput.setOnFocusChangeListener(this);

        toTimeInput = (EditText) findViewById(R.id.to_time);
        toTimeInput.setOnClickListener(this);
        toTimeInput.setOnFocusChangeListener(this);

        // Turning paid off forces take-by-day and disables the money option; turning it back on
        // only re-enables money and keeps the current choice.
        paidSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    byMoneyRadio.setEnabled(true);
                else {
                    byDayRadio.setChecked(true);
                    byMoneyRadio.setEnabled(false);
                }
            }
        });

        // Startup loads in a fixed chain: steps, then reasons, then types, then timeslot. Each
        // request is started from the previous handler. This indicator is hidden when the timeslot
        // request finishes, whether it succeeds or fails, or when an earlier request fails.
        showLoading(R.string.loading);

        // The first link in the startup chain; a success posts StepsLoadedEvent, handled by
        // handleStepsLoaded.
        userService.getApprovalSteps().enqueue(
                new BaseCallBack<List<CodeItem>>(this) {
                    @Override
                    public void onSuccess(Call<List<CodeItem>> call, Response<List<CodeItem>> response) {
                        EventBus.getDefault()
                                .post(new StepsLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<CodeItem>> call, RequestStatus status) {
                        // A failure ends the chain here, and with it the indicator.
                        if (status != RequestStatus.SUCCESS)
                            hideLoading();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Cancel, save and the four date and time fields share this handler and are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.cancel_action: {
                super.onBackPressed();
                break;
            }

            case R.id.save_action: {
                boolean valid = true; String message = null;
                LeaveRequestReason reason;

                // Checks run in a fixed order and the first failure sets the single message shown:
                // approvers, reason, start date, end date, then date order. Any spinner whose
                // selected approver has id 0 counts as not chosen.
                for (MySpinner spinner : approverSpinners) {
                    LeaveRequestApprover approver = (LeaveRequestApprover) spinner.getSelectedItem();
                    if (approver.getId() == 0) {
                        valid = false;
                        message = getString(R.string.please_choose_all_approvers);
                        break;
                    }
                }

                if (valid) {
                    reason = (LeaveRequestReason) reasonsSpinner.getSelectedItem();
                    if (reason.getId() == 0) {
                        valid = false;
                        message = getString(R.string.please_choose_reason);
                    } else if (fromDateInput.length() == 0) {
                        valid = false;
                        message = getString(R.string.please_enter_start_date);
                    } else if (toDateInput.length() == 0) {
                        valid = false;
                        message = getString(R.string.please_enter_end_date);
                    } else {
                        // A start equal to or after the end fails, so a request from 09:00 to
                        // 09:00 on the same day is rejected.
                        if (fromDateTime.compareTo(toDateTime) >= 0) {
                            valid = false;
                            message = getString(R.string.please_select_correct_date);
                        }
                    }
                }

                if (!valid)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                else {
                    UserProfile user = SessionPreferences.getInstance(this).getUser();
                    reason = (LeaveRequestReason) reasonsSpinner.getSelectedItem();

                    LeaveRequestBody body = new LeaveRequestBody();
                    // An empty description is sent as null, not as an empty string.
                    String description = null;

                    if (descriptionInput.length() > 0)
                        description = descriptionInput.getText().toString();

                    body.setDescription(description);
                    body.setFromDate(fromDateTime);
                    body.setToDate(toDateTime);
                    body.setTypeBoolean(paidSwitch.isChecked());
                    body.setReason(reason);

                    // onItemSelected clears this field whenever a reason other than the 'other'
                    // kind is picked, so it normally carries text only for that kind.
                    String otherReason = null;
                    if (otherReasonInput.length() > 0)
                        otherReason = otherReasonInput.getText().toString();

                    body.setReasonName(otherReason);
                    // True only when the money radio button is checked; the paid switch disables
                    // that button when unpaid.
                    body.setTakeByMoney(takeLeaveByGroup.getCheckedRadioButtonId() == R.id.take_by_money);

                    // Approvers are collected in spinner order, which is the step order, and sent
                    // together with the step list itself.
                    ArrayList<LeaveRequestApprover> approvers = new ArrayList<>();
                    for (MySpinner spinner : approverSpinners) {
                        LeaveRequestApprover approver = (LeaveRequestApprover) spinner.getSelectedItem();
                        approvers.add(approver);
                    }

                    body.setApprovers(approvers);
                    body.setApproverItems(approvalSteps);

                    showLoading(R.string.saving);

                    // The request is made for the stored user's id; the saving indicator is hidden
                    // on every outcome, and only a success posts the created event.
                    userService.createLeaveRequest(user.userId, body).enqueue(
                            new BaseCallBack<Void>(this) {
                                @Override
                                public void onDone(Call<Void> call, RequestStatus status) {
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(Call<Void> call, Response<Void> response) {
                                    EventBus.getDefault()
                                            .post(new LeaveRequestCreatedEvent(response));
                                }
                            }
                    );
                }
                break;
            }

            // Each field opens its picker both on click and on gaining focus, so the first tap on
            // an unfocused field can trigger both paths.
            case R.id.from_date: {
                CalendarDatePickerDialogFragment dateDialog = createDatePicker(DateTarget.FROM);
                dateDialog.show(getSupportFragmentManager(), "from_date_fragment");
                break;
            }

            case R.id.from_time: {
                RadialTimePickerDialogFragment timeDialog = createTimePicker(DateTarget.FROM);
                timeDialog.show(getSupportFragmentManager(), "from_time_fragment");
                break;
            }

            case R.id.to_date: {
                CalendarDatePickerDialogFragment dateDialog = createDatePicker(DateTarget.TO);
                dateDialog.show(getSupportFragmentManager(), "to_date_fragment");
                break;
            }

            case R.id.to_time: {
                RadialTimePickerDialogFragment timeDialog = createTimePicker(DateTarget.TO);
                timeDialog.show(getSupportFragmentManager(), "to_time_fragment");
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain opens a picker; losing focus does nothing.
        switch (v.getId()) {

            case R.id.from_date: {
                if (hasFocus) {
                    CalendarDatePickerDialogFragment dateDialog = createDatePicker(DateTarget.FROM);
                    dateDialog.show(getSupportFragmentManager(), "from_date_fragment");
                }
                break;
            }

            case R.id.from_time: {
                if (hasFocus) {
                    RadialTimePickerDialogFragment timeDialog = createTimePicker(DateTarget.FROM);
                    timeDialog.show(getSupportFragmentManager(), "from_time_fragment");
                }
                break;
            }

            case R.id.to_date: {
                if (hasFocus) {
                    CalendarDatePickerDialogFragment dateDialog = createDatePicker(DateTarget.TO);
                    dateDialog.show(getSupportFragmentManager(), "to_date_fragment");
                }
                break;
            }

            case R.id.to_time: {
                if (hasFocus) {
                    RadialTimePickerDialogFragment timeDialog = createTimePicker(DateTarget.TO);
                    timeDialog.show(getSupportFragmentManager(), "to_time_fragment");
                }
                break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the reasons spinner registers this listener, so approver spinners never reach here.
        switch (parent.getId()) {

            case R.id.reasons_spinner: {
                LeaveRequestReason reason = (LeaveRequestReason) parent.getItemAtPosition(position);
                // The 'other' kind of reason reveals and enables the free-text field; any other
                // reason hides it and clears its text so that stale text is not sent on save.
                boolean isOtherReason = reason.isReasonTypeOther();

                otherReasonInput.setEnabled(isOtherReason);

                if (!isOtherReason) {
                    otherReasonLayout.setVisibility(View.GONE);
                    otherReasonInput.setText(null);
                } else {
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    otherReasonInput.requestFocus();
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only disables the free-text field; its visibility and text are left as they were.
        otherReasonInput.setEnabled(false);
    }
    // endregion

    // region Subscription handlers
    @Subscribe
    public void handleStepsLoaded(StepsLoadedEvent event) {
        // Copies the response list into this activity's own ArrayList before building one spinner
        // per step from it.
        approvalSteps = new ArrayList<>(event.getBody());

        // Spinners are built before the reasons request starts, so they exist even if a later
        // request in the chain fails.
        addApproverSpinners();

        userService.getLeaveRequestReasons().enqueue(
                new BaseCallBack<List<LeaveRequestReason>>(this) {
                    @Override
                    public void onSuccess(Call<List<LeaveRequestReason>> call, Response<List<LeaveRequestReason>> response) {
                        EventBus.getDefault()
                                .post(new LeaveRequestReasonsLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<LeaveRequestReason>> call, RequestStatus status) {
                        if (status != RequestStatus.SUCCESS)
                            hideLoading();
                    }
                });
    }

    @Subscribe
    public void handleApproversLoaded(ApproversLoadedEvent event) {
        // Closes the indicator that onSpinnerOpened showed for this fetch.
        hideLoading();

        int index = event.getIndex();
        // The event carries the position captured when the spinner was opened, which is also the
        // position of its approval step.
        MySpinner spinner = approverSpinners.get(index);

        ApproverAdapter adapter = (ApproverAdapter) spinner.getAdapter();
        if (adapter != null) {
            List<LeaveRequestApprover> approvers = event.getBody();

            // Replaces the adapter's contents and marks it loaded, so later openings of this
            // spinner do not fetch again.
            adapter.approvers.clear();
            adapter.approvers.addAll(approvers);
            adapter.approversLoaded = true;

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void handleLeaveRequestReasonsLoaded(LeaveRequestReasonsLoadedEvent event) {
        // The reasons spinner gets its adapter only now; until then save's reason check has
        // nothing to read.
        LeaveReasonAdapter adapter = new LeaveReasonAdapter(this.getApplicationContext(), event.getBody());
        reasonsSpinner.setAdapter(adapter);

        userService.getLeaveRequestTypes().enqueue(
                new BaseCallBack<List<LeaveRequestType>>(this) {
                    @Override
                    public void onSuccess(Call<List<LeaveRequestType>> call, Response<List<LeaveRequestType>> response) {
                        EventBus.getDefault()
                                .post(new LeaveRequestTypesLoadedEvent(response));
                    }

                    @Override
                    public void onDone(Call<List<LeaveRequestType>> call, RequestStatus status) {
                        if (status != RequestStatus.SUCCESS)
                            hideLoading();
                    }
                }
        );
    }

    @Subscribe
    public void handleLeaveRequestTypesLoaded(LeaveRequestTypesLoadedEvent event) {
        // Needs at least two types and uses only the first two. If the response lists a paid type
        // and then an unpaid one, they are swapped so the unpaid one lands at position 0.
        List<LeaveRequestType> types = event.getBody();

        if (types.get(0).isPaid()) {
            leaveTypes.add(types.get(1));
            leaveTypes.add(types.get(0));
        } else {
            leaveTypes.add(types.get(0));
            leaveTypes.add(types.get(1));
        }

        userService.getTimeslot(SessionPreferences.getInstance(this).getUserId()).enqueue(new BaseCallBack<Timeslot>(this) {

            @Override
            public void onSuccess(Call<Timeslot> call, Response<Timeslot> response) {
                EventBus.getDefault().post(new TimeslotLoadedEvent(response));
            }

            @Override
            public void onDone(Call<Timeslot> call, RequestStatus status) {
                // The last link in the startup chain, so the indicator is hidden whatever the
                // outcome.
                hideLoading();
            }
        });
    }

    @Subscribe
    public void handleTimeslotLoaded(TimeslotLoadedEvent event) {
        // From here on, date picks snap their time to these working hours.
        timeslot = event.getBody();

        for (int i : WeekDayOrder.weekDayOrder) {

            // A finish at or past 1440 minutes, the length of a day, is replaced by start plus
            // eight hours: a start of 540 and a finish of 1440 become a finish of 1020, which is
            // 17:00.
            if (timeslot.getFinishTime(i) >= 24 * 60) {
                int finishTime = timeslot.getStartTime(i) + (8 * 60);
                timeslot.setFinishTime(i, finishTime);
            }
        }
    }

    @Subscribe
    public void handleLeaveRequestCreated(LeaveRequestCreatedEvent event) {
        hideLoading();

        Toast.makeText(this, R.string.leave_request_created, Toast.LENGTH_SHORT)
                .show();

        // Returns the intent this activity was started with, marked as successful.
        setResult(RESULT_OK, getIntent());
        finish();
    }
    // endregion

    private void addApproverSpinners() {
        // Builds one inflated row per approval step, in step order, and appends each row's spinner
        // to approverSpinners and each row to approversLayout.
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int i = 0; i < approvalSteps.size(); i++) {
            View spinnerView = layoutInflater.inflate(R.layout.spinner_item, null);

            MySpinner spinner = (MySpinner) spinnerView.findViewById(R.id.spinner);
            TextView spinnerHint = (TextView) spinnerView.findViewById(R.id.spinner_hint);
            spinnerHint.setVisibility(View.VISIBLE);

            // A single step gets a plain label; with several steps each label is numbered from 1,
            // so the second step shows number 2.
            if (approvalSteps.size() == 1)
                spinnerHint.setText(R.string.approver);
            else
                spinnerHint.setText(getString(R.string.approver_step_format, i + 1));

            ApproverAdapter approverAdapter = new ApproverAdapter(this);
            // Each spinner starts with an empty ApproverAdapter whose list is filled later by
            // handleApproversLoaded.
            spinner.setSelection(0);
            spinner.setAdapter(approverAdapter);
            spinner.setOnSpinnerOpenedListener(this);

            approverSpinners.add(spinner);
            approversLayout.addView(spinnerView);
        }
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        // The spinner's position in approverSpinners picks its approval step and is carried in the
        // event so that the reply fills this same spinner.
        final int index = approverSpinners.indexOf(spinner);
        ApproverAdapter adapter = (ApproverAdapter) spinner.getAdapter();

        // Approvers are fetched only when a spinner is first opened, until its adapter is marked as
        // loaded.
        if (!adapter.approversLoaded) {
            showLoading(R.string.loading);

            ListFilter listFilter = new ListFilter();
            // The chosen step's itemId is sent as the filter for the approver list.
            listFilter.objectId = approvalSteps.get(index).itemId;

            userService.getApprovers(listFilter).enqueue(
                    new BaseCallBack<List<LeaveRequestApprover>>(this) {
                        @Override
                        public void onSuccess(Call<List<LeaveRequestApprover>> call, Response<List<LeaveRequestApprover>> response) {
                            EventBus.getDefault()
                                    .post(new ApproversLoadedEvent(response, index));
                        }

                        @Override
                        public void onDone(Call<List<LeaveRequestApprover>> call, RequestStatus status) {
                            // A failure posts no event, so the indicator is hidden here.
                            if (status != RequestStatus.SUCCESS)
                                hideLoading();
                        }
                    }
            );
        }
    }

}
