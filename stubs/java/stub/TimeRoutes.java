/*
 * Stand-in for the vendor's REST server: timeslots, timesheets, public holidays and check in/out.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

final class TimeRoutes {
    private TimeRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("GET", "employee/(\\d+)/timeslot", call -> timeslot(stub, call, call.path.group(1)));
        // Holidays recur every year on their "MM-dd" date, lasting "days" days; those that overlap
        // the asked period are listed, their dates as millis at the start of the day.
        stub.route("POST", "employee/holidays", call -> {
            LocalDate from = day(call.body.getAsJsonObject().get("fromDate").getAsLong());
            LocalDate to = day(call.body.getAsJsonObject().get("toDate").getAsLong());
            JsonArray holidays = new JsonArray();
            for (int year = from.getYear(); year <= to.getYear(); year++) {
                for (JsonElement element : StubServer.array(call.companyData("time"), "holidays")) {
                    JsonObject holiday = element.getAsJsonObject();
                    LocalDate start = LocalDate.parse(year + "-" + holiday.get("date").getAsString());
                    LocalDate end = start.plusDays(holiday.get("days").getAsInt() - 1);
                    if (!start.isAfter(to) && !end.isBefore(from)) {
                        JsonObject item = new JsonObject();
                        item.add("id", holiday.get("id"));
                        item.add("name", holiday.get("name"));
                        item.add("description", holiday.get("description"));
                        item.addProperty("fromDate", millis(start));
                        item.addProperty("toDate", millis(end));
                        holidays.add(item);
                    }
                }
            }
            return holidays;
        });
        // Check in/out records, by employee id and then by day, in the order they were made.
        stub.route("POST", "availability/checkInOut/(\\d+)/(\\w+)", call -> {
            String action = call.path.group(2);
            if (!action.equals("CHECK_IN") && !action.equals("CHECK_OUT")) {
                throw new StubServer.HttpError(400);
            }
            JsonObject record = new JsonObject();
            record.addProperty("actionType", action);
            record.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
            records(StubServer.child(call.companyData("time"), "inOut"), call.path.group(1), LocalDate.now()).add(record);
            return record;
        });
        // A day without records has empty in and out lists.
        stub.route("GET", "availability/report/(\\d+)/(\\d+)", call -> {
            LocalDate date = day(call.pathLong(2));
            JsonArray records = records(StubServer.child(call.companyData("time"), "inOut"), call.path.group(1), date);
            JsonObject report = new JsonObject();
            JsonArray inHours = new JsonArray();
            JsonArray outHours = new JsonArray();
            for (JsonElement record : records) {
                JsonObject action = record.getAsJsonObject();
                (action.get("actionType").getAsString().equals("CHECK_IN") ? inHours : outHours).add(action.get("time"));
            }
            report.add("inHours", inHours);
            report.add("outHours", outHours);
            report.add("actualInHour", inHours.size() > 0 ? inHours.get(0) : null);
            JsonArray hours = timeslot(stub, call, call.path.group(1)).getAsJsonArray(date.getDayOfWeek().name().toLowerCase());
            report.addProperty("timeslotStartHour", hour(hours.get(0).getAsInt()));
            report.addProperty("timeslotEndHour", hour(hours.get(1).getAsInt()));
            return report;
        });
        // Timesheet entries of the signed-in employee: each day's list of {taskId, minutes, comment,
        // status}, by employee id and then by day. Every day shows all the company's projects.
        stub.route("GET", "timesheet/weekly/daytotals/(\\d+)", call -> {
            LocalDate monday = day(call.pathLong(1)).with(DayOfWeek.MONDAY);
            JsonArray totals = new JsonArray();
            for (int i = 0; i < 7; i++) {
                long minutes = 0;
                for (JsonElement entry : entries(call, monday.plusDays(i))) {
                    minutes += entry.getAsJsonObject().get("minutes").getAsLong();
                }
                JsonObject total = new JsonObject();
                total.addProperty("date", millis(monday.plusDays(i)));
                total.addProperty("minutes", minutes);
                totals.add(total);
            }
            return totals;
        });
        stub.route("GET", "timesheet/daily/(\\d+)", call -> {
            LocalDate date = day(call.pathLong(1));
            JsonArray entries = entries(call, date);
            JsonArray projects = new JsonArray();
            for (JsonElement element : StubServer.array(call.companyData("time"), "projects")) {
                JsonObject project = element.getAsJsonObject();
                JsonArray tasks = new JsonArray();
                long projectTotal = 0;
                for (JsonElement task : project.getAsJsonArray("tasks")) {
                    JsonArray taskEntries = new JsonArray();
                    long taskTotal = 0;
                    for (JsonElement entry : entries) {
                        if (entry.getAsJsonObject().get("taskId").equals(task.getAsJsonObject().get("id"))) {
                            taskEntries.add(entry);
                            taskTotal += entry.getAsJsonObject().get("minutes").getAsLong();
                        }
                    }
                    JsonObject taskInfo = new JsonObject();
                    taskInfo.add("id", task.getAsJsonObject().get("id"));
                    taskInfo.add("name", task.getAsJsonObject().get("name"));
                    taskInfo.addProperty("dailyTotal", taskTotal);
                    JsonObject holder = new JsonObject();
                    holder.add("task", taskInfo);
                    holder.add("entries", taskEntries);
                    tasks.add(holder);
                    projectTotal += taskTotal;
                }
                JsonObject projectInfo = new JsonObject();
                projectInfo.add("id", project.get("id"));
                projectInfo.add("name", project.get("name"));
                projectInfo.addProperty("dailyTotal", projectTotal);
                JsonObject holder = new JsonObject();
                holder.add("project", projectInfo);
                holder.add("tasks", tasks);
                projects.add(holder);
            }
            JsonObject daily = new JsonObject();
            daily.addProperty("selectedDate", millis(date));
            daily.add("projects", projects);
            return daily;
        });
        // Saves the task's time on the day (yyyyMMdd): its entries there become saved (status 1),
        // and a task with none gets an empty saved entry.
        stub.route("PUT", "timesheet/(\\d{8})/(\\d+)", call -> {
            boolean known = false;
            for (JsonElement project : StubServer.array(call.companyData("time"), "projects")) {
                known |= StubServer.byId(project.getAsJsonObject().getAsJsonArray("tasks"), call.pathLong(2)) != null;
            }
            if (!known) {
                throw new StubServer.HttpError(404);
            }
            JsonArray entries = entries(call, LocalDate.parse(call.path.group(1), DateTimeFormatter.BASIC_ISO_DATE));
            boolean found = false;
            for (JsonElement entry : entries) {
                if (entry.getAsJsonObject().get("taskId").getAsLong() == call.pathLong(2)) {
                    entry.getAsJsonObject().addProperty("status", 1);
                    found = true;
                }
            }
            if (!found) {
                JsonObject entry = new JsonObject();
                entry.addProperty("taskId", call.pathLong(2));
                entry.addProperty("minutes", 0);
                entry.addProperty("status", 1);
                entries.add(entry);
            }
            return new JsonObject();
        });
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Minutes from midnight as "HH:mm". */
    private static String hour(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The employee's list for the day, made empty on first use. */
    private static JsonArray records(JsonObject byEmployee, String employeeId, LocalDate date) {
        return StubServer.array(StubServer.child(byEmployee, employeeId), date.toString());
    }

    /** The employee's timeslot, or the server's default one for an employee without one. */
    private static JsonObject timeslot(StubServer stub, StubServer.Call call, String employeeId) {
        JsonObject timeslot = StubServer.child(call.companyData("time"), "timeslots").getAsJsonObject(employeeId);
        return timeslot != null ? timeslot : stub.data.getAsJsonObject("defaults").getAsJsonObject("timeslot");
    }

    private static JsonArray entries(StubServer.Call call, LocalDate date) {
        return records(StubServer.child(call.companyData("time"), "timesheets"), String.valueOf(call.userId()), date);
    }
}
