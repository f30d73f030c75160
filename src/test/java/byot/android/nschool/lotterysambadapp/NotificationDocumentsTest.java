/*
 * Robolectric tests of the document screens built on PdfActivity. One test taps each card in the
 * upcoming-notifications grid and checks that it starts the matching generated screen, which then
 * loads its asset. The other test covers the pick-a-file menu: a cancelled pick keeps the current
 * document, and a picked file and the page reached survive the activity being recreated. Loads are
 * counted from what the PDF viewer writes to the log under its tag.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static byot.android.nschool.lotterysambadapp.StubServerRule.open;
import static byot.android.nschool.lotterysambadapp.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationDocumentsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void eachCardOpensItsOwnDocument() throws Exception {
        HomePageActivity activity = open("upcoming");
        GridView grid = activity.findViewById(R.id.pdfGrid);
        // The entries are index-matched: card i must start screens[i], which must load
        // documents[i].
        Class<?>[] screens = {OldRules_.class, Rules_.class, Order_.class};
        String[] documents = {"oldrules.pdf", "rules.pdf", "order.pdf"};
        for (int i = 0; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.card_views).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup();
            // The test treats a file named after the asset plus -pdfview.pdf appearing in the
            // cache directory as the sign that this screen's asset reached the viewer.
            File shown = new File(RuntimeEnvironment.getApplication().getCacheDir(), documents[i] + "-pdfview.pdf");
            waitFor(shown::exists);
        }
    }

    @Test
    public void pickedFileIsShownInsteadAndKeptAcrossARotation() throws Exception {
        ActivityController<Rules_> controller = Robolectric.buildActivity(Rules_.class).setup();
        // The first load is the bundled rules.pdf from afterViews, since no uri has been picked
        // yet.
        waitFor(() -> loads().size() == 1);
        shadowOf(controller.get()).clickMenuItem(R.id.pickFile);
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The pick must use request code 42 and ask only for application/pdf content.
        assertEquals(42, pick.requestCode);
        assertEquals("application/pdf", pick.intent.getType());

        // A cancelled result leaves uri as it is and doesn't reload. After a short wait and an
        // idle, the count must still be 1.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads().size());

        // No such file: the viewer's attempt to open it shows that the picked document reached it.
        Uri chosen = Uri.fromFile(new File("/nonexistent/chosen.pdf"));
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        waitFor(() -> loads().size() == 2 && loads().get(1).contains("chosen.pdf"));
        // Sets pageNumber to 3 as the viewer would on a page change. recreate() must then restore
        // both it and uri, so the third load names chosen.pdf and the field reads 3.
        controller.get().onPageChanged(3, 5);
        controller.recreate();
        waitFor(() -> loads().size() == 3 && loads().get(2).contains("chosen.pdf"));
        assertEquals(Integer.valueOf(3), controller.get().pageNumber);
    }

    /** What the PDF viewer reported for each document it was given to load, in order. */
    private static List<String> loads() {
        // Each entry under the PDFView tag becomes the text of its throwable, or "null" when it
        // has none, through String.valueOf.
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PDFView")) {
            loads.add(String.valueOf(item.throwable));
        }
        return loads;
    }
}
