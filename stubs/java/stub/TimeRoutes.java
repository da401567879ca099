/*
 * Stand-in for the vendor's REST server: timeslots, timesheets, public holidays and check in/out.
 */
package stub;

import com.google.gson.JsonElement;

final class TimeRoutes {
    private TimeRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("GET", "employee/(\\d+)/timeslot", call -> {
            JsonElement timeslot = call.companyData("time").getAsJsonObject("timeslots").get(call.path.group(1));
            if (timeslot == null) {
                throw new StubServer.HttpError(404);
            }
            return timeslot;
        });
    }
}
