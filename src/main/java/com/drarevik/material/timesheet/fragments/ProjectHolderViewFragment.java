/*
 * Renders one project of a day as a read-only block: its name and daily total, one row per task,
 * and a colored strip. newInstance puts the project's tasks and the color in the arguments, and
 * onCreate reads them back. onCreateView finds the views, and onViewCreated fills them in. The
 * strip's height is known only once the container is laid out, so its sizing and coloring run in a
 * Runnable posted to the container.
 */
package com.drarevik.material.timesheet.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevik.material.R;
import com.drarevik.material.format.DurationFormatter;
import com.drarevik.material.model.timesheet.ProjectTasks;
import com.drarevik.material.network.timesheet.TimesheetProject;
import com.drarevik.material.network.timesheet.TimesheetTask;

import java.util.List;

public final class ProjectHolderViewFragment extends Fragment {
  Context context;
  ProjectTasks holder;
  /**
   * Strip color. It defaults to colorPrimary when the arguments hold no color entry, and stays 0
   * when there are no arguments at all.
   */
  int color;

  private static String holderKey = "project_holder";
  private static String colorKey = "color";

  private View rootView;
  RelativeLayout container;
  private LinearLayout tasksContainer;
  private TextView nameView;
  private TextView totalView;
  View colorView;

  public static ProjectHolderViewFragment newInstance(ProjectTasks projectTasks,
      @ColorInt int color) {
    ProjectHolderViewFragment f = new ProjectHolderViewFragment();

    // Supply the project tasks and their color as arguments.
    Bundle args = new Bundle();
    args.putSerializable(holderKey, projectTasks);
    args.putInt(colorKey, color);
    f.setArguments(args);

    return f;
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater
        .inflate(R.layout.fragment_timesheet_project_holder_view, container, false);

    this.container = (RelativeLayout)
        rootView.findViewById(R.id.timesheet_project_holder_view_container);
    nameView = (TextView)
        rootView.findViewById(R.id.timesheet_view_holder_project_name);
    totalView = (TextView)
        rootView.findViewById(R.id.timesheet_view_holder_project_total);
    tasksContainer = (LinearLayout)
        rootView.findViewById(R.id.timesheet_view_holder_tasks_container);
    colorView = rootView.findViewById(R.id.timesheet_colored_view);

    return rootView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();
    Bundle args = getArguments();
    if (args != null) {
      holder = (ProjectTasks) args.getSerializable(holderKey);
      color = args
          .getInt(colorKey, ContextCompat.getColor(context, R.color.colorPrimary));
    }
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // holder is read without a null check, so the fragment has to be created through newInstance
    // with a non-null ProjectTasks.
    TimesheetProject p = holder.project;
    if (p != null) {
      nameView.setText(p.getName());
      totalView.setText(DurationFormatter.formatDuration(p.getDailyTotal(), context));
    }

    List<TimesheetTask> tasks = holder.tasks;
    View taskView;
    for (int i = 0; i < tasks.size(); i++) {
      TimesheetTask task = tasks.get(i);
      // Null tasks are skipped, so there can be fewer rows than tasks.size().
      if (task != null){
        // Inflated with no parent; addView below attaches the row to the tasks container.
        taskView = LayoutInflater.from(context)
            .inflate(R.layout.timesheet_task_view_item, null, false);

        TextView taskNameView = (TextView)
            taskView.findViewById(R.id.timesheet_viewholde_task_name);
        TextView taskTimeView = (TextView)
            taskView.findViewById(R.id.timesheet_view_holder_task_time);
        taskNameView.setText(task.getName());
        taskTimeView.setText(DurationFormatter.formatDuration(task.getDailyTotal(), context));

        tasksContainer.addView(taskView);
      }
    }

    // Posted so that it runs after the container has been measured and laid out; before that,
    // getHeight() would report 0.
    container.post(new Runnable() {
      @Override public void run() {
        // Color strip about 9dp wide, as tall as the laid-out container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            Math.round(
                context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 9),
            container.getHeight()
        );
        colorView.setLayoutParams(layoutParams);

        // The strip's background must be a GradientDrawable, or this cast throws. mutate() gives
        // this strip its own state, which all strips inflated from the drawable otherwise share.
        GradientDrawable drawable = (GradientDrawable) colorView.getBackground().mutate();
        drawable.setColor(color);
      }
    });
  }
}
