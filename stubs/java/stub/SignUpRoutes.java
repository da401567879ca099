/*
 * Stand-in for the vendor's REST server: forgot password, the countries list and sign-up, which
 * creates a company and its admin user.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class SignUpRoutes {
    private SignUpRoutes() {
    }

    static void register(final StubServer stub) {
        stub.route("POST", "auth/forgot-password", call ->
                findUser(stub, call.body.getAsJsonObject().get("username").getAsString()) != null);
        stub.route("GET", "auth/countries", call ->
                stub.data.getAsJsonObject("signUp").getAsJsonArray("countries"));
        stub.route("POST", "auth/signUp/ANDROID", call -> {
            JsonObject request = call.body.getAsJsonObject();
            String email = request.get("adminEmail").getAsString();
            // The email is the admin's username, so it must not name an existing user.
            if (findUser(stub, email) != null) {
                throw new StubServer.HttpError(409);
            }
            JsonArray companies = stub.data.getAsJsonArray("companies");
            JsonObject company = new JsonObject();
            company.addProperty("id", StubServer.nextId(companies));
            company.add("name", request.get("name"));
            company.add("logo", null);
            company.addProperty("trialEnds", LocalDate.now().plusDays(30).toString());
            company.add("countryID", request.get("countryID"));
            company.add("phone", request.get("phone"));
            companies.add(company);

            JsonArray users = stub.data.getAsJsonArray("users");
            JsonObject user = new JsonObject();
            user.addProperty("id", StubServer.nextId(users));
            user.addProperty("username", email);
            user.add("password", request.get("password"));
            user.addProperty("name", request.get("adminFName").getAsString() + " "
                    + request.get("adminLName").getAsString());
            user.addProperty("email", email);
            user.add("firstName", request.get("adminFName"));
            user.add("lastName", request.get("adminLName"));
            user.add("imageUrl", null);
            JsonArray userCompanies = new JsonArray();
            userCompanies.add(company.get("id"));
            user.add("companies", userCompanies);
            users.add(user);

            int companyId = company.get("id").getAsInt();
            JsonObject result = new JsonObject();
            result.add("authInfo", AuthRoutes.authResult(user,
                    stub.openSession(user.get("id").getAsInt(), companyId), companyId));
            for (String key : new String[]{"name", "countryID", "adminEmail", "adminFName", "adminLName", "phone"}) {
                result.add(key, request.get(key));
            }
            return result;
        });
    }

    /** The user whose username or email is the given name, or null. */
    private static JsonObject findUser(StubServer stub, String name) {
        for (JsonElement element : stub.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(name) || user.get("email").getAsString().equals(name)) {
                return user;
            }
        }
        return null;
    }
}
