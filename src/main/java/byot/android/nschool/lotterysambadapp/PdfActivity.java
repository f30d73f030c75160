package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

/**
 * Shows a PDF from the assets, or one the user picks, at pageNumber. The generated subclasses set
 * activity_pdflayout, bind pdfView, call afterViews(), and keep uri and pageNumber across a
 * rotation.
 */
abstract class PdfActivity extends AppCompatActivity implements OnPageChangeListener {
    PDFView pdfView;
    Uri uri;
    Integer pageNumber = 0;
    private String assetFileName;

    PdfActivity(String assetFileName) {
        this.assetFileName = assetFileName;
    }

    void afterViews() {
        PDFView.Configurator configurator = uri == null ? pdfView.fromAsset(assetFileName) : pdfView.fromUri(uri);
        configurator.defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    }

    void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(intent, 42);
    }

    void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            uri = data.getData();
            pageNumber = 0;
            afterViews();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }
}
