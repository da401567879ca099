/*
 * Holds the server's base address and the same host name without the scheme.
 */
package com.drarevik.material.network;

public final class ApiConstants {

    public static final String SERVER_URL = "https://app.vendor.example";

    public static final String HOST = "app.vendor.example";

}
