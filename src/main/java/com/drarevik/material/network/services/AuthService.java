/*
 * Retrofit endpoint declarations for signing in and out, password recovery, listing companies and
 * countries, choosing a company and signing up. Each method returns a Call that the caller must
 * execute or enqueue. The client behind this service carries no session id, so session-bound
 * methods take it as an explicit sessionId header argument.
 */
package com.drarevik.material.network.services;

import com.drarevik.material.model.CompanyRef;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.network.login.AuthRequest;
import com.drarevik.material.network.login.AuthResult;
import com.drarevik.material.network.login.ForgotPasswordRequest;
import com.drarevik.material.network.sign_up.SignUpRequest;
import com.drarevik.material.network.sign_up.SignUpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface AuthService {
    // AUTHENTICATION
    @POST("services/api/v1/auth")
    Call<AuthResult> authenticate(@Body AuthRequest request);

    /**
     * Same path as authenticate, but DELETE, and it identifies the session only through the
     * sessionId header.
     */
    @DELETE("services/api/v1/auth")
    Call<Void> deleteSession(@Header("sessionId") String sessionId);

    @POST("services/api/v1/auth/forgot-password")
    Call<Boolean> forgotPassword(@Body ForgotPasswordRequest body);

    // COMPANIES
    @GET("services/api/v1/auth/companies")
    Call<List<CompanyInfo>> getCompanies(@Header("sessionId") String sessionId);

    @GET("services/api/v1/auth/countries")
    Call<List<CompanyRef>> getCountries();

    // LOGOUT
    @GET("services/api/v1/auth/logout")
    Call<Void> logout(@Header("sessionId") String sessionId);

    /**
     * Reuses the authenticate path as a GET with a companyId query and returns a fresh AuthResult
     * for the chosen company.
     */
    @GET("services/api/v1/auth")
    Call<AuthResult> selectCompany(@Header("sessionId") String sessionId, @Query("companyId") int companyId);

    // SIGN UP
    @POST("services/api/v1/auth/signUp/ANDROID")
    Call<SignUpResult> signUp(@Body SignUpRequest body);
}
