/*
 * Stand-in for the vendor's REST server: sign-in, companies, company choice and log out.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("POST", "auth", call -> {
            JsonObject request = call.body.getAsJsonObject();
            for (JsonElement element : stub.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("username").getAsString().equals(request.get("username").getAsString())
                        && user.get("password").getAsString().equals(request.get("password").getAsString())) {
                    int companyId = user.getAsJsonArray("companies").get(0).getAsInt();
                    return authResult(user, stub.openSession(user.get("id").getAsInt(), companyId), companyId);
                }
            }
            throw new StubServer.HttpError(401);
        });
        stub.route("GET", "auth/companies", call -> {
            JsonArray companies = new JsonArray();
            for (JsonElement id : user(stub, call).getAsJsonArray("companies")) {
                JsonObject company = StubServer.byId(stub.data.getAsJsonArray("companies"), id.getAsInt());
                JsonObject info = new JsonObject();
                info.add("id", company.get("id"));
                info.add("name", company.get("name"));
                info.add("logo", company.get("logo"));
                companies.add(info);
            }
            return companies;
        });
        stub.route("GET", "auth", call -> {
            JsonObject user = user(stub, call);
            int companyId = Integer.parseInt(call.query.get("companyId"));
            boolean member = false;
            for (JsonElement id : user.getAsJsonArray("companies")) {
                member |= id.getAsInt() == companyId;
            }
            if (!member) {
                throw new StubServer.HttpError(403);
            }
            stub.sessions.get(call.sessionId)[1] = companyId;
            call.company();
            return authResult(user, call.sessionId, companyId);
        });
        stub.route("GET", "auth/logout", call -> {
            call.session();
            stub.sessions.remove(call.sessionId);
            return null;
        });
    }

    private static JsonObject user(StubServer stub, StubServer.Call call) {
        return StubServer.byId(stub.data.getAsJsonArray("users"), call.userId());
    }

    static JsonObject authResult(JsonObject user, String sessionId, int companyId) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "firstName", "lastName", "imageUrl"}) {
            profile.add(key, user.get(key));
        }
        JsonObject result = new JsonObject();
        result.add("user", profile);
        result.addProperty("session", sessionId);
        result.addProperty("companyId", companyId);
        return result;
    }
}
