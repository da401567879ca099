/*
 * Stores the current user's companies as one JSON array string in a private SharedPreferences file
 * and reads it back into CompanyInfo objects. A single instance is created lazily from the first
 * context passed. Reading gives an empty list when nothing is saved or when any entry is
 * malformed, and saving replaces the whole stored list.
 */
package com.drarevik.material.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarevik.material.network.companies.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache layer for list of companies/organizations of current user
 */
public final class CompaniesCache {

    private static final String PREF_COMPANIES_LIST = "companies_list";

    private static CompaniesCache instance;
    private SharedPreferences prefs;

    private CompaniesCache(Context context) {
        this.prefs = context.getSharedPreferences(PREF_COMPANIES_LIST, Context.MODE_PRIVATE);
    }

    public static CompaniesCache getInstance(Context context) {
        if (instance == null) instance = new CompaniesCache(context);
        return instance;
    }

    public final List<CompanyInfo> loadCompanies() {
        List<CompanyInfo> companyList;
        try {
            companyList = new ArrayList<>();
            // "[]" is the default, so with nothing saved the loop runs zero times and an empty
            // list comes back.
            JSONArray compList = new JSONArray(this.prefs.getString(PREF_COMPANIES_LIST, "[]"));
            for (int i = 0, z = compList.length(); i < z; i++) {
                JSONObject cObj = compList.getJSONObject(i);
                CompanyInfo cInfo = new CompanyInfo();
                // Each entry needs id and name. A missing one throws JSONException, and the catch
                // then returns an empty list rather than the entries read so far.
                cInfo.setId(cObj.getInt("id"));
                cInfo.setName(cObj.getString("name"));
                if (cObj.has("logo")) cInfo.setLogo(cObj.getString("logo"));
                companyList.add(cInfo);
            }
        } catch (JSONException e) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    public final void saveCompanies(List<CompanyInfo> companies) {
        try {
            JSONArray compList = new JSONArray();
            for (CompanyInfo company : companies) {
                JSONObject cObj = new JSONObject();
                cObj.put("id", company.getId());
                cObj.put("name", company.getName());
                // org.json removes a key given a null value, so a null logo is left out and the
                // has check in loadCompanies skips it.
                cObj.put("logo", company.getLogo());
                compList.put(cObj);
            }
            // apply writes in the background. A JSONException skips the write and keeps the
            // previously stored list.
            this.prefs.edit().putString(PREF_COMPANIES_LIST, compList.toString()).apply();
        } catch (JSONException ignore) {
        }
    }
}
