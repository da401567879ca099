/*
 * Keeps the logged-in user's profile, session id, company id and enabled-apps string in one
 * private SharedPreferences file, behind a lazily created shared instance. The save methods return
 * the instance so calls can be chained, and saveAuth runs three of them in turn, each as its own
 * asynchronous apply. Getters fall back to null for strings and 0 for ids when nothing was saved.
 * getUser returns null unless a user id is stored.
 */
package com.drarevik.material.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarevik.material.model.UserProfile;
import com.drarevik.material.network.login.AuthResult;

/**
 * Session related preferences store
 */
public final class SessionPreferences {

    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_USER_NAME = "user_name";
    private static final String PREF_USER_EMAIL = "user_email";
    private static final String PREF_USER_FIRST_NAME = "user_first_name";
    private static final String PREF_USER_LAST_NAME = "user_last_name";
    private static final String PREF_USER_IMAGE_URL = "user_image_url";
    private static final String PREF_COMPANY_ID = "company_id";
    private static final String PREF_SESSION_ID = "session_id";
    private static final String PREF_ENABLED_APPS = "enabled_apps";

    private static SessionPreferences instance;
    /**
     * Public, so callers can read or edit the file directly without going through the methods
     * below.
     */
    public SharedPreferences prefs;

    private SessionPreferences(Context context) {
        this.prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static SessionPreferences getInstance(Context context) {
        // Created once from the first context passed; later calls ignore their context.
        return instance == null ? instance = new SessionPreferences(context) : instance;
    }

    public final SessionPreferences saveUser(UserProfile user) {
        // userId is an Integer unboxed for putInt, so a profile with a null id throws
        // NullPointerException before anything is written. All six values go in one edit.
        this.prefs.edit()
                .putInt(PREF_USER_ID, user.userId)
                .putString(PREF_USER_NAME, user.userName)
                .putString(PREF_USER_EMAIL, user.email)
                .putString(PREF_USER_FIRST_NAME, user.firstName)
                .putString(PREF_USER_LAST_NAME, user.lastName)
                .putString(PREF_USER_IMAGE_URL, user.imageUrl).apply();
        return this;
    }

    public final SessionPreferences saveAuth(AuthResult authResult) {
        // If the company id is null, the user and session are already saved when unboxing throws.
        // A null user id throws first, before anything is saved.
        saveUser(authResult.getUser());
        saveSessionId(authResult.getSession());
        saveCompanyId(authResult.getCompanyId());
        return this;
    }

    public final SessionPreferences saveCompanyId(Integer companyId) {
        // A null companyId throws NullPointerException on unboxing.
        this.prefs.edit().putInt(PREF_COMPANY_ID, companyId).apply();
        return this;
    }

    public final SessionPreferences saveSessionId(String sessionId) {
        // A null sessionId removes the stored key, so getSessionId then returns null.
        this.prefs.edit().putString(PREF_SESSION_ID, sessionId).apply();
        return this;
    }

    public final SessionPreferences saveEnabledApps(String enabledApps) {
        this.prefs.edit().putString(PREF_ENABLED_APPS, enabledApps).apply();
        return this;
    }

    public final String getSessionId() {
        return this.prefs.getString(PREF_SESSION_ID, null);
    }

    public final UserProfile getUser() {
        UserProfile user = null;
        // The stored user id marks that a profile was saved. Without it the method returns null
        // rather than an empty profile.
        if (this.prefs.contains(PREF_USER_ID)) {
            user = new UserProfile();
            user.userId = this.prefs.getInt(PREF_USER_ID, 0);
            user.userName = this.prefs.getString(PREF_USER_NAME, null);
            user.email = this.prefs.getString(PREF_USER_EMAIL, null);
            user.firstName = this.prefs.getString(PREF_USER_FIRST_NAME, null);
            user.lastName = this.prefs.getString(PREF_USER_LAST_NAME, null);
            user.imageUrl = this.prefs.getString(PREF_USER_IMAGE_URL, null);
        }
        return user;
    }

    public final int getCompanyId() {
        // 0 when no company id was saved.
        return this.prefs.getInt(PREF_COMPANY_ID, 0);
    }

    public final int getUserId() {
        // 0 when no user id was saved. MyAppsFragment sends this value as the employee filter.
        return this.prefs.getInt(PREF_USER_ID, 0);
    }

    public final String getEnabledApps() {
        // null until saveEnabledApps has stored a value.
        return prefs.getString(PREF_ENABLED_APPS, null);
    }
}
