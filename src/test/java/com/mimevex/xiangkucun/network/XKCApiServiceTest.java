/*
 * Calls XKCApiService directly against the XkcServer started for the tests and checks both
 * outcomes of its callback: a city list delivered as data, and an unknown share code delivered as
 * an APIException inside a kotlin.Result failure. The callback only stores what it receives, and
 * await drives the main looper until that value arrives, then unwraps it.
 */
package com.mimevex.xiangkucun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mimevex.xiangkucun.Exception.APIException;
import com.mimevex.xiangkucun.bean.CityModel;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Result;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import xkcserver.XkcServer;

/** XKCApiService against the stand-in server: a reply's data, and a refusal as a failure. */
@RunWith(RobolectricTestRunner.class)
public class XKCApiServiceTest {
    /**
     * The server is started before the service is initialised with the Robolectric application,
     * and both happen before every test.
     */
    @Before public void start() {
        XkcServer.ensureStarted();
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Waits on the main looper for the callback, then unboxes the kotlin.Result it got. */
    static Object await(AtomicReference<Object> box) throws Exception {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, so about ten seconds at
        // most; it stops as soon as the callback has stored a value.
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Object result = box.get();
        // The callback receives a boxed kotlin.Result, and its unbox-impl method returns the
        // underlying value: either the data itself or a Result.Failure.
        return result.getClass().getMethod("unbox-impl").invoke(result);
    }

    @Test public void deliversTheCities() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        // The lambda returns Unit.INSTANCE because a Kotlin function type expects that from Java.
        XKCApiService.INSTANCE.citylist(null, r -> { box.set(r); return Unit.INSTANCE; });
        List<?> cities = (List<?>) await(box);
        assertFalse(cities.isEmpty());
        assertEquals("上海", ((CityModel) cities.get(0)).getName());
    }

    @Test public void serverErrorIsAFailureWithItsMessage() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        XKCApiService.INSTANCE.sharerGet("NO-SUCH-CODE", null, r -> { box.set(r); return Unit.INSTANCE; });
        // If the call had succeeded, this cast throws and the test fails.
        Throwable error = ((Result.Failure) await(box)).exception;
        assertTrue(error instanceof APIException);
        assertNotEquals(0, ((APIException) error).getCode());
        assertFalse(error.getMessage().isEmpty());
    }
}
