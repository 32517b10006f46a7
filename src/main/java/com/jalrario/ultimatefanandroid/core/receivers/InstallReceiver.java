/*
 * Hands each broadcast it receives to a newly created Adjust referrer receiver, passing the same
 * context and intent unchanged.
 */
package com.jalrario.ultimatefanandroid.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver
    extends BroadcastReceiver {

    @Override public void onReceive( final Context context, final Intent intent ) {
        new AdjustReferrerReceiver().onReceive( context, intent );
    }

}
