/*
 * Stand-in for the vendor's REST server: payslips (single pay runs), listed by employee and paged
 * by offset, one by id, and approved or submitted.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PayslipRoutes {
    private PayslipRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("POST", "payroll/single-payrun/list", call -> {
            JsonObject filter = call.body.getAsJsonObject();
            JsonArray matching = new JsonArray();
            for (JsonElement item : payslips(call)) {
                if (!filter.has("employeeId")
                        || item.getAsJsonObject().get("employeeId").getAsInt() == filter.get("employeeId").getAsInt()) {
                    matching.add(item);
                }
            }
            int start = filter.has("start") ? filter.get("start").getAsInt() : 0;
            int limit = filter.has("limit") ? filter.get("limit").getAsInt() : matching.size();
            JsonArray page = new JsonArray();
            for (int i = start; i < matching.size() && page.size() < limit; i++) {
                page.add(matching.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("items", page);
            result.addProperty("totalNumber", matching.size());
            return result;
        });
        stub.route("GET", "payroll/single-payrun/(\\d+)", call -> payslip(call));
        stub.route("POST", "payroll/single-payrun/(\\d+)/(\\w+)/true", call -> {
            JsonObject payslip = payslip(call);
            String action = call.path.group(2);
            String right = action.equals("APPROVE") ? "canApprove" : action.equals("SUBMIT") ? "canSubmit" : null;
            if (right == null) {
                throw new StubServer.HttpError(400);
            }
            if (!payslip.has(right) || !payslip.get(right).getAsBoolean()) {
                throw new StubServer.HttpError(403);
            }
            JsonObject status = new JsonObject();
            if (action.equals("APPROVE")) {
                status.addProperty("id", 4);
                status.addProperty("code", "PY_APPROVED");
                status.addProperty("name", "Approved");
                payslip.addProperty("canApprove", false);
            } else {
                status.addProperty("id", 2);
                status.addProperty("code", "PY_SUBMITTED_TO_MANAGER");
                status.addProperty("name", "Submitted");
            }
            payslip.add("status", status);
            payslip.addProperty("canSubmit", false);
            return null;
        });
    }

    private static JsonArray payslips(StubServer.Call call) {
        return StubServer.array(call.companyData("payslips"), "items");
    }

    private static JsonObject payslip(StubServer.Call call) {
        JsonObject payslip = StubServer.byId(payslips(call), call.pathInt(1));
        if (payslip == null) {
            throw new StubServer.HttpError(404);
        }
        return payslip;
    }
}
