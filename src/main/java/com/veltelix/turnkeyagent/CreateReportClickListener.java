/*
 * Forwards a tap on the create-report button to CreateReportFragment.createReport, which builds
 * and saves the PDF.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CreateReportClickListener implements View.OnClickListener {
  private final CreateReportFragment fragment;

  @Override
  public void onClick(View v) {
    fragment.createReport();
  }

  CreateReportClickListener(CreateReportFragment fragment) {
    this.fragment = fragment;
  }
}
