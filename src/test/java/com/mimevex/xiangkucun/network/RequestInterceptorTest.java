/*
 * Tests RequestInterceptor against a loopback HttpServer that records what actually arrives. The
 * first test sends a product search through XKCApiService after pointing the xkc.server property
 * at the loopback port. It checks that the body carries the keywords and city_id and that the sign
 * header matches an MD5 computed from the received timestamp. The second test posts a JSON array
 * through a bare OkHttp client with only the interceptor, and expects the body and content type to
 * arrive unchanged. restore stops the server and puts back the property as it was before the test.
 */
package com.mimevex.xiangkucun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimevex.xiangkucun.utils.DigestUtils;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common parameters and the sign every call to the server carries (RequestInterceptor). */
@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
    /**
     * The property as found before the test, so restore can put back, or clear, whatever the later
     * tests expect.
     */
    private final String server = System.getProperty("xkc.server");
    private HttpServer loopback;

    @After public void restore() {
        // Each test sets loopback before using it; stopping with delay 0 ends it at once.
        loopback.stop(0);
        if (server == null) System.clearProperty("xkc.server"); else System.setProperty("xkc.server", server);
    }

    @Test public void addsCommonParamsAndSign() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> sign = new AtomicReference<>();
        AtomicReference<String> timestamp = new AtomicReference<>();
        // Port 0 lets the system choose a free port, and the actual port is read back below.
        loopback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        loopback.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            sign.set(exchange.getRequestHeaders().getFirst("sign"));
            timestamp.set(exchange.getRequestHeaders().getFirst("timestamp"));
            byte[] reply = "{\"err_code\":0,\"err_msg\":\"\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
        });
        loopback.start();
        // Set before init so that the service set up there sends its calls to the loopback server.
        System.setProperty("xkc.server", "http://127.0.0.1:" + loopback.getAddress().getPort());
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());

        AtomicReference<Object> box = new AtomicReference<>();
        // The callback stores the result and returns Unit, as the Kotlin function type requires;
        // await then blocks until the box is filled.
        XKCApiService.INSTANCE.productSearch("火锅", 1, "", null, r -> { box.set(r); return Unit.INSTANCE; });
        XKCApiServiceTest.await(box);

        assertTrue(body.get(), body.get().contains("\"keywords\":\"火锅\""));
        assertTrue(body.get(), body.get().contains("\"city_id\":\"1\""));
        // The sign is an MD5 over the app key, the secret and the timestamp header of this same
        // request, so the expected value is rebuilt from the timestamp that arrived.
        assertEquals(DigestUtils.INSTANCE.md5("appkey=android&appsecret=YOUR_APP_SECRET&timestamp=" + timestamp.get()), sign.get());
    }

    @Test public void sendsABodyThatIsNoJsonObjectAsItIs() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> type = new AtomicReference<>();
        loopback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        loopback.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            type.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // A length of -1 tells HttpServer that the reply has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        loopback.start();
        // init sets up the common parameters that the interceptor would add to a JSON object body.
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());  // the common params, city_id among them

        // A client with only this interceptor keeps the check free of the service's other
        // settings.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + loopback.getAddress().getPort() + "/v1/ids")
                .post(RequestBody.create("[3,5]", MediaType.get("application/json; charset=utf-8"))).build();
        client.newCall(request).execute().close();

        assertEquals("[3,5]", body.get());
        assertEquals("application/json; charset=utf-8", type.get());
    }
}
