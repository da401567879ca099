/*
 * Shows one project of a day with a spinner of its tasks, and sends the chosen task to the server
 * as that day's timesheet entry. newInstance puts the project and day in the arguments, and
 * onCreate reads them back. onCreateView finds the views, and onViewCreated fills in the name, the
 * daily total and the spinner. A save click sets the saving flag and enqueues the request, and a
 * successful response is posted as a SaveTimesheetResponseLoadedEvent.
 * handleSaveTimesheetResponseLoaded then pops the form off its parent's child fragment manager and
 * asks the parent TimesheetDayFragment to reload.
 */
package com.drarevik.material.timesheet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.format.DateFormatter;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.model.timesheet.ProjectTaskHolders;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.network.timesheet.SaveTimesheetResponse;
import com.drarevik.material.network.timesheet.SaveTimesheetResponseLoadedEvent;
import com.drarevik.material.network.timesheet.TimesheetProject;
import com.drarevik.material.network.timesheet.TimesheetTaskHolder;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.fragments.LoadingFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public final class ProjectHolderEditFragment extends LoadingFragment
    implements View.OnClickListener {
  /**
   * Set from getActivity() in onCreate; used for the adapter, the formatters, the toast and the
   * callback.
   */
  Context context;
  ProjectTaskHolders project;
  private UserService userService;

  /**
   * Bundle keys shared by newInstance and onCreate, so both sides must use the same strings.
   */
  private static String holderKey = "project_holder";
  private static String dateKey = "date";
  /**
   * The page's day, as millis.
   */
  long date;
  /**
   * True while this form's own save is under way, so that only this form acts on the saved response.
   */
  private boolean saving;

  private View rootView;
  private TextView projectNameView;
  private TextView projectTotalView;
  private EditText hoursInput;
  private EditText commentInput;
  private Spinner taskSpinner;
  private TextView closeButton;
  private TextView saveButton;

  /**
   * Puts the holder and the day in the arguments bundle, so onCreate can read them back, including
   * when the system recreates the fragment.
   */
  public static ProjectHolderEditFragment newInstance(ProjectTaskHolders projectTaskHolders, long date) {
    ProjectHolderEditFragment f = new ProjectHolderEditFragment();

    // Supply the project holder as an argument.
    Bundle args = new Bundle();
    args.putSerializable(holderKey, projectTaskHolders);
    args.putLong(dateKey, date);
    f.setArguments(args);

    return f;
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater
        .inflate(R.layout.fragment_timesheet_project_holder_edit, container, false);

    projectNameView = (TextView) rootView
        .findViewById(R.id.timesheet_edit_holder_project_name);
    projectTotalView = (TextView) rootView
        .findViewById(R.id.timesheet_edit_holder_project_total);
    taskSpinner = (Spinner) rootView.findViewById(R.id.timesheet_edit_holder_task_spinner);
    hoursInput = (EditText) rootView.findViewById(R.id.timesheet_edit_holder_task_hours);
    commentInput = (EditText) rootView.findViewById(R.id.timesheet_edit_holder_task_comment);
    closeButton = (TextView) rootView.findViewById(R.id.timesheet_edit_holder_close);
    saveButton = (TextView) rootView.findViewById(R.id.timesheet_edit_holder_save);
    closeButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    return rootView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, project stays null and date stays 0, and onViewCreated fills in nothing.
    context = getActivity();
    Bundle args = getArguments();
    if (args != null) {
      project = (ProjectTaskHolders) args.getSerializable(holderKey);
      date = args.getLong(dateKey);
    }
    // The service is bound to the session id stored at the time the form is created.
    userService = ServiceProvider.getInstance()
        .getUserService(SessionPreferences.getInstance(context).getSessionId());
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (project != null) {
      TimesheetProject p = project.project;
      if (p != null) {
        projectNameView.setText(p.getName());
        projectTotalView.setText(DurationFormatter.formatDuration(p.getDailyTotal(), context));
      }
      // The spinner lists the project's tasks in the order of its task holders.
      List<String> taskNames = new ArrayList<>();
      for (TimesheetTaskHolder taskHolder : project.taskHolders) {
        // Index i of this list matches index i of project.taskHolders, and the save in onClick
        // relies on that to turn the spinner position into a task id.
        taskNames.add(taskHolder.getTask().getName());
      }
      taskSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.selected_spinner_item, taskNames));
    }
  }

  /**
   * Closes this form and reloads the page's day.
   */
  @Subscribe public final void handleSaveTimesheetResponseLoaded(SaveTimesheetResponseLoadedEvent event) {
    if (saving) {
      saving = false;
      // Read before the pop: a removed fragment loses its parent.
      TimesheetDayFragment page = (TimesheetDayFragment) getParentFragment();
      // Immediate, so the form is gone before reload() removes the blocks it would be popped into.
      getFragmentManager().popBackStackImmediate();
      page.reload();
    }
  }

  @Override public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.timesheet_edit_holder_close:
        // Plain popBackStack runs on the manager's next pass; the close path needs no reload, so
        // nothing waits for the form to be gone.
        getFragmentManager().popBackStack();
        break;
      case R.id.timesheet_edit_holder_save:
        showLoading();

        // Set before the request is enqueued. Only the response handler clears it, so a failed
        // save leaves it true.
        saving = true;
        // The int date holds the day as yyyyMMdd; the task is the one chosen in the spinner.
        userService.saveTimesheet(Integer.parseInt(DateFormatter.format("yyyyMMdd", new Date(date))),
            project.taskHolders.get(taskSpinner.getSelectedItemPosition()).getTask().getId())
            .enqueue(new BaseCallBack<SaveTimesheetResponse>(context) {
          // Success is not acted on here but passed on through the default EventBus, and the
          // @Subscribe method of this class reacts to it. An eight-digit yyyyMMdd value stays
          // below 99,991,232, well inside int range for parseInt.
          @Override public final void onSuccess(Call<SaveTimesheetResponse> call,
              Response<SaveTimesheetResponse> response) {
            EventBus.getDefault().post(new SaveTimesheetResponseLoadedEvent(response));
          }

          @Override
          public final void onDone(Call<SaveTimesheetResponse> call, BaseCallBack.RequestStatus status) {
            hideLoading();
          }

          // Shows the loading state again before the base class decides whether to retry, and
          // passes its answer through unchanged.
          @Override public final boolean onReCall(Call<SaveTimesheetResponse> call) {
            showLoading();

            return super.onReCall(call);
          }

          // The toast is shown first, then the base class's own failure handling runs.
          @Override public final void onFailure(Call<SaveTimesheetResponse> call, Throwable t) {
            Toast.makeText(context, getResources().getString(R.string.timesheet_failed_to_save),
                Toast.LENGTH_LONG).show();

            super.onFailure(call, t);
          }
        });
        break;
    }
  }
}
