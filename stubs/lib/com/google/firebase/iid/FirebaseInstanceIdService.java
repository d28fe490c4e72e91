// Stand-in for Firebase's token-refresh service (not served by any registry): each start runs
// onTokenRefresh() on a new background thread, then the service stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service whose subclasses override onTokenRefresh(); binding is not supported.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
                } finally {
                    stopSelf(startId);
                }
            }
        }, "FirebaseInstanceIdService");
        // Daemon, so a refresh that keeps retrying never holds the process open.
        worker.setDaemon(true);
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called off the main thread for each start; does nothing by default. */
    public void onTokenRefresh() {
    }
}
