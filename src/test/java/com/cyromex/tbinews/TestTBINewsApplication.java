package com.cyromex.tbinews;

/**
 * The application Robolectric runs in tests and the launcher (picked up by its name). Android gives
 * the app a native library folder, a fresh process and a reachable backend; this plays that part
 * before the real start runs.
 */
public class TestTBINewsApplication extends TBINewsApplication {

    @Override
    public void onCreate() {
        Host.resetProcess();
        Host.startServer();
        // Fresco's SoLoader refuses a null folder.
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
    }
}
