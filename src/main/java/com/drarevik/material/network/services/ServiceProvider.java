/*
 * Builds Retrofit proxies for AuthService and UserService, with the base URL taken from the
 * server.url system property or else ApiConstants.SERVER_URL. Each getter builds a new OkHttp
 * client and Retrofit instance, so returned services share no client state. Every client logs at
 * BASIC level and uses an interceptor that forces JSON headers. For UserService, that interceptor
 * also adds the session id given at creation. Callers reach the getters through the lazily created
 * instance from getInstance.
 */
package com.drarevik.material.network.services;

import com.drarevik.material.network.ApiConstants;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ServiceProvider {
    public static final int CONNECT_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 60;
    private static ServiceProvider instance;

    private ServiceProvider() {

    }

    /*
     * @return Http client used to perform requests.
     */
    private OkHttpClient getHttpClient(final String sessionId) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Only request lines are logged, so session ids and passwords stay out of the log
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    // Adds the JSON headers and, when present, the session id to every request
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        // Rebuilding with the original method and body keeps Retrofit's verb and
                        // payload; header() replaces any existing value of the same name instead
                        // of adding a second one.
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("Accept", "application/json")
                                .header("Content-Type", "application/json")
                                .method(original.method(), original.body());
                        // With a null id no header is added, which leaves AuthService methods to
                        // send sessionId through their own @Header arguments.
                        if (sessionId != null) {
                            requestBuilder.header("sessionId", sessionId);
                        }
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    public static ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
        }
        return instance;
    }

    /*
     * Get {@link AuthService} object to perform authentication requests.
     */
    public AuthService getAuthService() {
        // The property is read on each call, so changing server.url affects only services built
        // afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", ApiConstants.SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(null))
                .build();
        return retrofit.create(AuthService.class);
    }

    /*
     * Get {@link UserService} object to perform requests associated with logged user.
     */
    public UserService getUserService(String sessionId) {
        // The interceptor captures this session id, so the returned service stays bound to that
        // session until a new one is requested.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", ApiConstants.SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(sessionId))
                .build();
        return retrofit.create(UserService.class);
    }
}
