package com.ixnera.carsys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host, Robolectric, against the stand-in server (see README): the host's part only.
 * Left out of the plain test run; run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // as the user would
        // a device sets the folder of the app's native libraries, which Fresco's SoLoader reads
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println("launched " + splash.getLocalClassName());

        String shown = "";
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && shadowOf(splash).peekNextStartedActivity() == null; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the main looper, in real time
            TextView label = splash.findViewById(R.id.text_adlabel);
            TextView skip = splash.findViewById(R.id.button_skip);
            String now = label == null || !label.isShown() ? "" : label.getText() + " | " + skip.getText();
            if (!now.equals(shown)) {
                System.out.println(shown = now);
            }
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println(next == null ? "the splash did not move on"
                : "next: " + next.getComponent().getShortClassName() + " data_return=" + next.getStringExtra("data_return"));
    }
}
