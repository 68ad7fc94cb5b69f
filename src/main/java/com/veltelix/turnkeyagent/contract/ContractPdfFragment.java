/*
 * Renders an eleven-page contract from HTML assets into a PDF, one page at a time, through a
 * WebView. Each page is loaded into the WebView. When loading finishes, a runnable posted 100 ms
 * later captures the fragment's view as a bitmap and adds it to PdfExporter's static document. It
 * then either loads the next page or, after the last, saves the document and hands its path to the
 * parent ReviewOfferFragment. Before loading, each page after the first has its contractNames.csv
 * placeholders replaced with values from reflected offer methods, gets a generated script that
 * ticks checkboxes from the offer's codes, and has its signature and initials tokens filled. The
 * offer, signature and initials live in static fields set by newInstance, while pageIndex and html
 * are shared by the load callback and the fill methods.
 */
package com.veltelix.turnkeyagent.contract;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.AppUtils;
import com.veltelix.turnkeyagent.BaseFragment;
import com.veltelix.turnkeyagent.PdfExporter;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.ReviewOfferFragment;
import com.veltelix.turnkeycore.Model.MakeOfferModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class ContractPdfFragment extends BaseFragment {
    Context context;
    WebView webView;
    String html;
    private PdfExporter pdfWriter = new PdfExporter();
    /**
     * These are static, so newInstance must run before onCreateView, and every instance sees
     * whatever values were passed to newInstance most recently.
     */
    static MakeOfferModel offer;
    static String signature = "";
    static String initials = "";
    /**
     * Hold the pending capture, so that each page finish can cancel the earlier one before posting
     * its own.
     */
    Runnable pageLoadRunnable;
    Handler handler;

    /**
     * Index into pageUrls of the page now loaded. It starts at 0 for resPage1.html and grows by
     * one per capture, reaching pageUrls.size() once every page is drawn.
     */
    int pageIndex = 0;
    /**
     * Set once the document is saved; after that, page finishes schedule no capture, so later
     * loads add no pages.
     */
    boolean pageLoaded = false;

    ArrayList<String> pageUrls = new ArrayList<String>();
    
    String pdfPath = "";
    
    /**
     * Filled in onCreateView and searched by fillContractFields for each placeholder.
     */
    ArrayList<Method> offerMethods = new ArrayList<Method>();

    /**
     * The bundle stays empty: the offer, signature and initials go into static fields, not into
     * the fragment arguments.
     */
    public static ContractPdfFragment newInstance(MakeOfferModel _offer, String _signature, String _initials) {
        Bundle args = new Bundle();
        offer = _offer;
        signature = _signature;
        initials = _initials;

        ContractPdfFragment fragment = new ContractPdfFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, 
            final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contract_pdf, container, false);
        super.onCreate(savedInstanceState);
        
        // getMethods returns only public methods, inherited ones included, so any public getter of
        // the offer can match a placeholder.
        for (Method m : offer.getClass().getMethods()) {
            offerMethods.add(m);
        }
        
        // Builds eleven paths, resPage1.html to resPage11.html, so index i holds page i+1.
        for (int i = 0; i < 11; i++) {
            pageUrls.add("html/resPage" + String.valueOf(i+1) + ".html");
        }

        context = this.getHostContext();
        
        webView = (WebView) rootView.findViewById(R.id.webViewContract);
        // The first page is loaded as read, with no field, script, signature or initials
        // substitution; that work happens only for later pages, in the load callback.
        html = readAsset(pageUrls.get(pageIndex));

        // The exporter's document is static, so it is reset before the first capture; each capture
        // then draws and finishes one page, and the last one saves.
        PdfExporter.resetDocument();
        loadHtml(html);

        return rootView;
    }

    /**
     * Lines are joined with no separator, so line breaks vanish: lines "a" and "b" give "ab". If
     * opening or reading fails, the message goes to Crashlytics and whatever was read so far,
     * possibly nothing, is returned.
     */
    final String readAsset(String path) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getAssets().open(path);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
        return buf.toString();
    }

    /**
     * JavaScript is enabled so the onPageLoad script injected into later pages can run. Each call
     * installs a new WebViewClient in place of the previous one.
     */
    public final void loadHtml(String fileData){
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Debounce: each finish cancels the pending capture and posts a fresh one 100 ms
                // out, so a capture runs only after a finish that no later finish follows within
                // that delay.
                if(!pageLoaded) {
                    if (handler != null) {
                        handler.removeCallbacks(pageLoadRunnable);
                    }
                    handler = new Handler();
                    pageLoadRunnable = new Runnable(){
                        public void run(){
                            // If the fragment's view is gone, nothing is captured, pageIndex stays
                            // put and no further page is loaded.
                            if (getView() == null) {
                                return;
                            }
                            webView.setDrawingCacheEnabled(true);
                            // The page is captured from the fragment's view, which the layout sizes
                            // and which draws the WebView filling it.
                            Bitmap bitmap = AppUtils.captureView(getView(), context);
                            webView.setDrawingCacheEnabled(false);

                            // Adds the captured bitmap as the next document page, once per loaded
                            // page.
                            PdfExporter.drawPage(bitmap, getView());
                            PdfExporter
                            .finishPage();
                            webView.loadUrl("about:blank");
                            
                            // After this increment, pageIndex names the page about to load:
                            // capturing resPage1 at index 0 leads to loading index 1, resPage2.
                            pageIndex++;
                            
                            // With 11 URLs, the eleventh capture brings pageIndex to 11 and ends
                            // the run.
                            if (pageIndex == pageUrls.size()) {
                            	PdfExporter.saveDocument("ContractPdf", getHostContext());
    							// The path given to the parent is built here as the external
    							// storage root plus /ContractPdf.pdf, the same name passed to
    							// saveDocument.
    							pdfPath = Environment.getExternalStorageDirectory().getPath() + "/ContractPdf.pdf";
                            	
                            	// pageLoaded stops further captures. The parent fragment must be a
                            	// ReviewOfferFragment, or the cast below throws
                            	// ClassCastException.
                            	pageLoaded = true;
    							handler.removeCallbacks(pageLoadRunnable);
    							Toast.makeText(context, "Contract Created!", Toast.LENGTH_SHORT).show();
    							((ReviewOfferFragment)getParentFragment()).showContractPreview(pdfPath);
                            } else {
                            	// All filling works on the shared html field in this order: csv
                            	// placeholders first, then the checkbox script, then the signature
                            	// and initials tokens, before the page is loaded.
                            	html = readAsset(pageUrls.get(pageIndex));
                            	
                            	fillContractFields();
                            	
                            	// Set to 1 before the script is built, so at pageIndex 1 the
                            	// as-identified test in buildPageScript always passes.
                            	offer.setCheckboxAsIdentified(1);
                            	
                            	html = html.replace("#TKREPLACESCRIPT", buildPageScript());
                            	html = html.replace("#TKSig", signature);
                            	html = html.replace("#TKInit", initials);
                            	
                            	// The pending runnable is dropped, and the next page is loaded;
                            	// its finish schedules the next capture.
                            	handler.removeCallbacks(pageLoadRunnable);
                                loadHtml(html);
                            }
                        }
                        
                    };
                    handler.postDelayed(pageLoadRunnable, 100);
                }
            }
        });

        // The asset base URL lets relative references in each page resolve to files under assets.
        webView.loadDataWithBaseURL("file:///android_asset/", fileData, mimeType, 
                encoding, null);
    }

    /**
     * Reads one placeholder per csv line and strips ">#TK" to get a key. It replaces every
     * occurrence of that line in html with ">" plus the String returned by the first offer method
     * whose signature contains the key. Lines that match no method are left in the page unchanged.
     * Open or read failures are printed and end the fill early.
     */
    void fillContractFields() {
    	AssetManager manager = this.context.getAssets();
    	
    	try {
    		InputStream instream = manager.open("contractNames.csv");

    		//create a buffered reader to read the data of the csv file   
    		BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream, Charset.forName("UTF-8")));
    		String line = "";

    		while ((line = buffreader.readLine()) != null) {
    			for (Method m : offerMethods) {
    				// Method.toString gives the whole signature (modifiers, return type, declaring
    				// class and name), so the key is matched, ignoring case, against all of it.
    				// For example, ">#TKPrice" gives the key "price", which can match any method
    				// whose signature text contains "price".
    				if(m.toString().toLowerCase().contains(line.replace(">#TK", "").toLowerCase())) {
    					try {
    						// The cast throws for a non-String return and invoke throws for
    						// methods that need arguments. Both are logged and the search goes on
    						// to the next matching method. A null result gives ">null".
    						String mRep = ">" + (String) m.invoke(offer);

    						html = html.replace(line, mRep);
    						
    						// For description keys, every literal "Description" in the page is
    						// removed as well.
    						if (line.replace(">#TK", "").toLowerCase().contains("description")) {
    							html = html.replace("Description", "");
    						}
    						
    						// Only the first method that returns without an exception is used for
    						// each line.
    						break;
    					} catch (Exception e) {
    						Log.d("Fail replace string", e.getMessage());
    					}
    				}
    			}
    		}
    		buffreader.close();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    }

    /**
     * Builds JavaScript defining onPageLoad, which ticks checkboxes by element id for the page at
     * pageIndex, and registers it for the window load event. Indices 5, 8 and 9 get an empty
     * function.
     */
    String buildPageScript() {
    	String script = " function onPageLoad() {";
    	
    	if (pageIndex == 1) {
    		if (offer.getCheckboxAsIdentified() == 1) {
    			script += "document.getElementById(\"#TKAsIdentifiedBox\").checked = true; ";
    		}

    		// Earnest money codes: 0 personal check, 1 wire transfer, 2 other; any other value
    		// ticks none of these.
    		if (offer.getEarnestMoney() == 0) {
    			script += "document.getElementById(\"#TKEarnestMoneyPersonalCheck\").checked = true; ";
    		}

    		if (offer.getEarnestMoney() == 1) {
    			script += "document.getElementById(\"#TKEarnestMoneyWireTransfer\").checked = true; ";
    		}

    		if (offer.getEarnestMoney() == 2) {
    			script += "document.getElementById(\"#TKEarnestMoneyOther\").checked = true; ";
    		}

    		// Deposit codes: 0 escrow company, 1 broker trust.
    		if (offer.getOfferDeposited() == 0) {
    			script += "document.getElementById(\"#TKEarnestMoneyEscrowCompany\").checked = true; ";
    		}

    		if (offer.getOfferDeposited() == 1) {
    			script += "document.getElementById(\"#TKEarnestMoneyBrokerTrust\").checked = true; ";
    		}

    		if (offer.getCheckboxCheckForKeys() == 1) {
    			script += "document.getElementById(\"#TKCheckForKeys\").checked = true; ";
    		}

    		if (offer.getCheckboxAdditionalClause() == 1) {
    			script += "document.getElementById(\"#TKAdditionalClause\").checked = true; ";
    		}

    		if (offer.getCheckboxBuyerContingency() == 1) {
    			script += "document.getElementById(\"#TKBuyerContingency\").checked = true; ";
    		}

    		if (offer.getCheckboxWaterWell() == 1) {
    			script += "document.getElementById(\"#TKDomesticWaterWell\").checked = true; ";
    		}

    		if (offer.getCheckboxHOA() == 1) {
    			script += "document.getElementById(\"#TKHOA\").checked = true; ";
    		}

    		if (offer.getCheckboxLeadBasedPaint() == 1) {
    			script += "document.getElementById(\"#TKLeadBasedPaintDisclosure\").checked = true; ";
    		}

    		if (offer.getCheckboxLoanAssumption() == 1) {
    			script += "document.getElementById(\"#TKLoanAssumption\").checked = true; ";
    		}

    		if (offer.getCheckboxWasteWaterTreatment() == 1) {
    			script += "document.getElementById(\"#TKOnsiteWastewaterTreatment\").checked = true; ";
    		}

    		if (offer.getCheckboxSellerFinancing() == 1) {
    			script += "document.getElementById(\"#TKSellerFinancing\").checked = true; ";
    		}
    		
    		if (offer.getCheckboxShortSale() == 1) {
    			script += "document.getElementById(\"#TKShortSale\").checked = true; ";
    		}

    		if (offer.getCheckboxOtherAddenda() == 1) {
    			script += "document.getElementById(\"#TKOtherCheckBox\").checked = true; ";
    		}
    	}
    	
    	if (pageIndex == 2) {
    		if (offer.getFridges() == 1) {
    			script += "document.getElementById(\"#TKRefrigerator\").checked = true; ";
    		}

    		if (offer.getWashers() == 1) {
    			script += "document.getElementById(\"#TKWasher\").checked = true; ";
    		}

    		if (offer.getDryers() == 1) {
    			script += "document.getElementById(\"#TKDryer\").checked = true; ";
    		}

    		if (offer.getAboveGroundSpaHotTub() == 1) {
    			script += "document.getElementById(\"#TKAboveGroundSpaHotTub\").checked = true; ";
    		}

    		if (offer.getCustomInclusions() == 1) {
    			script += "document.getElementById(\"#TKOtherAdditionalPropertyCheckbox\").checked = true; ";
    		}
    	}
    	
    	if (pageIndex == 3) {
    		// Loan type codes: 0 conventional, 1 VA, 2 FHA, 3 USDA, 4 assumption, 5 seller
    		// carryback, 6 other.
    		if (offer.getLoanType() == 0) {
    			script += "document.getElementById(\"#TKFinancingTypeConventional\").checked = true; ";
    		}

    		if (offer.getLoanType() == 2) {
    			script += "document.getElementById(\"#TKFinancingTypeFHA\").checked = true; ";
    		}

    		if (offer.getLoanType() == 1) {
    			script += "document.getElementById(\"#TKFinancingTypeVA\").checked = true; ";
    		}

    		if (offer.getLoanType() == 3) {
    			script += "document.getElementById(\"#TKFinancingTypeUSDA\").checked = true; ";
    		}

    		if (offer.getLoanType() == 4) {
    			script += "document.getElementById(\"#TKFinancingTypeAssumption\").checked = true; ";
    		}

    		if (offer.getLoanType() == 5) {
    			script += "document.getElementById(\"#TKFinancingTypeSellerCarryback\").checked = true; ";
    		}

    		if (offer.getLoanType() == 6) {
    			script += "document.getElementById(\"#TKFinancingOther\").checked = true; ";
    		}


    		// Appraisal payer codes: 0 buyer, 1 seller, 2 other.
    		if (offer.getAppraisalPaid() == 0) {
    			script += "document.getElementById(\"#TKAppraisalFeeBuyer\").checked = true; ";
    		}

    		if (offer.getAppraisalPaid() == 1) {
    			script += "document.getElementById(\"#TKAppraisalFeeSeller\").checked = true; ";
    		}

    		if (offer.getAppraisalPaid() == 2) {
    			script += "document.getElementById(\"#TKAppraisalFeeOther\").checked = true; ";
    		}

    		if (offer.getAppraisalFeeAppliedCOE() == 1) {
    			script += "document.getElementById(\"#TKAppraisalFeeAppliedCOEYes\").checked = true; ";
    		}

    		if (offer.getAppraisalFeeAppliedCOE() == 0) {
    			script += "document.getElementById(\"#TKAppraisalFeeAppliedCOENo\").checked = true; ";
    		}
    	}
    	
    	if (pageIndex == 4) {
    		if (offer.getCheckboxProrationsAssessments() == 1) {
    			script += "document.getElementById(\"#TKProrationAssessments\").checked = true; ";
    		}

    		if (offer.getCheckboxAssessmentLiensBuyer() == 1) {
    			script += "document.getElementById(\"#TKBuyerLeadBasedPaint\").checked = true; ";
    		}

    		if (offer.getCheckboxAssessmentLiensSeller() == 1) {
    			script += "document.getElementById(\"#TKSellerLeadBasedPaint\").checked = true; ";
    		}
    	}
    	
    	if (pageIndex == 6) {
    		// Wastewater codes: 0 sewer, 1 septic, 2 alternative.
    		if (offer.getOnSiteWasteWater() == 0) {
    			script += "document.getElementById(\"#TKSewerSystem\").checked = true; ";
    		}

    		if (offer.getOnSiteWasteWater() == 1) {
    			script += "document.getElementById(\"#TKSepticSystem\").checked = true; ";
    		}

    		if (offer.getOnSiteWasteWater() == 2) {
    			script += "document.getElementById(\"#TKAlternativeSystem\").checked = true; ";
    		}
    	}
    	
    	if (pageIndex == 7) {
    		if (offer.getWarrantyPlan() == 1) {
    			script += "document.getElementById(\"#TKHomeWarranty\").checked = true; ";
    		}

    		// A warranty plan of 0 ticks the same box as HomeWarrantyPaidRejected equal to 1.
    		if (offer.getWarrantyPlan() == 0) {
    			script += "document.getElementById(\"#TKWarrantyRejectedBuyer\").checked = true; ";
    		}

    		if (offer.getCheckboxHomeWarrantyBuyer() == 1) {
    			script += "document.getElementById(\"#TKHomeWarrantyBuyer\").checked = true; ";
    		}

    		if (offer.getCheckboxHomeWarrantySeller() == 1) {
    			script += "document.getElementById(\"#TKHomeWarrantySeller\").checked = true; ";
    		}

    		// Warranty payment codes: 0 buyer, 1 seller, 2 split.
    		if (offer.getHomeWarrantyPayment() == 0) {
    			script += "document.getElementById(\"#TKWarrantyPaidBuyer\").checked = true; ";
    		}

    		if (offer.getHomeWarrantyPayment() == 1) {
    			script += "document.getElementById(\"#TKWarrantyPaidSeller\").checked = true; ";
    		}

    		if (offer.getHomeWarrantyPayment() == 2) {
    			script += "document.getElementById(\"#TKWarrantyPaidSplit\").checked = true; ";
    		}

    		if (offer.getHomeWarrantyPaidRejected() == 1) {
    			script += "document.getElementById(\"#TKWarrantyRejectedBuyer\").checked = true; ";
    		}
    	}
    	
    	// Index 10 is resPage11, the last page.
    	if (pageIndex == 10) {
    		if (offer.getCheckboxCounterOfferAttached() == 1) {
    			script += "document.getElementById(\"#TKCounterOfferAttached\").checked = true; ";
    		}

    		if (offer.getCheckboxOfferRejected() == 1) {
    			script += "document.getElementById(\"#TKOfferRejected\").checked = true; ";
    		}
    	}
    	script += "}";
    	
    	// Uses addEventListener, then attachEvent, then window.onload, whichever the page
    	// supports. For pageIndex 3 with loan type 1, the result is " function onPageLoad()
    	// {document.getElementById("#TKFinancingTypeVA").checked = true; }" followed by this
    	// registration.
    	script += "if (window.addEventListener) window.addEventListener(\"load\", onPageLoad, false); else if (window.attachEvent) window.attachEvent(\"onload\", onPageLoad); else window.onload = onPageLoad; ";
    	
        return script;
    }
}
