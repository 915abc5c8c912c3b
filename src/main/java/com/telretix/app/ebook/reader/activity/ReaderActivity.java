/*
 * Reader screen that renders the stored PDF page by page with the platform PdfRenderer. onCreate
 * loads the model from EbookHawk, opens the renderer on the model's stored path and shows the
 * remembered page. showPage renders one page into a screen-wide bitmap and saves the index back to
 * EbookHawk, so reopening resumes there. Any failure to find, open or render the file switches to
 * the error view. The renderer and its file descriptor stay open for the activity's life and are
 * closed together in onDestroy.
 */
package com.telretix.app.ebook.reader.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telretix.app.R;
import com.telretix.app.ebook.Model.EbookBaseModel;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.utils.RatingDialog;

import java.io.File;
import java.util.Locale;

/**
 * Reads the downloaded e-book that EbookHawk.getEbookModel() names (no extras), one PDF page at a
 * time, and remembers the last page read. When the package screen asked for a review, leaving the
 * reader offers the rating dialog once.
 */
public class ReaderActivity extends AppCompatActivity implements RatingDialog.RatingDialogInterface {

    private ImageView pageImage;
    private TextView pageLabel, errorText, prevButton, nextButton;
    private EbookBaseModel ebookModel;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;
    /**
     * Zero-based index of the page on screen; the prev and next buttons step from it.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_reader);

        TextView title = findViewById(R.id.txt_actionbar_title);
        findViewById(R.id.icon_view).setOnClickListener(v -> onBackPressed());
        pageImage = findViewById(R.id.img_reader_page);
        pageLabel = findViewById(R.id.txt_reader_page);
        errorText = findViewById(R.id.txt_reader_error);
        prevButton = findViewById(R.id.btn_reader_prev);
        nextButton = findViewById(R.id.btn_reader_next);

        ebookModel = EbookHawk.getEbookModel();
        if (ebookModel == null || ebookModel.getEbook() == null) {
            showError();
            // Returning here skips wiring the page buttons, which showError has already disabled.
            return;
        }
        title.setText(ebookModel.getEbook().getTitle());

        prevButton.setOnClickListener(v -> showPage(currentPage - 1));
        nextButton.setOnClickListener(v -> showPage(currentPage + 1));

        if (openRenderer()) {
            int lastPage = EbookHawk.getLastReadPageIfDownloaded(ebookModel);
            // getLastReadPageIfDownloaded gives -1 when no page is recorded or the file is gone,
            // and Math.max turns that into the first page.
            showPage(Math.max(lastPage, 0));
        } else {
            showError();
        }
    }

    private boolean openRenderer() {
        String storedPath = ebookModel.getEbook().getStoredPath();
        if (storedPath == null) {
            return false;
        }
        File file = new File(storedPath);
        if (!file.exists()) {
            return false;
        }
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            // A PDF with no pages counts as unreadable and leads to the error view.
            return pdfRenderer.getPageCount() > 0;
        } catch (Exception | LinkageError e) {
            // Not a readable PDF, or no PDF renderer on this platform.
            closeRenderer();
            return false;
        }
    }

    private void showPage(int index) {
        if (pdfRenderer == null) {
            return;
        }
        int pageCount = pdfRenderer.getPageCount();
        // Out-of-range requests are ignored, which also covers prev and next clicks at either end.
        if (index < 0 || index >= pageCount) {
            return;
        }
        // PdfRenderer allows one open page at a time; try-with-resources closes it before the next
        // page is opened.
        try (PdfRenderer.Page page = pdfRenderer.openPage(index)) {
            int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
            // The height keeps the page's aspect ratio at screen width, e.g. a 612 x 792 page on a
            // 1080-pixel screen gives 1080 * 792 / 612 = 1397 pixels. Both Math.max guards prevent
            // a zero size.
            int height = Math.max((int) ((float) width * page.getHeight() / Math.max(page.getWidth(), 1)), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // render draws only the page content, so the bitmap is filled white first to give
            // transparent areas a paper background.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageImage.setImageBitmap(bitmap);
        } catch (Exception | LinkageError e) {
            showError();
            // Returning before the state updates keeps currentPage and the saved page at the last
            // page shown.
            return;
        }
        currentPage = index;
        // Shown one-based, e.g. index 0 of 12 pages reads "1 / 12".
        pageLabel.setText(String.format(Locale.ENGLISH, "%d / %d", index + 1, pageCount));
        prevButton.setEnabled(index > 0);
        nextButton.setEnabled(index < pageCount - 1);
        // Saved each time a page is shown, with the path from the model, so EbookHawk's downloaded
        // check keeps matching.
        EbookHawk.setLastReadPage(ebookModel.getEbookId(), index, ebookModel.getEbook().getStoredPath());
    }

    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        pageImage.setVisibility(View.GONE);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // The first back press with the flag set shows the rating dialog and clears the flag, so
        // the next press leaves the reader.
        if (EbookHawk.isReviewPopupShow() && ebookModel != null && ebookModel.getPackageId() != null) {
            EbookHawk.setReviewPopupShow(false);
            new RatingDialog(this, this).showDialog(String.valueOf(ebookModel.getPackageId()), "ebook");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSubmitSuccess() {
        // Recorded only when the dialog reports a successful submit.
        EbookHawk.setUserRated(true);
    }

    private void closeRenderer() {
        try {
            // The renderer is closed before the descriptor it reads from. Close errors are ignored
            // because both objects are discarded anyway.
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (Exception ignored) {
        }
        pdfRenderer = null;
        fileDescriptor = null;
    }

    @Override
    protected void onDestroy() {
        closeRenderer();
        super.onDestroy();
    }
}
