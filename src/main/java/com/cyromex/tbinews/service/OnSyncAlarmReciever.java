/*
 * Starts SyncService when the hourly alarm fires; on Android 8.0 (API 26) and later it only logs
 * and starts nothing.
 */
package com.cyromex.tbinews.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class OnSyncAlarmReciever extends BroadcastReceiver {

    private final static String TAG = "SyncAlarmReciever";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "Sync Alaram Called");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            context.startService(new Intent(context, SyncService.class));

    }
}
