/*
 * Shows one day of the timesheet as a page: it fetches the day's data and stacks one read-only
 * project block per project, and tapping a block opens an edit form in its place. A fetch starts
 * from onCreateView, setUserVisibleHint or reload; the first two fetch only when this page's
 * position is the pager's current item. Each fetch clears the blocks and shows the loading state.
 * The response is posted on the default EventBus and handled by handleDailyTimesheetDataLoaded,
 * which adds a FrameLayout per project and commits a ProjectHolderViewFragment into it. A tap
 * replaces that fragment with a ProjectHolderEditFragment, whose save calls back into reload().
 */
package com.drarevik.material.timesheet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarevik.material.R;
import com.drarevik.material.activities.TimesheetActivity;
import com.drarevik.material.model.timesheet.ProjectTaskHolders;
import com.drarevik.material.model.timesheet.ProjectTasks;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.network.services.UserService;
import com.drarevik.material.network.timesheet.DailyTimesheetData;
import com.drarevik.material.network.timesheet.DailyTimesheetDataLoadedEvent;
import com.drarevik.material.network.timesheet.DailyTimesheetTotal;
import com.drarevik.material.network.timesheet.TimesheetProjectHolder;
import com.drarevik.material.network.timesheet.TimesheetTask;
import com.drarevik.material.network.timesheet.TimesheetTaskHolder;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.fragments.LoadingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public final class TimesheetDayFragment extends LoadingFragment {
  private Context context;
  private UserService userService;

  private View rootView;
  private LinearLayout projectsContainer;

  /**
   * Source of the page's day: getDateMillis() gives the day both for each fetch and for the edit
   * forms.
   */
  private DailyTimesheetTotal dailyTotal;
  /**
   * Page index from the arguments, compared with the pager's current item to decide whether to
   * fetch.
   */
  private Integer position;
  /**
   * Body of the last handled response.
   */
  private DailyTimesheetData dailyData;

  /**
   * Shows the loading state, then fetches the given day. The response is passed on as a
   * DailyTimesheetDataLoadedEvent, and handleDailyTimesheetDataLoaded builds the views.
   */
  private void loadTimesheet(@NonNull DateTime date) {
    showLoading();

    userService.getDailyTimesheet(date.getMillis()).enqueue(new BaseCallBack<DailyTimesheetData>(context) {
      @Override public final void onSuccess(Call<DailyTimesheetData> call,
          Response<DailyTimesheetData> response) {
        EventBus.getDefault().post(new DailyTimesheetDataLoadedEvent(response));
      }

      @Override
      public final void onDone(Call<DailyTimesheetData> call, BaseCallBack.RequestStatus status) {
        hideLoading();
      }

      // Shows the loading state again before the base class decides on a retry.
      @Override public final boolean onReCall(Call<DailyTimesheetData> call) {
        showLoading();

        return super.onReCall(call);
      }

      // The toast is shown first, then the base class's failure handling runs.
      @Override public final void onFailure(Call<DailyTimesheetData> call, Throwable t) {
        Toast.makeText(context, getResources().getString(R.string.timesheet_failed_to_fetch), Toast.LENGTH_LONG)
            .show();

        super.onFailure(call, t);
      }
    });
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_timesheet_page, container, false);

    projectsContainer = (LinearLayout)
        rootView.findViewById(R.id.timesheet_project_holders_container);

    // The activity must be a TimesheetActivity, or this cast throws. Only the page at the pager's
    // current item fetches here; the other pages wait for setUserVisibleHint or reload.
    final Integer currentItem = ((TimesheetActivity)getActivity()).viewPager.getCurrentItem();
    if (position.equals(currentItem)) {
      projectsContainer.removeAllViews();
      loadTimesheet(new DateTime(dailyTotal.getDateMillis()));
    }
    return rootView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, dailyTotal and position stay null.
    context = getActivity();
    Bundle args = getArguments();
    if (args != null) {
      dailyTotal = (DailyTimesheetTotal) args.getSerializable("daily_total");
      position = args.getInt("position");
    }
    userService = ServiceProvider.getInstance()
        .getUserService(SessionPreferences.getInstance(context).getSessionId());
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Stores the day's total and the page index under the keys that onCreate reads back.
   */
  public static TimesheetDayFragment newInstance(@NonNull DailyTimesheetTotal dailyTotal,
      @NonNull int position) {
    TimesheetDayFragment f = new TimesheetDayFragment();

    // Supply the daily total and the page position as arguments.
    Bundle args = new Bundle();
    args.putSerializable("daily_total", dailyTotal);
    args.putInt("position", position);
    f.setArguments(args);

    return f;
  }

  /**
   * Repeats the reload done at view creation, under the same position check. It is skipped when
   * the fragment has no activity.
   */
  @Override public final void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getActivity() != null) {
      final Integer currentItem = ((TimesheetActivity)getActivity()).viewPager.getCurrentItem();
      if (position.equals(currentItem)) {
        projectsContainer.removeAllViews();
        loadTimesheet(new DateTime(dailyTotal.getDateMillis()));
      }
    }
  }

  /**
   * Loads this page's day again, as after a save in one of its edit forms.
   */
  public final void reload() {
    // Clears the blocks at once, so the old projects are not shown while the new fetch runs.
    projectsContainer.removeAllViews();
    loadTimesheet(new DateTime(dailyTotal.getDateMillis()));
  }

  /**
   * Builds one FrameLayout per project and fills each with a ProjectHolderViewFragment. An empty
   * project list adds nothing. The blocks of an earlier response are cleared first, so two loads
   * that overlap, such as those of view creation and the visibility hook, do not duplicate them.
   */
  @Subscribe public final void handleDailyTimesheetDataLoaded(DailyTimesheetDataLoadedEvent event) {
    dailyData = event.getBody();
    projectsContainer.removeAllViews();

    List<TimesheetProjectHolder> holders = dailyData.getProjects();
    TimesheetProjectHolder holder;
    List<TimesheetTaskHolder> taskHolders;

    for (int i = 0; i < holders.size(); i++) {
      holder = holders.get(i);
      taskHolders = holder.getTaskHolders();

      // The view block gets only the tasks, taken out of their holders; a tap later hands the
      // holders themselves to the edit form.
      final ProjectTasks projectTasks = new ProjectTasks();
      projectTasks.project = holder.getProject();
      List<TimesheetTask> tasks = new ArrayList<>();
      for (int j = 0; j < taskHolders.size(); j++) {
        tasks.add(taskHolders.get(j).getTask());
      }
      projectTasks.tasks = tasks;

      // Each project gets its own container, identified by an offset index.
      final FrameLayout f = new FrameLayout(context);
      // The first project's frame gets id 100 and the third gets 102. The transactions target the
      // frame by this id, and the click listener finds it again through view.getId().
      int id = 100 + i;
      f.setId(id);

      projectsContainer.addView(f);

      // Final copies that the click listener below captures for use when the frame is tapped.
      final List<TimesheetTaskHolder> taskHolders1 = taskHolders;
      final TimesheetProjectHolder holder1 = holder;
      int[] colorsList =
          context.getResources().getIntArray(R.array.timesheet_holders_colors);

      int color;
      final int listLength = colorsList.length;
      // Colors repeat in order: with 5 colors, project 7 gets colorsList[7 % 5], which is
      // colorsList[2].
      if (i < listLength) {
        color = colorsList[i];
      } else {
        color = colorsList[i % listLength];
      }

      FragmentManager manager = getChildFragmentManager();
      final ProjectHolderViewFragment holderView =
          ProjectHolderViewFragment.newInstance(projectTasks, color);
      // commit() is asynchronous, so the block's fragment is attached after this method has
      // returned.
      manager.beginTransaction().replace(id, holderView).addToBackStack("ProjectHolderView").commit();
      f.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Built at tap time from the captured holder; it carries the full task holders, which
          // the edit form needs for the task ids it saves.
          final ProjectTaskHolders projectTaskHolders = new ProjectTaskHolders();
          projectTaskHolders.project = holder1.getProject();
          projectTaskHolders.taskHolders = taskHolders1;

          FragmentManager manager = getChildFragmentManager();
          final ProjectHolderEditFragment holderEdit =
              ProjectHolderEditFragment.newInstance(projectTaskHolders, dailyTotal.getDateMillis());
          // Replaces the tapped frame's view block with the form. Because the transaction is on
          // the back stack, popping it brings the view block back.
          manager.beginTransaction().replace(view.getId(), holderEdit).addToBackStack("ProjectHolderEdit").commit();
        }
      });
    }
  }
}
