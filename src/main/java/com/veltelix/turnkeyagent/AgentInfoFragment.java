/*
 * Collects and submits a real-estate agent's profile during account sign-up. onCreateView fills
 * the form from the agent info held by ActivityAgent and wires the small listener classes. The
 * Next button leads to validateAndSubmit, which checks the required fields one at a time and may
 * ask about a missing lead routing email. saveAgentInfo then copies the fields into agentInfo and
 * starts AgentSubmitTask, which geocodes the office address in the background. On the UI thread
 * the task claims listings by routing email, hands the info to the activity, and either uploads
 * the chosen photo or opens AgentDetailFragment directly. The upload posts for a target URL, PUTs
 * the file bytes there, then refetches agent info, whose callback opens the detail screen.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.Entity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentInfoFragment
  extends BaseFragment {
  private String previousName = "";
  private String previousPath = "";
  /**
   * Local file path of the picked photo, set by setPhotoPath. While it is null, AgentSubmitTask
   * skips the upload and goes straight to the detail screen.
   */
  private String photoPath;
  /**
   * Created in AgentSubmitTask.onPostExecute just before the upload request and dismissed in both
   * photoUploadCallback paths.
   */
  private ProgressDialog uploadDialog;
  /**
   * Picasso instance that loads a saved photo URL in onCreateView. Any earlier instance is shut
   * down before a new one is built, and onDestroy shuts down the last one.
   */
  private Picasso picasso;
  /**
   * Set by photoUploadCallback and read at its end to decide whether to show the failure toast.
   */
  private boolean uploadFailed = false;
  private CharSequence titleText;
  /**
   * Replaced in onCreateView by the activity's own instance, so the setters in saveAgentInfo write
   * into that shared object. agentInfoCallback later replaces it again with the server copy.
   */
  private AgentInfo agentInfo = new AgentInfo();
  private Boolean brokerageFound = false;
  private Boolean brokerageSearched = false;

  /**
   * Retrofit calls onResponse for any HTTP status, so only a transport failure gives the user a
   * toast; a rejected claim passes silently.
   */
  private final Callback<Void> routingEmailClaimCallback = new Callback<Void>() {
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
      android.util.Log.e("FragmenHubMessages", t.toString());
      Toast.makeText(getActivity(), "Failed to Claim Properties", Toast.LENGTH_LONG).show();
    }
  };

  /**
   * doInBackground runs the geocode off the UI thread. onPostExecute continues on the UI thread,
   * where it can touch views and start requests.
   */
  private final class AgentSubmitTask extends AsyncTask {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {

      // When geocoding yields nothing, agentInfo keeps the typed address set by saveAgentInfo and
      // its previous latitude and longitude.
      GeocodeResult res = Geocoder.geocode(officeAddressInput.getText().toString());
      if (res != null) {
        agentInfo.setAddress(res.address);
        agentInfo.setLatitude(res.latitude);
        agentInfo.setLongitude(res.longitude);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Object o) {
      String routingEmail = leadRoutingEmailInput.getText().toString();
      // An empty routing email skips the claim. validateAndSubmit has already let the user confirm
      // proceeding without one.
      if (routingEmail.length() > 0) {
        // The claim is enqueued on its own, and its result does not affect which screen comes
        // next.
        ApiUtils.getAuthed(getActivity()).claimListingByRoutingEmail(routingEmail).enqueue(routingEmailClaimCallback);
      }
      ((ActivityAgent)getActivity()).saveAgentInfo(agentInfo);
      // now we check for a photo, if there's one, we do an upload
      if (photoPath != null) {
        // Shown before the first request starts and closed by photoUploadCallback whatever the
        // outcome.
        uploadDialog = new ProgressDialog(getActivity());
        uploadDialog.setTitle("Uploading Photos");
        uploadDialog.setIndeterminate(false);
        uploadDialog.show();
        // This request only returns where to send the file; the bytes themselves go out in
        // photoUploadCallback.
        Call<ResponseBody> postPhotoInfoCall = ApiUtils.getAuthed(getActivity()).postMyPhoto();
        postPhotoInfoCall.enqueue(photoUploadCallback);
      } else {
        // no photo to upload, go straight to the agent details
        titleText = "Create Account-Information";
        Bundle bundle = new Bundle();
        Entity entity = new Entity<>();
        entity.setValue(agentInfo);
          AgentDetailFragment fragment = AgentDetailFragment.newInstance(entity, "", "");
        // Uses the same back stack name as agentInfoCallback, so popping the back stack returns to
        // this form.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, "Agent Info").addToBackStack("Create Account").commit();
      }
    }
  }

  /**
   * OkHttp calls the PUT callbacks on a background thread, so the toast is posted to the UI
   * thread. Nothing happens once the fragment is detached and getActivity returns null.
   */
  private void showUploadResult(final boolean failed) {
    final android.app.Activity activity = getActivity();
    if (activity == null) return;
    activity.runOnUiThread(() -> Toast.makeText(activity, failed ? "Photo(s) Upload Failed.." : "Photo(s) Uploaded Successfully!", Toast.LENGTH_SHORT).show());
  }

  /**
   * On success, the response body text is taken as the upload URL and the photo bytes are PUT to
   * it. Afterwards, in every outcome, the dialog closes and agent info is fetched again so
   * agentInfoCallback can open the detail screen.
   */
  private Callback<ResponseBody> photoUploadCallback = new Callback<ResponseBody>() {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

      try {
        // A non-2xx status or a missing body counts as failure, and no PUT is attempted.
        if (response.isSuccessful() == false || response.body() == null) {
          uploadFailed = true;
        } else {

          ResponseBody body = response.body();
          // body.string() reads the whole body and closes it. An IOException thrown here lands in
          // the catch below.
          String path = body.string();
          // The Expect: 100-continue header lets the server refuse the request before the file
          // body is sent.
          Request request = new Request.Builder()
                  .url(path)
                  .method("PUT", RequestBody.create(MediaType.parse(""), AppUtils.getFileBytes(getActivity(), photoPath)))
                  .addHeader("Expect", "100-continue")
                  .build();

          // A new plain client is built for each upload, separate from the Retrofit service
          // returned by ApiUtils.
          OkHttpClient client = new OkHttpClient();
          // The PUT runs asynchronously. Its outcome is shown in its own toast and does not
          // change uploadFailed.
          client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
              e.printStackTrace();
              // Covers network errors and cancellation of the PUT.
              showUploadResult(true);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
              // The finally block closes the response body on both branches, including when the
              // IOException below is thrown out of this callback.
              try {
                if (!response.isSuccessful()) {
                  showUploadResult(true);
                  throw new IOException("Unexpected code " + response);
                }
                showUploadResult(false);
              } finally {
                response.body().close();
              }
            }
          });
          uploadFailed = false;
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        uploadFailed = true;
        uploadDialog.dismiss();
        // After reporting the exception, control falls through to the shared steps below, like the
        // other paths.
        Crashlytics.logException(ex);
      }
      uploadDialog.dismiss();
      // Runs after every onResponse outcome. The detail screen therefore opens even after a failed
      // upload, as long as the agent info request succeeds.
      ApiUtils.getAuthed(getActivity()).getMyAgentInfo().enqueue(agentInfoCallback);

      // Only failures before the PUT reach this toast; the PUT's own result comes through
      // showUploadResult.
      if (uploadFailed) {
        CharSequence text = "Photo(s) Upload Failed..";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getActivity(), text, duration);
        toast.show();
      } else {
        titleText = "Create Account-Information";
      }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
      // Logs, reports the failure and moves on to the detail screen as onResponse does.
      android.util.Log.e("", t.toString());
      Crashlytics.logException(t);
      uploadDialog.dismiss();
      showUploadResult(true);
      ApiUtils.getAuthed(getActivity()).getMyAgentInfo().enqueue(agentInfoCallback);
    }
  };

  /**
   * On a 2xx response with a body, replaces agentInfo with the server copy and opens
   * AgentDetailFragment with it. Other statuses do nothing, and transport failures show a toast.
   */
  private Callback<AgentInfo> agentInfoCallback = new Callback<AgentInfo>() {
    @Override
    public void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
      if (response.isSuccessful() && response.body() != null) {
        agentInfo = response.body();
        Bundle bundle = new Bundle();
        Entity entity = new Entity<>();
        entity.setValue(agentInfo);
        AgentDetailFragment fragment = AgentDetailFragment.newInstance(entity, "", "");
        getActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, "Agent Info").addToBackStack("Create Account").commit();
      }
    }
    @Override
    public void onFailure(Call<AgentInfo> call, Throwable t) {
      android.util.Log.e("ActivityAgent", t.toString());
      Toast.makeText(getActivity(), "Failed to get Agent Info", Toast.LENGTH_LONG).show();
    }
  };

  /**
   * Bound in onCreateView. The listeners that read these views are also attached there, so they
   * run only after the views exist.
   */
  private EditText nameInput;
  private EditText licenseInput;
  private AutoCompleteTextView brokerageInput;
  private AutoCompleteTextView officeAddressInput;


  private CircleImageView photoView;

  /**
   * detailsLayout and logoLayout trade places through the AppUtils slide calls. A visible
   * logoLayout means the photo screen is open, which onBackPressed checks.
   */
  private LinearLayout detailsLayout;
  private LinearLayout logoLayout;
  private TextView leadRoutingEmailHelp;
  private EditText leadRoutingEmailInput;
  private ImageView brokerageSearchIcon;
  private RelativeLayout addPhotoLayout;
  private EditText websiteInput;
  private EditText emailInput;
  private EditText phoneInput;
  private EditText descriptionInput;
  private EditText yearsExperienceInput;
  private RelativeLayout notUploadedPhotoLayout;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_signup_agent_info, container, false);
    ((ActivityAgent)getAgentActivity()).lockLeftDrawer();
    setHasOptionsMenu(true);

    Button buttonNext = (Button) root.findViewById(R.id.nextButton);
    nameInput = (EditText) root.findViewById(R.id.input_Agent_Name);
    detailsLayout = (LinearLayout) root.findViewById(R.id.detailsLayout);
    logoLayout = (LinearLayout) root.findViewById(R.id.logoLayout);
    leadRoutingEmailHelp = (TextView) root.findViewById(R.id.leadRoutingEmailHelp);
    leadRoutingEmailInput = (EditText) root.findViewById(R.id.leadRoutingEmail);
    websiteInput = (EditText) root.findViewById(R.id.websiteAddress);
    emailInput = (EditText) root.findViewById(R.id.workEmail);
    phoneInput = (EditText) root.findViewById(R.id.workPhone);
    descriptionInput = (EditText) root.findViewById(R.id.agentDescription);
    nameInput = (EditText) root.findViewById(R.id.input_Agent_Name);
    licenseInput = (EditText) root.findViewById(R.id.input_license_number);
    brokerageInput = (AutoCompleteTextView) root.findViewById(R.id.autoCompleteTextViewBrokerageTitle);
    officeAddressInput = (AutoCompleteTextView) root.findViewById(R.id.autoCompleteOfficeAddress);
    addPhotoLayout = (RelativeLayout) root.findViewById(R.id.agent_info_add_photo);
    brokerageSearchIcon = (ImageView) root.findViewById(R.id.imageViewSearchBrokerage);
    yearsExperienceInput = (EditText) root.findViewById(R.id.input_years_work_experience);
    notUploadedPhotoLayout = (RelativeLayout) root.findViewById(R.id.agent_info_not_uploaded_photo);
    photoView = (CircleImageView) root.findViewById(R.id.agent_info_uploaded_photo);

    Bundle args = getArguments();
    // When arguments are present, the byte array stored under "uploaded_photo" is decoded and
    // shown in place of the empty photo placeholder.
    if(args != null){
      byte[] byteArray = args.getByteArray("uploaded_photo");
      Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
      photoView.setImageBitmap(bmp);
      photoView.setVisibility(View.VISIBLE);
      notUploadedPhotoLayout.setVisibility(View.GONE);
    }

    // Pre-fill the fields from the agent info held by the activity
    agentInfo = ((ActivityAgent)getAgentActivity()).agentInfo;
      nameInput.setText(agentInfo.getName());
      licenseInput.setText(agentInfo.getLicenseNumber());
      emailInput.setText(agentInfo.getWorkEmail());
      phoneInput.setText(agentInfo.getWorkPhoneNumber());
      descriptionInput.setText(agentInfo.getWorkSelfDescription());
      websiteInput.setText(agentInfo.getWorkWebsite());
      yearsExperienceInput.setText(Integer.toString((int)agentInfo.getYearsWorkExperience()));
      officeAddressInput.setText(agentInfo.getAddress());

    // Attaches office address suggestions from AddressAutoCompleteAdapter to this field.
    officeAddressInput.setAdapter(new AddressAutoCompleteAdapter(getActivity(), R.layout.list_item_auto_complete));

    // Each listener holds this fragment and calls one package-private method on it.
    leadRoutingEmailHelp.setOnClickListener(new AutoLoadHelpClickListener(this));
    brokerageSearchIcon.setOnClickListener(new BrokerageHelpClickListener(this));
    addPhotoLayout.setOnClickListener(new AddPhotoClickListener(this));
    buttonNext.setOnClickListener(new SubmitClickListener(this));

    agentInfo = ((ActivityAgent)getAgentActivity()).agentInfo;

    // A non-empty brokerage title means the profile was filled in before. The fields are set
    // again, the brokerage title is added, and any saved photo URL is loaded.
    if (!agentInfo.getBrokerageTitle().equals("")){
      brokerageInput.setText(agentInfo.getBrokerageTitle());
      officeAddressInput.setText(agentInfo.getAddress());
      nameInput.setText(agentInfo.getName());
      licenseInput.setText(agentInfo.getLicenseNumber());
      // Unlike the int cast above, this keeps any fractional part in the text. saveAgentInfo
      // parses it back with Double.valueOf.
      yearsExperienceInput.setText(String.valueOf(agentInfo.getYearsWorkExperience()));
      websiteInput.setText(agentInfo.getWorkWebsite());
      emailInput.setText(agentInfo.getWorkEmail());
      phoneInput.setText(agentInfo.getWorkPhoneNumber());
      descriptionInput.setText(agentInfo.getWorkSelfDescription());

      String logoPath = agentInfo.getPhotoPath();
      if (logoPath != null) {
        Context context = getAgentActivity();
        ImageView imageView = photoView;
        // The builder's listener fires when a load fails and sets a loading placeholder as the
        // view's background. A previous instance is shut down first so its resources are released.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.listener((picasso, uri, exception) -> imageView.setBackground(ContextCompat.getDrawable(getAgentActivity(), R.drawable.loading_image_small)));
        if (this.picasso != null) {
          this.picasso.shutdown();
        }
        this.picasso = builder.build();
        // A null callback means success is not observed; only the failure listener above reacts.
        this.picasso.load(logoPath).into(imageView, null);
        photoView.setVisibility(View.VISIBLE);
        notUploadedPhotoLayout.setVisibility(View.GONE);
      }
    }
    return root;
  }


  /**
   * Puts AgentPhotosFragment into logoLayout through the child fragment manager and slides it up
   * over the details. setPhotoPath and onBackPressed slide it back down.
   */
  void showAgentPhotos(){
    AgentPhotosFragment fragment = new AgentPhotosFragment();
    getChildFragmentManager().beginTransaction().replace(logoLayout.getId(), fragment, "Agent Photos").addToBackStack("Create Account").commit();
    AppUtils.slideInViewsUp(detailsLayout, logoLayout, getAgentActivity());
  }

  /**
   * Both flags keep their false starting values in this class, so every tap shows the dialog. Its
   * Okay button has no listener and simply closes it.
   */
  void showBrokerageNotFound(){

    if(brokerageFound == false && brokerageSearched == false){
      new AlertDialog.Builder(getAgentActivity())
              .setTitle("Brokerage Not Found")
              .setMessage("We're sorry, your brokerage hasn't signed up with TurnKey yet.\nWe'll reach out to your brokerage to let them know about" +
                      "our services.\nYou can still create an account, but some features will be limited")
              .setPositiveButton("Okay", null)
              .show();
    }
  }

  /**
   * Unlocks the drawer and passes the current agentInfo to the activity before any check, so both
   * happen even when validation fails. The fields are checked in a fixed order, and only the first
   * empty one gets a dialog; the description is not checked. When all pass, an empty routing email
   * brings up a confirm prompt whose Yes goes on through ProceedClickListener. Otherwise
   * saveAgentInfo runs at once.
   */
  void validateAndSubmit(){

    ((ActivityAgent)getAgentActivity()).unlockLeftDrawer();
    ((ActivityAgent)getAgentActivity()).saveAgentInfo(agentInfo);

    boolean passedValidation = true;

    String leadRoutingEmail = leadRoutingEmailInput.getText().toString();

      // Only length is checked, so text made of spaces passes.
      if(brokerageInput.getText().length() == 0) {
        passedValidation = false;

        // DialogOkListener dismisses this separate dialog, which is never shown. The visible
        // dialog closes by itself, because AlertDialog buttons dismiss their dialog after the
        // listener runs.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Brokerage Title Empty")
                .setMessage("Please fill out the name of your brokerage in the Brokerage field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(nameInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Agent Name")
                .setMessage("Please provide your name in the Agent Name field above")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(licenseInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("License Number")
                .setMessage("Please provide License Number in the field above. We will use this number to confirm that you have a valid license")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(websiteInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Work Website")
                .setMessage("Please provide your Work Website in the field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(emailInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Email Address")
                .setMessage("Please provide your Email in the field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(phoneInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Phone Number")
                .setMessage("Please provide your Phone Number in the field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(officeAddressInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Office Address")
                .setMessage("Please provide your Office Address in the field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      } else if(yearsExperienceInput.getText().length() == 0){
        passedValidation = false;

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        new AlertDialog.Builder(getActivity())
                .setTitle("Years of Work Experience")
                .setMessage("Please provide your number of years of experience in the field above.")
                .setPositiveButton("Okay", new DialogOkListener(dialog))
                .create()
                .show();
      }

      if (passedValidation) {
        if (leadRoutingEmail.length() == 0) {
          final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
          new AlertDialog.Builder(getActivity())
                  .setTitle("Lead Routing Email")
                  .setMessage("If you enter in the same email you use on the MLS and we'll automatically sync your properties to your TurnKey account. Are you sure you want to proceed without providing a lead routing email address?")
                  .setPositiveButton("Yes", new ProceedClickListener(this, dialog))
                  .setNegativeButton("CANCEL", new CancelClickListener2(dialog))
                  .create()
                  .show();
          // Returning here makes saveAgentInfo wait for the Yes answer. CANCEL leaves the form as
          // it is.
          return;
        }
        saveAgentInfo();
      }
  }

  /**
   * dismissDialog, dismissCancelDialog and dismissAutoLoadDialog each only dismiss the given
   * dialog. They are called by DialogOkListener, CancelClickListener2 and AutoLoadOkListener
   * respectively.
   */
  static final void dismissDialog(final AlertDialog dialog) {
    dialog.dismiss();
  }

  static final void dismissCancelDialog(final AlertDialog dialog) {
    dialog.dismiss();
  }

  static final void dismissAutoLoadDialog(final AlertDialog dialog) {
    dialog.dismiss();
  }



  /**
   * Reached from validateAndSubmit or ProceedClickListener once the checks pass. Copies every form
   * field into agentInfo, overwriting what the activity held, then starts AgentSubmitTask, whose
   * geocode may later replace the typed address.
   */
  void saveAgentInfo(){

    agentInfo.setName(nameInput.getText().toString());
    agentInfo.setLicenseNumber(licenseInput.getText().toString());
    agentInfo.setBrokerageTitle(brokerageInput.getText().toString());
    agentInfo.setWorkWebsite(websiteInput.getText().toString());
    agentInfo.setWorkEmail(emailInput.getText().toString());
    agentInfo.setWorkPhoneNumber(phoneInput.getText().toString());
    agentInfo.setWorkSelfDescription(descriptionInput.getText().toString());
    agentInfo.setAddress(officeAddressInput.getText().toString());
    // Double.valueOf throws NumberFormatException for text that is not a number; validation only
    // ensures the field is not empty.
    agentInfo.setYearsWorkExperience(Double.valueOf(yearsExperienceInput.getText().toString()));
    // A new task is created on each call, since an AsyncTask instance can run only once.
    new AgentSubmitTask().execute();
  }



  /**
   * While the photo screen is showing, slides it out and returns true to consume Back. Otherwise
   * asks the user to confirm logout and returns false.
   */
  @Override
  public boolean onBackPressed() {
    if(logoLayout.getVisibility() == View.VISIBLE){
      AppUtils.slideOutViewsDown(logoLayout, detailsLayout, getAgentActivity());
      return true;
    }else {
      AppUtils.confirmLogout(getAgentActivity());
      return false;
    }
  }

  /**
   * Shutting down Picasso releases its threads and memory cache for this fragment.
   */
  @Override
  public void onDestroy() {
    if (this.picasso != null) {
      this.picasso.shutdown();
      this.picasso = null;
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView(){
    // Re-enables the drawer that onCreateView locked.
    super.onDestroyView();
    ((ActivityAgent)getAgentActivity()).unlockLeftDrawer();
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clears items added earlier by the activity or other fragments, so only the items from this
    // menu resource appear.
    menu.clear();
    inflater.inflate(R.menu.menu_managed_resources, menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.actionLogOut:
        AppUtils.confirmLogout(getAgentActivity());
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Records the picked file for the upload in AgentSubmitTask, shows it as the photo background
   * and slides the photo screen back down. An empty path leaves the placeholder visible. The path
   * must not be null, or the equals check throws.
   */
  protected void setPhotoPath(String photoPath) {
    this.photoPath=photoPath;
    Drawable drawable = Drawable.createFromPath(this.photoPath);
    photoView.setBackground(drawable);
    photoView.setVisibility(View.VISIBLE);
    if(photoPath.equals("") == false){
      notUploadedPhotoLayout.setVisibility(View.GONE);
    }
    AppUtils.slideOutViewsDown(logoLayout, detailsLayout, getAgentActivity());
  }

}
