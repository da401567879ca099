/*
 * Stand-in for the vendor's REST server: leave requests (approval steps and their approvers,
 * reasons, types, the list and its count, one request, create, approve, reject and delete).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LeaveRoutes {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private LeaveRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("GET", "leaverequest/approverscount", call -> StubServer.array(call.companyData("leave"), "steps"));
        stub.route("POST", "leaverequest/approvers", call -> {
            String step = call.body.getAsJsonObject().get("objectId").getAsString();
            JsonElement approvers = StubServer.child(call.companyData("leave"), "approvers").get(step);
            if (approvers == null) {
                throw new StubServer.HttpError(404);
            }
            return approvers;
        });
        stub.route("GET", "leaverequest/reasons", call -> StubServer.array(call.companyData("leave"), "reasons"));
        // The paid and unpaid types; a company without its own has the server's.
        stub.route("GET", "leaverequest/types", call -> call.companyData("leave").has("types")
                ? call.companyData("leave").get("types") : stub.data.getAsJsonObject("defaults").get("leaveTypes"));
        stub.route("POST", "leaverequest/list", call -> {
            JsonObject filter = call.body.getAsJsonObject();
            return StubServer.pageAfterId(visible(call, filter.get("employeeId").getAsInt()), filter);
        });
        stub.route("POST", "leaverequest/listcount", call ->
                visible(call, call.body.getAsJsonObject().get("employeeId").getAsInt()).size());
        stub.route("GET", "leaverequest/(\\d+)/(\\d+)", call -> {
            JsonObject request = find(call, call.pathInt(2));
            if (!isEmployee(request, call.pathInt(1)) && !isApprover(request, call.pathInt(1))) {
                throw new StubServer.HttpError(404);
            }
            return view(request, call.pathInt(1));
        });
        stub.route("POST", "leaverequest/(\\d+)", call -> {
            JsonObject body = call.body.getAsJsonObject();
            JsonArray requests = StubServer.array(call.companyData("leave"), "requests");
            JsonObject user = StubServer.byId(stub.data.getAsJsonArray("users"), call.pathInt(1));
            JsonObject request = new JsonObject();
            request.addProperty("id", StubServer.nextId(requests));
            JsonObject employee = new JsonObject();
            employee.add("id", user.get("id"));
            employee.add("name", user.get("name"));
            request.add("employee", employee);
            // Approvers are kept by id, in approval step order.
            JsonArray approvers = new JsonArray();
            for (JsonElement approver : body.getAsJsonArray("approvers")) {
                approvers.add(approver.getAsJsonObject().get("id"));
            }
            request.add("approvers", approvers);
            for (String key : new String[]{"reason", "reasonName", "description", "fromDate", "toDate",
                    "startHour", "startMinut", "endHour", "endMinut", "typeBoolean", "takeByMoney"}) {
                if (body.has(key)) {
                    request.add(key, body.get(key));
                }
            }
            long days = (body.get("toDate").getAsLong() - body.get("fromDate").getAsLong()) / DAY + 1;
            request.addProperty("duration", String.valueOf(days));
            request.add("overallStatus", status("NOT_DEFINED", "Pending"));
            request.addProperty("pending", true);
            requests.add(request);
            return null;
        });
        stub.route("DELETE", "leaverequest/(\\d+)", call -> {
            JsonObject request = find(call, call.pathInt(1));
            if (!isEmployee(request, call.userId()) || !request.get("pending").getAsBoolean()) {
                throw new StubServer.HttpError(403);
            }
            StubServer.array(call.companyData("leave"), "requests").remove(request);
            return null;
        });
        stub.route("POST", "leaverequest/(\\d+)/(APPROVE|REJECT)/(true|false)/(true|false)", call -> {
            JsonObject request = find(call, call.pathInt(1));
            if (!isApprover(request, call.userId()) || !request.get("pending").getAsBoolean()) {
                throw new StubServer.HttpError(403);
            }
            boolean approve = call.path.group(2).equals("APPROVE");
            request.add("overallStatus", approve ? status("SS_APPROVED", "Approved") : status("DENIED", "Denied"));
            request.addProperty("pending", false);
            request.addProperty("takenFromAllowance", Boolean.parseBoolean(call.path.group(3)));
            request.addProperty("typeBoolean", Boolean.parseBoolean(call.path.group(4)));
            return null;
        });
    }

    /** The requests the employee made or approves, newest first, as that employee sees them. */
    private static JsonArray visible(StubServer.Call call, int employeeId) {
        JsonArray requests = StubServer.array(call.companyData("leave"), "requests");
        JsonArray visible = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (isEmployee(request, employeeId) || isApprover(request, employeeId)) {
                visible.add(view(request, employeeId));
            }
        }
        return visible;
    }

    /** A copy of the request whose action flag tells whether the employee may approve or reject it now. */
    private static JsonObject view(JsonObject request, int employeeId) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            copy.add(entry.getKey(), entry.getValue());
        }
        copy.addProperty("action", request.get("pending").getAsBoolean() && isApprover(request, employeeId));
        return copy;
    }

    private static JsonObject find(StubServer.Call call, int id) {
        JsonObject request = StubServer.byId(StubServer.array(call.companyData("leave"), "requests"), id);
        if (request == null) {
            throw new StubServer.HttpError(404);
        }
        return request;
    }

    private static boolean isEmployee(JsonObject request, int employeeId) {
        return request.getAsJsonObject("employee").get("id").getAsInt() == employeeId;
    }

    private static boolean isApprover(JsonObject request, int employeeId) {
        for (JsonElement approver : request.getAsJsonArray("approvers")) {
            if (approver.getAsInt() == employeeId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject status(String code, String name) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("name", name);
        return status;
    }
}
