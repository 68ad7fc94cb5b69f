/*
 * Builds one A4 colour PDF across several calls by rendering views into bitmaps and drawing them
 * onto pages kept in static state. A caller opens a page with drawPage, which stretches one view
 * over the page, or drawQuadrants, which fits four bitmaps into its quarters, then closes it with
 * finishPage before opening the next. saveDocument writes the pages to external storage and closes
 * the document, after which resetDocument must supply a fresh one before more pages are drawn. The
 * document, the open page and the page counter are shared by every caller, so calls from different
 * screens land in the same file.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This class is to provide an interface with Android's PdfDocument class
 * whereby views may be drawn into pages of a document that is
 * saved under a given filename.
 * @see PdfDocument
 */
public final class PdfExporter {

    /**
     * Page setup for each document made here: A4 media in colour with no margins, which fixes the
     * size of each page canvas.
     */
    public static PrintAttributes printAttributes = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

    /**
     * Created when the class loads, from the Facebook SDK's application context, which therefore
     * has to be available before first use.
     */
    static PrintedPdfDocument document =
            new PrintedPdfDocument(com.facebook.FacebookSdk.getApplicationContext(), printAttributes);

    /**
     * The page opened by the last draw call; finishPage closes it, and PdfDocument refuses to
     * start another while it is open.
     */
    static PdfDocument.Page currentPage;

    /**
     * Page number passed to startPage; it only grows when finishPage succeeds.
     */
    private static int pageIndex = 0;

    /**
     * Replaces the document after saveDocument has closed it; the previous document is dropped
     * without being closed here.
     */
    public static void resetDocument() {
        document = new PrintedPdfDocument(com.facebook.FacebookSdk.getApplicationContext(), printAttributes);
    }

    public static void drawQuadrants(Bitmap page1Map,
                                     Bitmap page1Image,
                                     Bitmap page1Steps,
                                     Bitmap page2Image,
                                     View view)
    {

        try {

            // Begin page 1
            currentPage = document.startPage(pageIndex);

            // Renders the view into page1Map only; the other three bitmaps are drawn as the caller
            // filled them.
            Canvas canvas = new Canvas(page1Map);
            view.draw(canvas);

            // Measure the dimensions of the view
            RectF view1Dimensions = new RectF(0, 0,
                    view.getWidth(),
                    view.getHeight());

            // The same source rectangle, sized to the view, is cut from all four bitmaps, so each
            // is read over the view's dimensions.
            Rect sourceRect1 = new Rect(0, 0, (int)view1Dimensions.width(), (int)view1Dimensions.height());

            Canvas page1Canvas = currentPage.getCanvas();

            int pageSegmentWidth  = page1Canvas.getWidth() / 2;
            int pageSegmentHeight = page1Canvas.getHeight() / 2;

            // The smaller factor lets the view fit inside one quarter of the page without
            // distortion.
            float scaleX = (float)pageSegmentWidth / view1Dimensions.width();
            float scaleY = (float)pageSegmentHeight / view1Dimensions.height();
            // center photo in page

            float scale = Math.min(scaleX, scaleY);

            // These bounds centre the scaled view on the page's midpoint, and the rectangles below
            // shift them by half a quarter each way. Example: a 600 by 800 page and a 1000 by 500
            // view give quarters of 300 by 400, scale 0.3, bounds 150 to 450 across and 325 to 475
            // down, so the top-left rectangle spans 0 to 300 by 125 to 275, centred in its
            // quarter.
            float top     = (float)pageSegmentHeight - (scale * view1Dimensions.height()) / 2f;
            float left    = (float)pageSegmentWidth - (scale * view1Dimensions.width()) / 2f;
            float right   = (float)pageSegmentWidth + (scale * view1Dimensions.width()) / 2f;
            float bottom  = (float)pageSegmentHeight + (scale * view1Dimensions.height()) / 2f;


            RectF view1TopLeft = new RectF(
                    left - pageSegmentWidth / 2f,
                    top - pageSegmentHeight / 2f,
                    right - pageSegmentWidth / 2f,
                    bottom - pageSegmentHeight / 2f);

            RectF view1TopRight = new RectF(
                    left + pageSegmentWidth / 2f,
                    top - pageSegmentHeight / 2f,
                    right + pageSegmentWidth / 2f,
                    bottom - pageSegmentHeight / 2f);

            RectF view1BottomLeft = new RectF(
                    left - pageSegmentWidth / 2f,
                    top + pageSegmentHeight / 2f,
                    right - pageSegmentWidth / 2f,
                    bottom + pageSegmentHeight / 2f);

            RectF view1BottomRight = new RectF(
                    left + pageSegmentWidth / 2f,
                    top + pageSegmentHeight / 2f,
                    right + pageSegmentWidth / 2f,
                    bottom + pageSegmentHeight / 2f);

            // The four bitmaps fill the quarters in reading order: top left, top right, bottom
            // left, bottom right.
            page1Canvas.drawBitmap(page1Map, sourceRect1, view1TopLeft, null);
            page1Canvas.drawBitmap(page1Image, sourceRect1, view1TopRight, null);
            page1Canvas.drawBitmap(page1Steps, sourceRect1, view1BottomLeft, null);
            page1Canvas.drawBitmap(page2Image, sourceRect1, view1BottomRight, null);

        }
        catch (Exception e) {
            // Failures, such as starting a page while one is still open, are only logged; the
            // caller is not told.
            Log.d("Fail draw canvas", e.getMessage());
        }

    }

    /**
     * Starts a page, renders the view into bitmap and draws it across the page. The page stays open
     * until finishPage is called.
     */
    public static void drawPage(Bitmap bitmap, View view) {

        try {

            // Begin page
            currentPage = document.startPage(pageIndex);

            // bitmap must be at least as large as the view, because the source rectangle is taken
            // from the view's size.
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Measure the dimensions of the view
            RectF viewDimensions = new RectF(0, 0,
                    view.getWidth(),
                    view.getHeight());

            Rect sourceRect = new Rect(0, 0, (int)viewDimensions.width(), (int)viewDimensions.height());

            Canvas pageCanvas = currentPage.getCanvas();

            float pageWidth  = pageCanvas.getWidth();
            float pageHeight = pageCanvas.getHeight();

            float scaleX = pageWidth / viewDimensions.width();
            float scaleY = pageHeight / viewDimensions.height();

            float scale = Math.min(scaleX, scaleY);

            float left    = pageWidth - (scale * viewDimensions.width()) / 2f;
            float top     = pageHeight - (scale * viewDimensions.height()) / 2f;
            float right   = pageWidth + (scale * viewDimensions.width()) / 2f;
            float bottom  = pageHeight + (scale * viewDimensions.height()) / 2f;

            // the view is stretched over the whole page
            RectF viewRect = new RectF(
                    0,
                    0,
                    pageWidth,
                    pageHeight);

            // The destination covers the whole page, so the view is stretched to the page's
            // proportions; a 1000 by 500 view on a 600 by 800 page is squeezed across and
            // stretched down.
            pageCanvas.drawBitmap(bitmap, sourceRect, viewRect, null);

        }
        catch (Exception e) {
            Log.d("Fail draw canvas", e.getMessage());
        }

    }

    public static void finishPage() {
        try {
            // Closes the page so its content joins the document; if this throws, pageIndex is not
            // advanced and the next page reuses the number.
            document.finishPage(currentPage);
            pageIndex++;
        }
        catch (Exception e) {
            Log.d("fail finish page", e.getMessage());
        }
    }

    public static void saveDocument(String fileName, Activity activity) {

        // Both AppUtils.checkPdfPermission and the WRITE_EXTERNAL_STORAGE grant must pass;
        // otherwise nothing is written and nothing is logged.
        try {

            // checks for write permissions before attempting to save file
            if(AppUtils.checkPdfPermission(com.facebook.FacebookSdk.getApplicationContext(), activity) &&
                    (ContextCompat.checkSelfPermission(com.facebook.FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) ) {
                // Saved at the external storage root as the given name plus .pdf, replacing any
                // file of that name.
                File file = new File(Environment.getExternalStorageDirectory().getPath(), fileName + ".pdf");
                // try-with-resources closes the stream even if writeTo throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                }
            }
        } catch (Exception e) {
            Log.d("Fail write document", e.getMessage());
        }

        // Runs whether or not the file was written, so unsaved pages are lost and resetDocument is
        // needed before drawing again.
        document.close();

    }

}
