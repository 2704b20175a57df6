/*
 * Starts ZQCountDownService through Robolectric's ServiceController and attaches a listener that
 * counts ticks. It checks, in real time, that two ticks arrive within five seconds but no sooner
 * than 1.9 s after start, and that none arrive after destroy.
 */
package com.elvitro.zjtq.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ZQCountDownServiceTest {

    @Test
    public void startedServiceTicksEachSecondUntilDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so a missing declaration fails here first.
        app.getPackageManager().getServiceInfo(new ComponentName(app, ZQCountDownService.class), 0);
        ServiceController<ZQCountDownService> controller =
                Robolectric.buildService(ZQCountDownService.class, new Intent(app, ZQCountDownService.class));
        long start = System.nanoTime();
        ZQCountDownService service = controller.create().startCommand(0, 1).get();
        AtomicInteger ticks = new AtomicInteger();
        CountDownLatch twoTicks = new CountDownLatch(2);
        service.setListener(() -> {
            ticks.incrementAndGet();
            twoTicks.countDown();
        });
        assertTrue(twoTicks.await(5, TimeUnit.SECONDS));
        // 1900 ms instead of 2000 allows timer slack for two one-second ticks.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(1900));

        controller.destroy();
        // The 100 ms pause lets a tick already in flight land before the baseline is taken; the
        // following 1.5 s is longer than one period, so it must add no ticks.
        Thread.sleep(100);
        int afterDestroy = ticks.get();
        Thread.sleep(1500);
        assertEquals(afterDestroy, ticks.get());
    }
}
