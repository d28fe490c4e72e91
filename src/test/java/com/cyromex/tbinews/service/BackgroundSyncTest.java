/*
 * Covers the hourly sync. The boot broadcast and HomeActivity each schedule a repeating alarm
 * aimed at OnSyncAlarmReciever, and SyncService, run through Host, fetches cards and posts a
 * NewCardsEvent. Each test that needs events registers itself on the default EventBus and collects
 * them in a list. alarms() reads what was scheduled from Robolectric's AlarmManager shadow.
 */
package com.cyromex.tbinews.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.cyromex.tbinews.Host;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.NewCardsEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /**
     * 60 × 60 × 1000 milliseconds.
     */
    private static final long HOUR = 3600000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<NewCardsEvent> events = new ArrayList<>();

    @Subscribe
    public void onNewCards(NewCardsEvent event) {
        events.add(event);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Runs SyncService directly through Host rather than through the queue of started services.
     */
    private void sync() {
        Host.runService(new Intent(app, SyncService.class));
    }

    @Test
    public void bootSetsHourlyAlarmAndSyncPostsTheNewCards() {
        EventBus.getDefault().register(this);
        long now = System.currentTimeMillis();
        // The broadcast is delivered on the main looper, so it only reaches the receiver once the
        // looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();

        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(HOUR, alarm.interval);
        // These are only bounds: the first trigger must be in the future and no more than two
        // hours away.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 2 * HOUR);
        assertEquals(OnSyncAlarmReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // From O on the alarm reaches its receiver, which starts nothing.
        ShadowLog.clear();
        // Delivers the alarm's PendingIntent the way AlarmManager would.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        Host.idle();
        // Clearing the log beforehand makes this count only the entry from this firing.
        assertEquals(1, ShadowLog.getLogsForTag("SyncAlarmReciever").size());
        assertNull(shadowOf(app).getNextStartedService());

        sync(); // as the alarm starts it below O
        assertEquals(1, events.size());
        // The database starts empty, so all 20 feed cards are new and are counted in the one
        // event.
        assertEquals(20, events.get(0).getCount());
        assertEquals(20, DAOAdmin.getCardManager().getCount());
    }

    @Test
    public void homeSetsTheAlarmWhenMissingFirstInTheHourAfterTheNextFullHour() {
        // The start of the current hour. For example, at 10:37 this is 10:00:00.000.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        Host.launch();
        long first = alarms().get(0).triggerAtTime;
        // Continuing the example, the first trigger must fall in [11:00, 12:00:01), where the
        // extra second allows for time passing during the launch.
        assertTrue(first >= hour.getTimeInMillis() + HOUR);
        assertTrue(first < hour.getTimeInMillis() + 2 * HOUR + 1000);

        // A later start finds the alarm and leaves it as it was.
        Host.launch();
        // Still one alarm with the same trigger, so the second launch did not reschedule it.
        assertEquals(1, alarms().size());
        assertEquals(first, alarms().get(0).triggerAtTime);
    }

    @Test
    public void syncPostsNothingOfflineOrWhenNothingIsNew() {
        EventBus.getDefault().register(this);
        // With no active network info the device reads as offline, and the sync must store and
        // post nothing.
        Host.setOnline(false);
        sync();
        assertTrue(events.isEmpty());
        assertEquals(0, DAOAdmin.getCardManager().getCount());

        Host.setOnline(true);
        sync();
        // The second sync finds nothing new and posts nothing, so the total stays at one event.
        sync();
        assertEquals(1, events.size());
    }
}
