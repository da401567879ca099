/*
 * Stand-in for the vendor's REST server: notification counts, categories and pages of notifications.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("GET", "notification/categories", call -> StubServer.array(call.companyData("notifications"), "categories"));
        // Unread notifications by their category's key, e.g. {"LeaveRequests": 3}.
        stub.route("POST", "notification/count", call -> {
            JsonObject notifications = call.companyData("notifications");
            JsonObject unread = new JsonObject();
            unread.addProperty("active", true);
            JsonObject counts = new JsonObject();
            for (JsonElement category : StubServer.array(notifications, "categories")) {
                unread.add("categoryId", category.getAsJsonObject().get("id"));
                counts.addProperty(category.getAsJsonObject().get("key").getAsString(),
                        matching(notifications, unread).size());
            }
            return counts;
        });
        stub.route("POST", "notification/listcount", call ->
                matching(call.companyData("notifications"), call.body.getAsJsonObject()).size());
        stub.route("POST", "notification/list", call -> {
            JsonArray items = matching(call.companyData("notifications"), call.body.getAsJsonObject());
            JsonObject list = new JsonObject();
            list.add("items", StubServer.pageAfterId(items, call.body.getAsJsonObject()));
            list.addProperty("totalNumber", items.size());
            return list;
        });
    }

    /** The company's notifications in the filter's category (any when absent), only unread ones when active is true. */
    private static JsonArray matching(JsonObject notifications, JsonObject filter) {
        JsonArray items = new JsonArray();
        for (JsonElement element : StubServer.array(notifications, "items")) {
            JsonObject item = element.getAsJsonObject();
            if ((!filter.has("categoryId") || item.get("categoryId").getAsInt() == filter.get("categoryId").getAsInt())
                    && (!filter.has("active") || !filter.get("active").getAsBoolean() || !item.get("read").getAsBoolean())) {
                items.add(item);
            }
        }
        return items;
    }
}
