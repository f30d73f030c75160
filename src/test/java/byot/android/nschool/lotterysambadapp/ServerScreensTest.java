/*
 * Robolectric tests of the screens that talk to the server run by StubServerRule: banners, today's
 * and old results, subscription, e-paper, and the error and early-exit paths. Each screen is a
 * HomePageActivity opened with a fragKey through the rule's open or screen helpers, or holding a
 * fragment placed directly by show(). Replies come after setup returns, so checks either poll with
 * waitFor or idle the main looper after each click. The rule's answer() forces a status and body
 * and returns a latch that the tests count down to let those replies out. A row in a result list
 * opens DownloadActivity, which assertOpensFile checks.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import static byot.android.nschool.lotterysambadapp.StubServerRule.DAY;
import static byot.android.nschool.lotterysambadapp.StubServerRule.TODAY;
import static byot.android.nschool.lotterysambadapp.StubServerRule.YESTERDAY;
import static byot.android.nschool.lotterysambadapp.StubServerRule.open;
import static byot.android.nschool.lotterysambadapp.StubServerRule.screen;
import static byot.android.nschool.lotterysambadapp.StubServerRule.settle;
import static byot.android.nschool.lotterysambadapp.StubServerRule.style;
import static byot.android.nschool.lotterysambadapp.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void eachScreenShowsTheServersBanner() throws Exception {
        // Every screen, the launcher included, must end up with a drawable in its own banner
        // ImageView. Each one is polled because the image arrives after setup.
        ImageView[] banners = {
                Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_adimg),
                open("today").findViewById(R.id.today_adimg),
                open("old").findViewById(R.id.old_adimg),
                open("subscribe").findViewById(R.id.sub_adimg),
                open("upcoming").findViewById(R.id.upcome_adimg),
                open("epaper").findViewById(R.id.epaper_adimg)};
        for (ImageView banner : banners) {
            waitFor(() -> banner.getDrawable() != null);
        }
    }

    @Test
    public void todayListsTodaysLotteriesAndOpensTheirFiles() throws Exception {
        HomePageActivity activity = open("today");
        TextView date = activity.findViewById(R.id.resultdateText);
        // The today screen fills its date label itself, so the expected text is today's date
        // formatted as dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), date.getText().toString());
        Spinner spinner = activity.findViewById(R.id.resultSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        // Position 0 is the "Select" prompt. The names after it come from the server's list for
        // today, in its order.
        assertItems(spinner.getAdapter(), "Select", "Dear Morning", "Dear Evening");

        // Clicking while the prompt is still selected must mark the spinner with style_error and
        // leave TodayFragment in the container instead of moving on.
        activity.findViewById(R.id.resultButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.style_error, style(spinner));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.manageContainer) instanceof TodayFragment);

        // Position 2 is Dear Evening, so the file expected below is DE followed by TODAY.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.resultButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result screen's banner loading shows that the next fragment is in place before its
        // file list is checked.
        ImageView banner = activity.findViewById(R.id.res_adimg);
        waitFor(() -> banner.getDrawable() != null);
        assertOpensFile(activity, "DE" + TODAY, "today");
    }

    @Test
    public void todayDrawWithNoFilesShowsNoFilesText() throws Exception {
        HomePageActivity activity = open("today");
        Spinner spinner = activity.findViewById(R.id.resultSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        // Replacing the index with one yesterday entry leaves the today draw picked next without
        // any file. The screen must then show nofileText and a No Files Found toast.
        server.index(YESTERDAY + ",Dear Day,DD" + YESTERDAY);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.resultButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView none = activity.findViewById(R.id.nofileText);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Files Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldResultsPickADateThenListThatDaysLotteries() throws Exception {
        HomePageActivity activity = open("old");
        shadowOf(Looper.getMainLooper()).idle();
        TextView date = activity.findViewById(R.id.olddateText);
        // Pressing next before a date is picked must set the error text and style on the date
        // field and must not show oldSpinner.
        activity.findViewById(R.id.oldnext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select a Date", date.getError().toString());
        assertEquals(R.drawable.style_error, style(date));
        assertNull(activity.findViewById(R.id.oldSpinner));

        date.performClick();
        // The picker allows dates from 31 days back up to yesterday. Both ends are compared as
        // yy-MM-dd strings, so only the day has to match, not the millisecond.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat day = new SimpleDateFormat("yy-MM-dd");
        assertEquals(YESTERDAY, day.format(new Date(dialog.getDatePicker().getMaxDate())));
        assertEquals(day.format(new Date(System.currentTimeMillis() - 31 * DAY)), day.format(new Date(dialog.getDatePicker().getMinDate())));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is computed with Calendar so month and year boundaries work, then confirmed
        // with the positive button. The label then shows it as dd/MM/yyyy.
        dialog.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()), date.getText().toString());

        // With a date set, next shows oldSpinner, listing the prompt followed only by that day's
        // lotteries.
        activity.findViewById(R.id.oldnext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = activity.findViewById(R.id.oldSpinner);
        waitFor(() -> spinner.getAdapter() != null);
        assertItems(spinner.getAdapter(), "Select", "Dear Day");
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.oldButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file name is the lottery code DD followed by YESTERDAY, which the check above shows
        // is a yy-MM-dd string.
        assertOpensFile(activity, "DD" + YESTERDAY, "old");
    }

    @Test
    public void subscribeRefusesIncompleteInput() throws Exception {
        // An empty submit must mark all three fields. After that, each case leaves one field wrong
        // and expects the given error on that field.
        HomePageActivity activity = open("subscribe");
        EditText name = activity.findViewById(R.id.subscribeNameText);
        EditText city = activity.findViewById(R.id.subscribeMailText);
        EditText phone = activity.findViewById(R.id.subscribePhoneText);
        Button subscribe = activity.findViewById(R.id.subscribeButton);

        subscribe.performClick();
        for (EditText field : new EditText[]{name, city, phone}) {
            assertEquals(R.drawable.style_error, style(field));
        }
        String[][] cases = {
                {"", "Kolkata", "9876543210", "Name should not be Empty"},
                {"Asha", "", "9876543210", "City name should not be Empty"},
                {"Asha", "Kolkata", "", "Phone number should not be Empty"},
                {"Asha", "Kolkata", "98765", "Enter valid Phone Number"}};
        // marked[i] is the field case i must flag. The last two cases both fall on the phone
        // field: one is empty and one has only five digits.
        EditText[] marked = {name, city, phone, phone};
        for (int i = 0; i < cases.length; i++) {
            name.setText(cases[i][0]);
            city.setText(cases[i][1]);
            phone.setText(cases[i][2]);
            subscribe.performClick();
            assertEquals(cases[i][3], marked[i].getError().toString());
            assertEquals(R.drawable.style_error, style(marked[i]));
        }
        // The wait and idle give any request time to land, so the missing subscribers.txt shows
        // that no invalid form was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Files.exists(server.data.resolve("subscribers.txt")));
    }

    @Test
    public void subscribePostsTheFormAndClearsIt() throws Exception {
        HomePageActivity activity = open("subscribe");
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals("Subscribe to Us", ((TextView) bar.findViewById(R.id.mytitletext)).getText().toString());
        WebView text = activity.findViewById(R.id.subscribeText);
        assertTrue(shadowOf(text).getLastLoadData().data.contains("To subscribe to your copy"));
        // shouldOverrideUrlLoading is called directly with a mailto link. The client must start an
        // ACTION_VIEW activity carrying exactly that uri.
        shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "mailto:editor@newspaper.example");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("mailto:editor@newspaper.example"), link.getData());

        subscribe(activity);
        EditText name = activity.findViewById(R.id.subscribeNameText);
        EditText city = activity.findViewById(R.id.subscribeMailText);
        EditText phone = activity.findViewById(R.id.subscribePhoneText);
        // The three fields must be empty right after the click. The toast and the saved line
        // arrive later, so they are polled and read afterwards.
        assertEquals("", name.getText().toString() + city.getText() + phone.getText());
        waitFor(() -> " Subscribe Request sent..".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores one line per request: name, city and phone joined by commas, then a
        // newline.
        assertEquals("Asha Das,Kolkata,9876543210\n", new String(Files.readAllBytes(server.data.resolve("subscribers.txt"))));
    }

    @Test
    public void epaperShowsPagesAndOpensTheViewerAtTheTappedOne() throws Exception {
        HomePageActivity activity = open("epaper");
        GridView grid = activity.findViewById(R.id.imageGrid);
        waitFor(() -> grid.getAdapter() != null);
        // The e-paper grid has two pages, and tapping position 1 must open ImageLoadActivity on
        // the second page.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageLoadActivity.class.getName(), intent.getComponent().getClassName());

        ImageLoadActivity viewer = Robolectric.buildActivity(ImageLoadActivity.class, intent).setup().get();
        SliderLayout slider = viewer.findViewById(R.id.slider);
        // The slider starts on the tapped page's large image, and moving back reaches page1. So
        // the pages sit in order and the tapped index only sets where viewing starts.
        assertEquals("http://www.lotterysambad.com/epaper/large/page2.jpg", slider.getCurrentSlider().getUrl());
        slider.movePrevPosition(false);
        assertEquals("http://www.lotterysambad.com/epaper/large/page1.jpg", slider.getCurrentSlider().getUrl());
        // Both the floating button and the home menu item must finish the viewer, so a fresh
        // viewer is built for the second check.
        viewer.findViewById(R.id.fab).performClick();
        assertTrue(viewer.isFinishing());

        ImageLoadActivity again = Robolectric.buildActivity(ImageLoadActivity.class, intent).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void anErrorStatusLeavesEachScreenStandingAndBlocksAnEmptyChoice() throws Exception {
        // Every request now gets status 500 with an empty body. Counting the latch down at once
        // lets these replies go out immediately.
        server.answer(500, "").countDown();
        HomePageActivity today = open("today");
        // oldpagetwo and ResultFragment are placed with the arguments they would get in the app,
        // so their own requests also meet the error.
        HomePageActivity old = show(new oldpagetwo(), "date", YESTERDAY).get();
        HomePageActivity todayFiles = show(new ResultFragment(), "status", "today", "date", TODAY, "lname", "Dear Morning").get();
        HomePageActivity oldFiles = show(new ResultFragment(), "status", "old", "date", YESTERDAY, "lname", "Dear Day").get();
        HomePageActivity epaper = open("epaper");
        subscribe(open("subscribe"));
        // Called before any assertion so the failed replies have been handled by every screen.
        settle();

        // With an error reply the spinners stay without choices. Clicking must keep each fragment
        // in place and mark its spinner rather than move on.
        today.findViewById(R.id.resultButton).performClick();
        old.findViewById(R.id.oldButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(today.getFragmentManager().findFragmentById(R.id.manageContainer) instanceof TodayFragment);
        assertEquals(R.drawable.style_error, style(today.findViewById(R.id.resultSpinner)));
        assertTrue(old.getFragmentManager().findFragmentById(R.id.manageContainer) instanceof oldpagetwo);
        assertEquals(R.drawable.style_error, style(old.findViewById(R.id.oldSpinner)));
        // Both file-list screens must show nofileText when their list request fails.
        for (HomePageActivity files : new HomePageActivity[]{todayFiles, oldFiles}) {
            assertEquals(View.VISIBLE, files.findViewById(R.id.nofileText).getVisibility());
        }
        // A failed e-paper request leaves the grid without an adapter, and a failed subscription
        // must not show the success toast.
        assertNull(((GridView) epaper.findViewById(R.id.imageGrid)).getAdapter());
        assertFalse(ShadowToast.showedToast(" Subscribe Request sent.."));
    }

    @Test
    public void leavingAScreenBeforeItsReplyArrivesCrashesNothing() throws Exception {
        // One body, with an empty result list and a msg field, fits the list screens and the
        // subscription reply alike.
        CountDownLatch replies = server.answer(200, "{\"result\":[],\"msg\":\"ok\"}");
        ActivityController<HomePageActivity> subscribe = screen("subscribe");
        subscribe(subscribe.get());
        subscribe.pause().stop().destroy();
        screen("today").pause().stop().destroy();
        screen("epaper").pause().stop().destroy();
        show(new oldpagetwo(), "date", YESTERDAY).pause().stop().destroy();
        show(new ResultFragment(), "status", "today", "date", TODAY, "lname", "Dear Morning").pause().stop().destroy();
        show(new ResultFragment(), "status", "old", "date", YESTERDAY, "lname", "Dear Day").pause().stop().destroy();
        // The held replies are released only after every screen has been destroyed. The test
        // passes if their late callbacks throw nothing.
        replies.countDown();
        settle();
    }

    /** Puts a fragment with these arguments in the screen's container, as the app's own steps do. */
    private static ActivityController<HomePageActivity> show(Fragment fragment, String... arguments) {
        ActivityController<HomePageActivity> screen = screen("none");
        Bundle bundle = new Bundle();
        // Arguments alternate key and value, so ("date", YESTERDAY) becomes one bundle entry. An
        // odd count throws on the last key.
        for (int i = 0; i < arguments.length; i += 2) {
            bundle.putString(arguments[i], arguments[i + 1]);
        }
        fragment.setArguments(bundle);
        // The commit runs asynchronously, so the main looper is idled to attach the fragment and
        // start it before the caller uses it.
        screen.get().getFragmentManager().beginTransaction().replace(R.id.manageContainer, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Fills a valid form with a ten-digit phone and submits it. These are the values the post test
     * expects in subscribers.txt.
     */
    private static void subscribe(HomePageActivity activity) {
        ((EditText) activity.findViewById(R.id.subscribeNameText)).setText("Asha Das");
        ((EditText) activity.findViewById(R.id.subscribeMailText)).setText("Kolkata");
        ((EditText) activity.findViewById(R.id.subscribePhoneText)).setText("9876543210");
        activity.findViewById(R.id.subscribeButton).performClick();
    }

    /**
     * Checks the count and each item by position, so an extra entry or a reordered one fails.
     */
    private static void assertItems(Adapter adapter, String... items) {
        assertEquals(items.length, adapter.getCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], adapter.getItem(i));
        }
    }

    /**
     * Waits for the file list, checks that its first row shows the expected name, and taps it. The
     * DownloadActivity intent must carry that name as fname and the given days value, for example
     * DE plus TODAY with "today".
     */
    private static void assertOpensFile(HomePageActivity activity, String file, String days) throws Exception {
        ListView list = activity.findViewById(R.id.filesList);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(file, ((TextView) row.findViewById(R.id.madaptTextview)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getStringExtra("fname"));
        assertEquals(days, intent.getStringExtra("days"));
    }
}
