package com.jalrario.ultimatefanandroid;

/**
 * Build-wide switches and service keys. SERVER_URL is read from the "ufl.server" system property at
 * class load, so it is not a compile-time constant; it must end with "/" because request paths are
 * appended to it directly.
 */
public class VersionManager {

    public static final String SERVER_URL = System.getProperty("ufl.server", "http://localhost:8642/");

    /**
     * Absolute URL, requested as is after any 5xx response.
     */
    public static final String MAINTENANCE_CHECK_URL = SERVER_URL + "maintenance/status/";

    public static final boolean DEBUG = false;

    /**
     * Sends the app version header with every API request.
     */
    public static final boolean PERFORM_APP_VERSION_CHECK = true;

    /**
     * When false, the login form accepts a username or an email.
     */
    public static final boolean LOGIN_ONLY_WITH_EMAIL = false;

    /**
     * Logs out of any cached Facebook session before each Facebook login.
     */
    public static final boolean CLEANUP_FACEBOOK_IN_START_ACTIVIY = true;

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /**
     * Adjust refuses an app token that is not 12 characters long.
     */
    public static final String ADJUST_APP_TOKEN = "yourapptoken";
    /**
     * Adjust's server, read from the "ufl.adjust" system property at class load.
     */
    public static final String ADJUST_URL = System.getProperty("ufl.adjust", "https://app.adjust.com");
    public static final String AWS_ANALYTICS_APP_ID = "YOUR_AWS_ANALYTICS_APP_ID";
    public static final String AWS_ANALYTICS_COGNITO_IDENTITY_POOL_ID = "YOUR_AWS_COGNITO_IDENTITY_POOL_ID";
}
