/*
 * Stand-in for the PDFView of barteksc's android-pdf-viewer, which no registry serves: only the
 * members the app calls. It hands rendering to the platform's PdfRenderer and shows one page at a
 * time, scaled to the view's width.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    private Bitmap page;
    private boolean doubletap = true;
    private boolean bestQuality;
    private boolean antialiasing = true;
    private boolean renderDuringScale;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void enableDoubletap(boolean enable) {
        doubletap = enable;
    }

    public void useBestQuality(boolean best) {
        bestQuality = best;
    }

    public void enableAntialiasing(boolean enable) {
        antialiasing = enable;
    }

    public void enableRenderDuringScale(boolean enable) {
        renderDuringScale = enable;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) {
            float scale = getWidth() / (float) page.getWidth();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(page, 0, 0, null);
            canvas.restore();
        }
    }

    /** The page objects ("/Type /Page", not "/Pages") a PDF file holds; 0 for a file that can't be read. */
    private static int countPages(File file) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            int count = 0;
            while (matcher.find()) count++;
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /** Renders the default page and reports the document's page count; a file without pages shows nothing. */
        public void load() {
            int pages;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pages = renderer.getPageCount();
                try (PdfRenderer.Page pdfPage = renderer.openPage(Math.min(defaultPage, pages - 1))) {
                    int density = bestQuality ? 2 : 1;
                    Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * density,
                            pdfPage.getHeight() * density, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page = bitmap;
                }
            } catch (IOException | RuntimeException e) {
                // No renderer for the file here (a host without the platform's PDF library): the
                // page stays blank, but the document's own page objects still give its count.
                page = null;
                pages = countPages(file);
                if (pages == 0) {
                    invalidate();
                    return;
                }
            }
            invalidate();
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
        }
    }
}
