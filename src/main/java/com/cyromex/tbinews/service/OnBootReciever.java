/*
 * When the broadcast arrives, schedules a repeating hourly wake-up alarm that sends
 * OnSyncAlarmReciever, with the first run at a random point in the hour after the next full hour.
 */
package com.cyromex.tbinews.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

public class OnBootReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Set the alarm here.
        Intent alarmintent = new Intent(context, OnSyncAlarmReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmintent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Random r = new Random();
        // Spreads first runs across devices; nextInt returns 0 to 3,599,999 ms.
        int randomMillis = r.nextInt(3600000); // this will give a random amount up to 1 hour;

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Example: received at 14:37, the calendar becomes 14:00, then 15:00, then 15:00 plus the
        // random offset, so the first alarm falls between 15:00 and 16:00.
        calendar.add(Calendar.HOUR, 1);  //One hour, run service;
        calendar.add(Calendar.MILLISECOND, randomMillis);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() , AlarmManager.INTERVAL_HOUR , pi);
    }
}
