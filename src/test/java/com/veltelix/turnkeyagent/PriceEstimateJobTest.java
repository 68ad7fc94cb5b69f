package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.graphics.pdf.PdfDocument;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;

import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.PropertyType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PriceEstimateJobTest.ShadowPdfDocument.class)
public class PriceEstimateJobTest {

    /**
     * The device's PDF engine (PdfDocument's native half), which the JVM lacks: it counts the
     * finished pages and writes a PDF header with one comment line per page.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        private int pages;

        @Implementation
        protected long nativeCreateDocument() {
            pages = 0;
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int pageWidth, int pageHeight,
                int contentLeft, int contentTop, int contentRight, int contentBottom) {
            return 1;
        }

        @Implementation
        protected void nativeFinishPage(long document) {
            pages++;
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            for (int i = 1; i <= pages; i++) {
                pdf.append("% page ").append(i).append('\n');
            }
            out.write(pdf.append("%%EOF\n").toString().getBytes("US-ASCII"));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    private final ArrayList<Long> recentHomes = new ArrayList<>();

    /**
     * Lists four homes near the subject in the last weeks, as other agents would: the estimate's
     * median-price forecast is drawn from the listings of the last twelve weeks.
     */
    private void listRecentHomes(ActivityAgent agent) throws Exception {
        for (int week = 0; week < 4; week++) {
            Listing listing = new Listing();
            listing.setAddress((1500 + 10 * week) + " E Camelback Rd, Phoenix, AZ 85014");
            listing.setZipCode("85014");
            listing.setLat(33.5090 + 0.0005 * week);
            listing.setLon(-112.0470);
            listing.setPrice(470000 + 5000 * week);
            listing.setBed(3);
            listing.setBath(2);
            listing.setSqft(1800);
            listing.setType(ListingType.PURCHASE);
            listing.setPropertyType(PropertyType.SINGLEFAMILY);
            listing.setSource("turnkey");
            listing.setDateListed(new Date(System.currentTimeMillis() - (long) ((7 * week + 3.5) * 86400000L)));
            recentHomes.add(ApiUtils.getAuthed(agent).postListing(listing).execute().body().getId());
        }
    }

    /** Once the last screen's answers have arrived, the homes the test listed go off the market, so other tests' comparables stay the seeded homes. */
    @After
    public void delistRecentHomes() throws Exception {
        AppRun.settle();
        AppRun.delist(recentHomes);
    }

    /**
     * The estimate is a whole-dollar figure near the subject's $489,000 and its comparables (the
     * store is shared, so other tests' listings may join the comparables).
     */
    private static void assertEstimate(String shown) {
        assertTrue(shown, shown.matches("\\$\\d{3},\\d{3}"));
        double value = Double.parseDouble(shown.substring(1).replace(",", ""));
        assertTrue(shown, value > 450000 && value < 550000);
    }

    /**
     * Job 30: the detail's investment card opens the price estimate, which shows the estimate with
     * the market of the listing's price band; "create report" then writes a two-page PDF.
     */
    @Test
    public void priceEstimateShownAndReportExported() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        listRecentHomes(agent);
        SavedListingFragment detail = AppRun.openListingDetail(agent, "1420 E Camelback Rd, Phoenix, AZ 85014");
        detail.getView().findViewById(R.id.priceEstimateLayout).performClick();
        PriceEstimateFragment2 estimate = AppRun.waitForFragment(agent, PriceEstimateFragment2.class);
        AppRun.waitFor(() -> estimate.getView() != null && estimate.getView().findViewById(R.id.buttonCreateReport) != null);

        TextView market = (TextView) estimate.getView().findViewById(R.id.textViewMarketStatus);
        // The last month of the $400,000-$499,999.99 band in FullHistorySalesListings.csv.
        assertEquals("Slightly Seller's Market", market.getText().toString());
        TextView finalPrice = (TextView) estimate.getView().findViewById(R.id.finalPrice);
        assertEstimate(finalPrice.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        estimate.getView().findViewById(R.id.buttonCreateReport).performClick();
        CreateReportFragment report = AppRun.waitForFragment(agent, CreateReportFragment.class);
        File pdf = new File(Environment.getExternalStorageDirectory(), "NewTest.pdf");
        pdf.delete();
        report.getView().findViewById(R.id.buttonCreateReport).performClick();
        assertEquals("%PDF-1.4\n% page 1\n% page 2\n%%EOF\n", new String(Files.readAllBytes(pdf.toPath()), "US-ASCII"));
    }

    /** Job 30 from the drawer: the address search finds the listing and the comps report shows its estimate. */
    @Test
    public void drawerAddressSearchShowsEstimate() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        listRecentHomes(agent);
        ListView list = (ListView) agent.findViewById(R.id.list_investment);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getItemIdAtPosition(2));
        PriceEstimateFragment search = AppRun.waitForFragment(agent, PriceEstimateFragment.class);
        ((TextView) search.getView().findViewById(R.id.autoCompleteAddressSearch)).setText("1420 E Camelback Rd, Phoenix, AZ 85014");
        search.getView().findViewById(R.id.searchButton).performClick();
        HomeValueCompsFragment comps = AppRun.waitForFragment(agent, HomeValueCompsFragment.class);
        AppRun.waitFor(() -> comps.getView() != null && comps.getView().findViewById(R.id.textViewMarketStatus) != null);
        assertEstimate("$" + ((TextView) comps.getView().findViewById(R.id.finalPrice)).getText());
        assertEquals("Slightly Seller's Market", ((TextView) comps.getView().findViewById(R.id.textViewMarketStatus)).getText().toString());
    }
}
