/*
 * Exercises the two in-app browser screens: the article screen, started through its own static
 * start methods from a bare host activity, and the general browser, started with an mUrl extra.
 * The article tests take the intent that start sent and build the screen from it, so they cover
 * both the extras start writes and how the screen reads them. The download test runs a loopback
 * HTTP server and polls the main looper until the install intent appears.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.view.ConsentDialog;
import com.elvitro.zjtq.view.ProgressWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A plain activity whose started intents are recorded; JUnit creates a new test instance per
     * test, so each test gets its own.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Builds the screen from the intent that the app's own start call sent. */
    private ZQArticleBrowserActivity startedArticle() {
        // Takes the next recorded intent that start sent from host, removing it from the queue.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ZQArticleBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void articleLoadsTheUrlUnderTheGivenTitle() {
        ZQArticleBrowserActivity.start(host, ConsentDialog.PRIVACY_POLICY, "隐私政策");
        ZQArticleBrowserActivity activity = startedArticle();
        WebView web = ((ProgressWebView) activity.findViewById(R.id.webView)).getWebView();
        assertEquals(ConsentDialog.PRIVACY_POLICY, Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Pins the text zoom of 250 that the article screen sets on its WebView.
        assertEquals(250, web.getSettings().getTextZoom());
    }

    @Test
    public void articleWithoutTitleShowsThePageTitleAndCanHideTheTitleBar() {
        // The null title leaves the heading to the page, and false as the fourth argument asks for
        // the title bar to be hidden.
        ZQArticleBrowserActivity.start(host, ConsentDialog.USER_AGREEMENT, null, false);
        ZQArticleBrowserActivity activity = startedArticle();
        WebView web = ((ProgressWebView) activity.findViewById(R.id.webView)).getWebView();
        assertEquals(ConsentDialog.USER_AGREEMENT, Shadows.shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the title callback is called directly on the
        // screen's chrome client.
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("页面标题", title.getText().toString());
        // The title bar is the title view's parent, and it is GONE because hiding was requested.
        assertEquals(View.GONE, ((View) title.getParent()).getVisibility());
    }

    @Test
    public void browserStartedWithoutAUrlCloses() {
        Intent intent = new Intent(app, ZQBrowserActivity.class);
        // With no mUrl extra the screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ZQBrowserActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void apkLinkIsDownloadedThenInstalled() throws Exception {
        byte[] apk = "apk bytes".getBytes();
        // Port 0 makes the system pick a free loopback port, read back below for the base URL;
        // every request gets the same fixed body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The download is written under external storage, which must report itself mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Intent intent = new Intent(app, ZQBrowserActivity.class).putExtra("mUrl", base + "/page.html");
            ZQBrowserActivity activity = Robolectric.buildActivity(ZQBrowserActivity.class, intent).setup().get();
            ShadowWebView web = Shadows.shadowOf((WebView) activity.findViewById(R.id.wv_mine));
            assertEquals(base + "/page.html", web.getLastLoadedUrl());

            // Fires the WebView's download callback as a tap on an .apk link would; only the URL
            // and the content length carry values.
            web.getDownloadListener().onDownloadStart(base + "/app.apk", "", "", "", apk.length);
            Intent install = null;
            // The download finishes off the main thread. The loop waits up to 100 rounds of 50 ms,
            // 5 seconds in all, idling the main looper each round so posted results run, until the
            // install intent is started.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                install = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // A file:// URI would throw FileUriExposedException from Android 7: the installer reads a content URI.
            assertEquals("content://com.elvitro.zjtq.fileprovider/weather/app.apk", install.getData().toString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The file lands in the weather folder of external storage, named after the URL's last
            // path segment, the same path the content URI names.
            File file = new File(Environment.getExternalStorageDirectory(), "weather/app.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
