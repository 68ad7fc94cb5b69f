/*
 * Shows a create-report button. When tapped, it logs an analytics event and writes a two-page PDF
 * through PdfExporter's static methods. Page content comes from static fields, four bitmaps and
 * one card per page, plus a location id; this class reads these fields but never assigns them.
 * onCreateView only wires the button to CreateReportClickListener.
 */
package com.veltelix.turnkeyagent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.Card.ContainerCard;

public final class CreateReportFragment
  extends BaseFragment {
  private Button createButton;
  private TextView remainingText;
  private PdfExporter reportBuilder = new PdfExporter();

  /**
   * Bitmaps 1 to 4 fill the first page with cardSlotOne, and bitmaps 5 to 8 fill the second with
   * cardSlotTwo, in the order passed to drawQuadrants.
   */
  static Bitmap reportBitmap1;
  static Bitmap reportBitmap2;
  static Bitmap reportBitmap3;
  static Bitmap reportBitmap4;
  static Bitmap reportBitmap5;
  static Bitmap reportBitmap6;
  static Bitmap reportBitmap7;
  static Bitmap reportBitmap8;
  static ContainerCard cardSlotOne;
  static ContainerCard cardSlotTwo;
  static long locationId;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_create_report, container, false);
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);

    remainingText = (TextView) root.findViewById(R.id.textViewReportsRemaining);
    createButton = (Button) root.findViewById(R.id.buttonCreateReport);

    createButton.setOnClickListener(new CreateReportClickListener(this));


    return root;
  }

  void createReport(){
/*
 Send Report Created Event to Firebase
  */
    final Long start = System.currentTimeMillis()/1000;
    Long item_id = ((ActivityAgent)getAgentActivity()).account.getId();
    Long location_id = CreateReportFragment.locationId;


    final FirebaseAnalytics mFirebaseAnalytics = ((AgentActivityCallbacks)getAgentActivity()).getAnalytics();

    final Bundle params = new Bundle();
    params.putString("start_date", Long.toString(start));
    params.putString("item_id", Long.toString(item_id));
    params.putString("location", Long.toString(location_id));

    mFirebaseAnalytics.logEvent("spend_virtual_currency", params);


    // saveDocument closes the shared document, so each report starts a new one.
    PdfExporter.resetDocument();

    // Each drawQuadrants call is followed by finishPage, giving one page per call and two pages in
    // all.
    PdfExporter.drawQuadrants(reportBitmap1, reportBitmap2, reportBitmap3, reportBitmap4, cardSlotOne);
    PdfExporter.finishPage();

    PdfExporter.drawQuadrants(reportBitmap5, reportBitmap6, reportBitmap7, reportBitmap8, cardSlotTwo);
    PdfExporter.finishPage();

    // The same fixed name is passed on every call.
    PdfExporter.saveDocument("NewTest", getAgentActivity());
  }


}
