/*
 * Shows a lottery result PDF in a WebView and lets the user save it with the system
 * DownloadManager. onCreate reads a file name and a "days" flag from the intent extras, picks a
 * base folder and builds one URI that both the viewer and the download request use. A button tap
 * enqueues a download and records its id in list. The onComplete receiver, registered in onCreate
 * and unregistered in onDestroy, matches completion broadcasts against that list and posts a
 * notification and a toast. Storage permission gates the button, and a grant calls recreate() so
 * that onCreate runs again.
 */
package byot.android.nschool.lotterysambadapp;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

public class DownloadActivity extends AppCompatActivity {
    private WebView webview;
    private ProgressBar progressbar;

    private DownloadManager downloadManager;
    /**
     * Id returned by the most recent enqueue call, for the request built from Download_Uri.
     */
    private long refid;
    /**
     * Set once in onCreate to the base folder plus the file name; the click listener reads it
     * later.
     */
    private Uri Download_Uri;
    /**
     * Ids of the downloads this screen waits on; onComplete removes them as they finish.
     */
    private ArrayList<Long> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        Button btn = findViewById(R.id.downloadButton);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() returns null when it has none
        // and these calls would then throw.
        final String filename = extras.getString("fname");
        String days = extras.getString("days");

        final String baseURL;
        // days must not be null, because a switch on a null String throws NullPointerException;
        // any value other than "today", for example "week", falls through to the old results
        // folder.
        switch (days) {
            case "old":
                baseURL = "http://www.lotterysambad.com/old_results/";
                break;

            case "today":
                baseURL = "http://www.lotterysambad.com/results/";
                break;
            default:
                baseURL = "http://www.lotterysambad.com/old_results/";
        }


        webview = findViewById(R.id.webview);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setBuiltInZoomControls(true);
        progressbar = findViewById(R.id.progressbar);
        webview.getSettings().setJavaScriptEnabled(true);
        // The remote path uses filename exactly as given, while the title, description and saved
        // file all add ".pdf" to it.
        Download_Uri = Uri.parse(baseURL + filename);

        // the PDF is shown through the Google Docs viewer
        String viewurl="https://docs.google.com/gview?embedded=true&url=" + Download_Uri;
         webview.loadUrl(viewurl);
        Log.d("Dog",viewurl+"");
        Log.d("Dogs",Download_Uri+"");

        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setDomStorageEnabled(true);
        // Hides the progress bar once the first page finishes; nothing in this class makes it
        // visible again.
        webview.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });

        // The filter matches every download completion in the system, not only this screen's, so
        // onComplete must check ids itself.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        // The click listener is attached only if permission is already held at creation. A grant
        // given later recreates the screen, which attaches it then.
        if (isStoragePermissionGranted()) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing here forgets the ids of earlier taps, so only the latest enqueued
                    // download can trigger the notification.
                    list.clear();


                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    // Wi-Fi or mobile data are both allowed, but roaming is not, so the download
                    // waits while the phone is roaming.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("GadgetSaint Downloading " + filename + ".pdf");
                    request.setDescription("Downloading " + filename + ".pdf");
                    request.setVisibleInDownloadsUi(true);
                    // Saves into the public Downloads directory, under a LotterySambad subfolder,
                    // as the file name plus ".pdf".
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/LotterySambad/" + "/" + filename + ".pdf");

                    // enqueue returns at once with an id; the transfer runs in the system service
                    // and reports back through onComplete.
                    refid = downloadManager.enqueue(request);
                    Log.e("OUT", refid + "");
                    list.add(refid);
                }
            });
        }
    }

    /**
     * Returns true when write permission is already held, or below API 23 where it is granted at
     * install. Otherwise it asks with request code 1 and returns false, and the answer arrives
     * later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Kept as a field so the same instance can be both registered and unregistered.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        public void onReceive(Context ctxt, Intent intent) {

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The long argument boxes to Long, so this removes by value, not by index. An unknown
            // id, including -1, leaves the list unchanged and posts nothing.
            // if this screen's request was removed and list is empty means all downloads completed
            if (list.remove(downloadId) && list.isEmpty()) {

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DownloadActivity.this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle("LotterySambad")
                        .setContentText("File Downloaded..");
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Tapping the notification opens the system list of downloads rather than the
                // saved file itself.
                Intent inten = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent contentIntent = PendingIntent.getActivity(DownloadActivity.this,
                        0, inten, 0);

                mBuilder.setContentIntent(contentIntent);

                // The fixed id 455 means a later completion replaces the earlier notification
                // instead of adding a second one.
                mNotificationManager.notify(455, mBuilder.build());

                Toast.makeText(DownloadActivity.this,"File Successfully Downloaded...",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; after this, downloads still finish in the
        // system service, but this screen no longer sees them.
        unregisterReceiver(onComplete);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant recreates the screen, so a fresh onCreate finds the permission and attaches
        // the click listener; a denial leaves the button without one.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }

    }


}
