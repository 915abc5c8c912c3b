package com.telretix.app;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EbookPdfProbeTest {
    @Test
    public void probe() throws Exception {
        File f = File.createTempFile("probe", ".pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes());
        }
        try {
            PdfRenderer r = new PdfRenderer(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
            System.out.println("PROBE count=" + r.getPageCount());
            PdfRenderer.Page p = r.openPage(0);
            System.out.println("PROBE page w=" + p.getWidth() + " h=" + p.getHeight());
            Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            p.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            System.out.println("PROBE rendered");
        } catch (Throwable t) {
            System.out.println("PROBE threw " + t);
            t.printStackTrace(System.out);
        }
    }
}
