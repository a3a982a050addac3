/*
 * Tests of the ScreenActivity splash and of IpHttpUtil's IP lookup, run against an in-process
 * MockWebServer. Background requests run on real threads while Robolectric's main looper only
 * moves when idled, so step alternates short real sleeps with looper time. Each test queues its
 * replies in the order the splash asks for them: the IP page, the ad list, then the image. The
 * tests cover the permission wait, the timed path on a mobile network, the countdown, skip,
 * tapping the ad and an empty ad list.
 */
package com.ixnera.carsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The splash against a MockWebServer on loopback port 80, where stubs/hosts points the IP page too: it answers that first. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // On a device this folder is already set; here it is set by hand so Fresco's SoLoader,
        // which reads it, can start when the splash loads images.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        // Loopback port 80 matches CarsysURL.baseURL, which names no port, so the splash's own
        // posts reach this server too.
        server.start(InetAddress.getByName("127.0.0.1"), 80);
        server.enqueue(new MockResponse().setBody(new Buffer().writeString(
                "var returnCitySN = {\"cip\": \"203.0.113.9\", \"cid\": \"110000\", \"cname\": \"北京市\"};", Charset.forName("GBK"))));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void mobileNetworkGoesToMainAfterOneAndAHalfSeconds() throws Exception {
        // With a known mobile network type the splash moves to MainActivity on a timer instead of
        // waiting on the ad.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"success\":true,\"list\":[]}"));
        ScreenActivity splash = launch();
        // the launch itself takes some tens of milliseconds of the looper's clock
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        // The launch's tens of milliseconds plus 1400 ms stay under 1500 ms, so nothing has
        // started yet; the next 100 ms pass the mark.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertStarted(MainActivity.class, splash);
        // the splash is gone: its ad request is not sent, and opens no second main screen
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // A hundred steps give a late ad request over a second of real time to show up.
        for (int i = 0; i < 100; i++) {
            step();
        }
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void permissionAnswerCarriesTheSplashOn() throws Exception {
        // This skips launch(), so READ_PHONE_STATE is not granted and the splash waits on the
        // permission request.
        ScreenActivity splash = Robolectric.setupActivity(ScreenActivity.class);
        assertNull(splash.findViewById(R.id.ad_image_view));
        // the ad flow, which fills the views, waits for them
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        // The grant is recorded first, then the result callback is called by hand, since no dialog
        // is answered here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A visible skip button shows that the ad flow ran after the answer.
        assertEquals(View.VISIBLE, showAd(splash).findViewById(R.id.button_skip).getVisibility());
    }

    @Test
    public void ipLookupHandsOnTheCipOrZeros() throws Exception {
        // The setUp reply yields its cip; a reply without JSON and a closed server both yield
        // 0.0.0.0.
        assertEquals("203.0.113.9", lookUp(server.url("/cityjson").toString()));
        server.enqueue(new MockResponse().setBody("var returnCitySN;"));
        assertEquals("0.0.0.0", lookUp(server.url("/cityjson").toString()));
        // The URL is taken before shutdown, so the last lookup targets a port with nothing
        // listening.
        String closed = server.url("/cityjson").toString();
        server.shutdown();
        assertEquals("0.0.0.0", lookUp(closed));
    }

    @Test
    public void adShowsCountsDownThenGoesToMain() throws Exception {
        ScreenActivity splash = showAd(launch());
        // Requests arrive in this order: the lookup with ie=utf-8, a form POST to baseURL's path
        // with the action and version name, then the image the ad list named.
        assertEquals("/cityjson?ie=utf-8", server.takeRequest().getPath());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /carsys/app", request.getMethod() + " " + request.getPath());
        assertEquals("action=doQueryStartApp&version=1.0", request.getBody().readUtf8());
        assertEquals("/ad.png", server.takeRequest().getPath());
        assertNotNull(splash.<ImageView>findViewById(R.id.ad_image_view).getDrawable());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.text_adlabel).getVisibility());
        Button skip = splash.findViewById(R.id.button_skip);
        // The ad's Time of 2 starts the count at 2 seconds; each looper second lowers it by one,
        // and the second tick moves on to MainActivity.
        assertEquals("跳过 2S", skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 1S", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertStarted(MainActivity.class, splash);
    }

    @Test
    public void emptyAdListGoesToMain() {
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"success\":true,\"list\":[]}"));
        ScreenActivity splash = launch();
        // the ad thread starts MainActivity, then finishes the splash
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            step();
        }
        assertStarted(MainActivity.class, splash);
    }

    @Test
    public void skipGoesToMainAtOnce() throws Exception {
        ScreenActivity splash = showAd(launch());
        splash.findViewById(R.id.button_skip).performClick();
        assertStarted(MainActivity.class, splash);
    }

    @Test
    public void tapOnAdOpensItsLink() throws Exception {
        ScreenActivity splash = showAd(launch());
        splash.findViewById(R.id.ad_image_view).performClick();
        Intent intent = assertStarted(ADDetailActivity.class, splash);
        // The extra carries the LinkUrl from the ad list queued by showAd.
        assertEquals("http://example.com/ad/1", intent.getStringExtra("data_return"));
    }

    private ScreenActivity launch() {
        // Granting before setup spares the permission wait seen in
        // permissionAnswerCarriesTheSplashOn.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.setupActivity(ScreenActivity.class);
    }

    /** Runs the splash against an ad of 2 s until the ad shows. */
    private ScreenActivity showAd(ScreenActivity splash) throws Exception {
        // One ad, whose Iphone6 image URL points back at this server; the PNG reply queued next
        // serves that image.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"message\":\"\",\"success\":true,\"list\":[{\"adid\":\"1\",\"Iphone6\":\""
                + server.url("/ad.png") + "\",\"LinkUrl\":\"http://example.com/ad/1\",\"Time\":\"2\"}]}"));
        server.enqueue(new MockResponse().setBody(new Buffer().readFrom(new FileInputStream("stubs/ad.png"))));
        // At most 500 steps, over five seconds of real time, bound the wait, so a stalled splash
        // fails on the test's own asserts instead of hanging.
        for (int i = 0; i < 500 && splash.findViewById(R.id.button_skip).getVisibility() != View.VISIBLE; i++) {
            step();
        }
        return splash;
    }

    /** Waits a little for the background threads and lets the main looper catch up. */
    private static void step() {
        try {
            // The real sleep lets background threads post their results; idling 100 ms of looper
            // time then runs those messages and any timers that have come due.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs IpHttpUtil.GetNetIp with a main-looper handler and steps until it posts; the lookup
     * must report with what 1 and the address as obj.
     */
    private static String lookUp(String url) {
        final List<Object> answers = new ArrayList<>();
        IpHttpUtil.GetNetIp(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                assertEquals(1, msg.what);
                answers.add(msg.obj);
            }
        }, url);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            step();
        }
        // If no answer came within 500 steps, get(0) throws and fails the test.
        return (String) answers.get(0);
    }

    /**
     * Pops the next started intent, checks its target class and that the splash is finishing, and
     * returns the intent so its extras can be checked.
     */
    private static Intent assertStarted(Class<?> next, ScreenActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return intent;
    }
}
