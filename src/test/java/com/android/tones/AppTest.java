/*
 * Base for Robolectric tests that drive the app end to end. Before each test it clears the
 * in-memory catalogue and songName, then starts a loopback HTTP server on a free port and points
 * http.proxyHost at it. Every plain-http request the app makes lands there whatever its host, and
 * the handler records each full URI in requests. After each test the server stops and the main
 * looper drains. settle() bridges the app's AsyncTasks and the test's assertions.
 */
package com.android.tones;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.tones.activities.IntroActivity;
import com.android.tones.activities.MainActivity;
import com.android.tones.singletons.InfosSingleton;
import com.android.tones.singletons.MusicListSingltone;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts the app as a new user would: no catalogue in memory, and the app's hosts reached through
 * http.proxyHost at a small server of the test's own, which answers what the test puts in {@link #answers}
 * (the end of a path, such as "count.php", to the body) and 404 otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Keyed by the last path segment only, so any path ending in surprises.php gets the same
     * answer. It is written from the test thread and read on the server's thread, hence a
     * concurrent map.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** A server's catalogue: one app and one song. */
    protected static final String CATALOGUE = "{\"package\":\"com.selvitro.islamictones\","
            + "\"sku\":\"all_com_selvitro_islamictones\",\"down_folder\":\"http://tones-server.example/songs/\","
            + "\"baner_home\":\"home-unit\",\"baner_start\":\"start-unit\",\"all_apps_link\":\"https://example.com/apps\","
            + "\"apps\":[{\"name\":\"Server App\",\"link\":\"https://example.com/app\"}],"
            + "\"songs\":[{\"name\":\"Zamzam Water\",\"web_name\":\"Zamzam%20Water.mp3\"}]}";

    @Before
    public void startAppState() throws Exception {
        forgetCatalogue();
        Utils.songName = null;
        // Port 0 lets the system pick a free port, which is read back below for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String path = exchange.getRequestURI().getPath();
            String body = answers.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
            // Unknown paths get 404, which makes the app's URL read throw, so the app sees a
            // failed request.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Only http traffic follows these properties; https requests are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Runs what is left, such as ButterKnife's re-enabling of clicks, which stays off for the next test otherwise.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a new process: no catalogue in memory. */
    protected static void forgetCatalogue() throws Exception {
        setStatic(InfosSingleton.class, "instance", null);
        setStatic(InfosSingleton.class, "loaded", false);
        setStatic(MusicListSingltone.class, "instance", null);
        MainActivity.ringtonesAll = null;
    }

    protected static IntroActivity start() throws Exception {
        // setup() runs the create, start and resume callbacks, which launch the start-up requests
        // that settle() then waits out.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        settle();
        return activity;
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next service the app started, past the billing service's bind. */
    protected static Intent nextStartedService() {
        Intent intent;
        do {
            // Intents with no component, such as a package-only bind, are skipped; null means none
            // are left.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the app's background requests end and their answers reach the main thread, a few rounds deep. */
    public static void settle() throws InterruptedException {
        // Each round covers one level of requests started by the previous round's answers.
        for (int round = 0; round < 3; round++) {
            CountDownLatch queued = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after
            // every task queued before it. The wait gives up after 20 s even if the marker has not
            // run.
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            queued.await(20, TimeUnit.SECONDS);
            // Then onPostExecute and other posted callbacks run on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
