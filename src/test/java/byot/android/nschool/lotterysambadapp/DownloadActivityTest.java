/*
 * Robolectric tests for DownloadActivity, which is opened by an Intent carrying the fname and days
 * extras. The tests check that the WebView loads the file through an embedded document viewer,
 * under results or old_results depending on days. They check that the download button queues one
 * DownloadManager request saved under Download/LotterySambad. Only the completion broadcast for
 * that request's id posts notification 455 and a toast. A last test checks that storage permission
 * is asked for on start and that a download goes through only after the grant arrives.
 */
package byot.android.nschool.lotterysambadapp;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the WebView has loaded and any permission request
     * has been made before the caller looks.
     */
    private ActivityController<DownloadActivity> open(String fname, String days) {
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("fname", fname).putExtra("days", days);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void showsTodaysOrOldFileThroughTheViewer() {
        // The days value "today" maps to the results folder and "old" maps to old_results. Both
        // are appended to the same viewer prefix, after the file name's folder.
        String viewer = "https://docs.google.com/gview?embedded=true&url=http://www.lotterysambad.com/";
        WebView today = open("DM1", "today").get().findViewById(R.id.webview);
        assertEquals(viewer + "results/DM1", shadowOf(today).getLastLoadedUrl());
        WebView old = open("DD1", "old").get().findViewById(R.id.webview);
        assertEquals(viewer + "old_results/DD1", shadowOf(old).getLastLoadedUrl());
    }

    @Test
    public void downloadsTheFileAndNotifiesWhenItsRequestCompletes() {
        // Granting first lets the click go straight to the download instead of asking for
        // permission, which the last test covers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity activity = open("DM1", "today").get();
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals(1, downloads().getRequestCount()); // the shadow numbers requests from 0
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(Uri.parse("http://www.lotterysambad.com/results/DM1"), request.getUri());
        // Only the last three path segments are compared, because the storage root in front of
        // them depends on the environment.
        List<String> saved = request.getDestination().getPathSegments();
        assertEquals(Arrays.asList("Download", "LotterySambad", "DM1.pdf"), saved.subList(saved.size() - 3, saved.size()));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id the shadow gave the only request, so this broadcast counts as that
        // download finishing.
        complete(0);
        Notification done = shadowOf(notifications).getNotification(455);
        assertEquals("File Downloaded..", shadowOf(done).getContentText());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(done.contentIntent).getSavedIntent().getAction());
        assertEquals("File Successfully Downloaded...", ShadowToast.getTextOfLatestToast());

        // Clearing notifications first lets the null check below show that an unmatched id posts
        // nothing. The toast count staying at 1 shows the same for toasts.
        notifications.cancelAll();
        complete(99);
        assertNull(shadowOf(notifications).getNotification(455));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * The broadcast is delivered on the main looper, so idling it runs the activity's receiver
     * before the caller asserts.
     */
    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForStorageAndDownloadsRightAfterTheGrant() {
        ActivityController<DownloadActivity> controller = open("DD1", "old");
        // The request made during setup is read back so the same permission array can be echoed
        // into the result callback.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        controller.get().findViewById(R.id.downloadButton).performClick();
        assertEquals(0, downloads().getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 with PERMISSION_GRANTED plays the system's reply. After it, the next
        // click must queue exactly one request.
        controller.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.downloadButton).performClick();
        assertEquals(1, downloads().getRequestCount());
    }
}
