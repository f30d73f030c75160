package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server on a data folder made for the test, dated from today, with the app
 * pointed at it through the JVM's proxy settings.
 */
class StubServerRule extends ExternalResource {
    static final long DAY = 24L * 3600 * 1000;
    static final String TODAY = new SimpleDateFormat("yy-MM-dd").format(new Date());
    static final String YESTERDAY = new SimpleDateFormat("yy-MM-dd").format(new Date(System.currentTimeMillis() - DAY));

    Path data;
    private HttpServer server;
    private HttpServer other;

    @Override
    protected void before() throws Exception {
        data = Files.createTempDirectory("lottery");
        for (String file : new String[]{"advertisement/advertisment.jpg", "epaper/large/page1.jpg", "epaper/large/page2.jpg"}) {
            Files.createDirectories(data.resolve(file).getParent());
            Files.copy(Paths.get("stubs/data", file), data.resolve(file));
        }
        index(TODAY + ",Dear Morning,DM" + TODAY, TODAY + ",Dear Evening,DE" + TODAY, YESTERDAY + ",Dear Day,DD" + YESTERDAY);
        server = StubServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        server.stop(0);
        if (other != null) {
            other.stop(0);
        }
    }

    /** Points the app at a server that, once the gate opens, answers every request with this status and body. */
    CountDownLatch answer(int status, String body) throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        return gate;
    }

    void index(String... lines) throws Exception {
        Files.write(data.resolve("results.txt"), String.join("\n", lines).getBytes());
    }

    static HomePageActivity open(String fragKey) {
        return screen(fragKey).get();
    }

    static ActivityController<HomePageActivity> screen(String fragKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("fragKey", fragKey);
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** Runs the main looper, moving the clock on, while replies to requests already sent arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper, moving the clock on, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static int style(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
