/*
 * A runnable entry point that serves stubs/data over HTTP on a free local port and routes the
 * app's plain-HTTP traffic to it. It then runs mainScreen through JUnit so that Robolectric builds
 * MainActivity and prints its action bar, tile labels, e-paper entry text and whether the banner
 * loaded. The process exits with 0 on success, or prints the failures and exits with 1.
 */
package byot.android.nschool.lotterysambadapp;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the stand-in server on stubs/data, then MainActivity (the manifest's launcher)
 * under Robolectric, the host, and prints what its main screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // below.
        HttpServer server = StubServer.start(0, Paths.get("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Running through JUnitCore lets RobolectricTestRunner set up the Android environment that
        // building the activity needs.
        Result result = new JUnitCore().run(Start.class);
        // The server is stopped before exiting, whatever the result was.
        server.stop(0);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void mainScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        System.out.println("Action bar: " + (bar.getLogo() != null ? "logo" : "no logo")
                + ", title " + (bar.getTitle() == null ? "hidden" : "\"" + bar.getTitle() + "\""));
        GridView grid = activity.findViewById(R.id.mainMenuGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.madaptTextview);
            System.out.println("Tile " + (i + 1) + ": " + label.getText().toString().trim());
        }
        LinearLayout epaper = activity.findViewById(R.id.epaperbutton);
        System.out.println("Entry: " + ((TextView) epaper.getChildAt(0)).getText());
        ImageView banner = activity.findViewById(R.id.home_adimg);
        // Polls up to 100 rounds of 50 ms, about 5 seconds, and advances the main looper's clock
        // each round so the image load can be delivered.
        for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("Banner: " + (banner.getDrawable() != null ? "shown" : "not loaded"));
    }
}
