/*
 * Robolectric tests of the launcher screen. MainActivity's action bar must show the logo with the
 * title hidden. The four grid tiles must carry their labels, and each tile, like the e-paper
 * button, must open HomePageActivity with its own fragKey extra. HomePageActivity started with no
 * fragKey must send the user on to MainActivity.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void launcherShowsLogoAndTilesThatOpenEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int options = activity.getSupportActionBar().getDisplayOptions();
        // Masking with DISPLAY_SHOW_TITLE gives 0 only when the title flag is cleared, whatever
        // other display flags are set.
        assertEquals(0, options & ActionBar.DISPLAY_SHOW_TITLE);
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(R.drawable.logo, shadowOf(bar.getLogo()).getCreatedFromResId());

        GridView grid = activity.findViewById(R.id.mainMenuGrid);
        String[] labels = {"Today Results", "Old Results", "Subscribe to Us", "Lottery   Notifications"};
        // keys[i] is the fragKey expected from tile i, in the same order as labels.
        String[] keys = {"today", "old", "subscribe", "upcoming"};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.madaptTextview);
            // Labels are trimmed before comparing, so padding around the tile text doesn't matter.
            // The inner spaces of the last label are still compared as written.
            assertEquals(labels[i], label.getText().toString().trim());
            grid.performItemClick(null, i, 0);
            assertOpens(activity, keys[i]);
        }
        activity.findViewById(R.id.epaperbutton).performClick();
        assertOpens(activity, "epaper");
    }

    @Test
    public void homePageWithoutKeyOpensMainMenu() {
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Reads the next started activity, so each call checks the intent from the click just before
     * it.
     */
    private static void assertOpens(MainActivity activity, String key) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(key, started.getStringExtra("fragKey"));
    }
}
