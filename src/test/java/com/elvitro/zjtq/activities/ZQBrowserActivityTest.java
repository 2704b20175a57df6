package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.elvitro.zjtq.R;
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
public class ZQBrowserActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void apkLinkIsDownloadedThenInstalled() throws Exception {
        byte[] apk = "apk bytes".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Intent intent = new Intent(app, ZQBrowserActivity.class).putExtra("mUrl", base + "/page.html");
            ZQBrowserActivity activity = Robolectric.buildActivity(ZQBrowserActivity.class, intent).setup().get();
            ShadowWebView web = Shadows.shadowOf((WebView) activity.findViewById(R.id.wv_mine));
            assertEquals(base + "/page.html", web.getLastLoadedUrl());

            web.getDownloadListener().onDownloadStart(base + "/app.apk", "", "", "", apk.length);
            Intent install = null;
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                install = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(install.getData().getPath());
            assertEquals(new File(Environment.getExternalStorageDirectory(), "weather/app.apk"), file);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
