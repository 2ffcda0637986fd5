/*
 * Drives the app from its launcher through the splash to MainActivity against the server
 * replacement, and checks what MainActivity does at start. It should show an update dialog when
 * the installed version is older than the server's, and fetch the city list before it sends the
 * phone info. The second test puts a loopback HTTP server in front of the replacement by pointing
 * xkc.server at it. That server records each request path and answers 307 to the same URI on the
 * replacement. close() ends the activities Start opened and restores xkc.server for the next test.
 */
package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.utils.AppData;
import com.mimevex.xiangkucun.view.dialog.UpdateDialog;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import xkcserver.XkcServer;

/** Job 4, MainActivity's start: the update prompt when the server has a newer version; the city list, then the phone info sent. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {
    /**
     * Keeps the replacement's base URL so close() can point xkc.server back at it after a test
     * changes it.
     */
    private final String server = XkcServer.ensureStarted();

    @After public void close() {
        // Destroys the activities so their pending timers cannot fire into the next test.
        Start.closeAll();
        System.setProperty("xkc.server", server);
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns the first UpdateDialog still
     * showing, or null; a dismissed one does not count.
     */
    private static UpdateDialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        return null;
    }

    @Test public void updatePromptWhenServerHasNewerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the versionName into Robolectric's package info, so the app reads 2.20.0 as its
        // installed version while the server offers V2.23.3.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.20.0";
        Start.toMain(Start.agreed());
        // The dialog follows a network reply, so the main looper is run in steps for up to 10 s of
        // real time.
        assertTrue(Start.until(() -> updatePrompt() != null, 10000));
        assertEquals("V2.23.3", ((TextView) updatePrompt().findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test public void citiesFetchedThenPhoneInfoSent() throws Exception {
        // Between the app and the server: notes each path asked, then sends the app on to the server.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back from getAddress when xkc.server is
        // set.
        HttpServer between = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        between.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            ex.getResponseHeaders().add("Location", server + ex.getRequestURI());
            // A 307 makes the client repeat the request, with its method and body, at Location; -1
            // means no response body.
            ex.sendResponseHeaders(307, -1);
            ex.close();
        });
        between.start();
        try {
            System.setProperty("xkc.server", "http://127.0.0.1:" + between.getAddress().getPort());
            // Emptied first, so the wait below only succeeds once this run's city list has
            // arrived.
            AppData.INSTANCE.setCitys(Collections.emptyList());
            Start.toMain(Start.agreed());
            assertTrue(Start.until(() -> !AppData.INSTANCE.getCitys().isEmpty(), 10000));
            assertEquals("上海", AppData.INSTANCE.getCitys().get(0).getName());
            assertFalse(asked.contains("/v1/user/SavePhoneInfo"));  // a second after the cities
            assertTrue(Start.until(() -> asked.contains("/v1/user/SavePhoneInfo"), 10000));
            assertNull(updatePrompt());  // the app is as new as the server's version
        } finally {
            // Stops at once without waiting for open exchanges, whether or not an assertion
            // failed.
            between.stop(0);
        }
    }
}
