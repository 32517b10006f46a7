package com.jalrario.ultimatefanandroid;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a phone starts it: Robolectric runs this in place of BaseApplication (its name with
 * "Test" before it), first granting the INTERNET permission the manifest asks for, which a phone
 * grants at install and Robolectric does not; Adjust refuses to start without it.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        super.onCreate();
    }
}
