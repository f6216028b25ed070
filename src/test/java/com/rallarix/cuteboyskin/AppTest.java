/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer, points
 * AppConfig.WEB_URL at it and serves default routes for skin 7. After each test it stops the
 * server and empties the database. Tests put responses in routes, read requests to see what was
 * sent, and call waitFor to let answers reach the main thread.
 */
package com.rallarix.cuteboyskin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallarix.cuteboyskin.data.AppConfig;
import com.rallarix.cuteboyskin.room.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The tests' own local server, answering each path with what the test put in routes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * JSON for skin 7. Its image s7.png is served at /uploads/s7.png.
     */
    protected static final String SKIN = "{\"id\":7,\"name\":\"Pink Boy\",\"image\":\"s7.png\",\"avg_rate\":4.5,\"total_view\":10,\"total_download\":3}";
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the encoded path without the query, so one entry answers every query on that path.
     */
    protected final Map<String, MockResponse> routes = new HashMap<>();
    /** "METHOD path?query body" of every request, in order. */
    protected final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so unmatched paths are logged too. A GET's empty body
                // leaves a trailing space.
                requests.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                MockResponse response = routes.get(request.getRequestUrl().encodedPath());
                // Any path with no route gets a 404, which tests use to force failures.
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Each test gets its own base URL, so app requests reach this server.
        AppConfig.WEB_URL = server.url("/").toString();
        routes.put("/api/wallpaper", json("{\"status\":\"success\",\"wallpaper\":" + SKIN + "}"));
        routes.put("/uploads/s7.png", png());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The database is a process-wide singleton in AppDatabase, so without this its rows would
        // leak into the next test.
        AppDatabase.getDb(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    protected static MockResponse png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64×64 transparent PNG, enough for decoding and for a non-empty file.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    /** Runs the main looper, where the server's answers land, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds. Each round advances the main looper 10 ms and sleeps 10 ms of
        // real time, so the wait gives up after about 5 s.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
