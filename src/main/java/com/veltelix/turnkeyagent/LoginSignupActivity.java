/*
 * Signs a user in by email and password, Google or Facebook, and sends the resulting credential to
 * the backend through ApiUtils.getUnauthed(). Every backend login call, and the email-verification
 * link opened from the launch intent, uses this activity as its Retrofit callback, so onResponse
 * is the single place that branches on the server's authresult. A "verify" result shows the
 * email-verification fragment, and a "login" result stores the token and moves to ActivityAgent.
 * onCreate also starts an API version check, wires the terms and privacy links, and measures a
 * header layout that animateHideLayout collapses while either text field has focus. The Google
 * flow sets isResolving before the account picker opens and keeps it across recreation, so onStart
 * does not start a second silent login meanwhile.
 */
package com.veltelix.turnkeyagent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.APIVersion;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;
import com.veltelix.turnkeycore.Model.FacebookLoginRequest;
import com.veltelix.turnkeycore.Model.GoogleLoginRequest;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSignupActivity extends AppCompatActivity implements View.OnClickListener, Callback<AuthResult>
{

    /**
     * Request code that onActivityResult matches to tell the Google account picker's result apart
     * from the results forwarded to the Facebook callback manager.
     */
    private static final int RC_GOOGLE = 9001;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private GoogleSignInClient googleSignInClient;
    private TextInputEditText emailField;
    private TextInputEditText passwordField;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    /**
     * True from the Google button click until onActivityResult gets an account; it stays true when
     * getResult throws, and onSaveInstanceState carries it across recreation.
     */
    private boolean isResolving = false;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_login);

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the flag saved under "is_resolving", so a rotation during Google sign-in
            // does not let onStart fire the silent login.
            isResolving = savedInstanceState.getBoolean("is_resolving");
        }

        analytics = FirebaseAnalytics.getInstance(this);

        //Check if we support the current version of the app
        ApiUtils.getUnauthed().getAPIVersion().enqueue(versionCallback);


        // Must exist before the Facebook LoginButton registers its callback below and before
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();


        // Both trackers only log the new profile or token; no login decision depends on them.
        profileTracker = new ProfileTracker()
        {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile profile)
            {
                Log.d("VIVZ", String.valueOf(profile));
            }
        };
        accessTokenTracker = new AccessTokenTracker()
        {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken accessToken)
            {
                Log.d("VIVZ", String.valueOf(accessToken));
            }

        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        // Asks for the email, an ID token and a server auth code with the same web client id; only
        // the ID token is sent to the backend, in GoogleLoginRequest.
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
        gso.requestIdToken(this.getString(R.string.default_web_client_id));
        gso.requestServerAuthCode(this.getString(R.string.default_web_client_id), false);
        googleSignInClient = GoogleSignIn.getClient(this, gso.build());

        findViewById(R.id.googleLoginButton).setOnClickListener(this);

        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        emailLayout = findViewById(R.id.emailLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        hideLayout = findViewById(R.id.hideLayout);

        emailField.setOnFocusChangeListener(focusChangeListener);
        passwordField.setOnFocusChangeListener(focusChangeListener);

        final View rootView = findViewById(R.id.rootView);
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver.isAlive())
        {
            // Measures the header once, after the first layout pass, because its height is still 0
            // while onCreate runs.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout()
                {
                    // Stored as the full-size value that animateHideLayout collapses from and
                    // expands back to.
                    hideLayoutHeight = hideLayout.getMeasuredHeight();
                    ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                    if (viewTreeObserver.isAlive())
                    {
                        // Removing the listener keeps later layout passes, including those the
                        // collapse animation causes, from overwriting the height.
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }


        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                final LinearLayout emailLoginLayout = (LinearLayout) findViewById(R.id.emailLoginForm);

                FragmentManager fragmentManager = getFragmentManager();
                ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
                // The forgot-password fragment takes the place of the email login form's contents;
                // the tag "Details" is shared with the terms, privacy and verify fragments.
                fragmentManager.beginTransaction().replace(emailLoginLayout.getId(), forgotPasswordFragment, "Details").commit();
            }
        });


        LoginButton loginButton = (LoginButton) findViewById(R.id.facebookLoginButton);
        // Asks Facebook for the profile and email permissions the Graph request in
        // facebookLoginCallback needs.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        //Register the login callback with the callback manager
        // The callback is stored under the login request code, so it is reached only through the
        // forwarding in onActivityResult.
        loginButton.registerCallback(callbackManager, facebookLoginCallback);

        Button emailLoginButton = (Button) findViewById(R.id.emailLoginButton);
        emailLoginButton.setOnClickListener(this);


        Intent intent = getIntent();

        if (intent.getDataString() != null)
            try
            {
                URL url = new URL(intent.getDataString());
                String path = url.getPath();
                String[] pathParts = path.split("/");
                // The leading slash makes the first part empty, so "/verify/abc/123" splits into
                // "", "verify", "abc", "123" (length 4) and sends "abc" and "123" to emailVerify;
                // any other shape is ignored.
                if (pathParts.length == 4 && pathParts[1].equals("verify"))
                {
                    ApiUtils.getUnauthed().emailVerify(pathParts[2], pathParts[3]).enqueue(this);
                }

            }
            catch (IOException e)
            {
                // A malformed data string raises MalformedURLException, an IOException, so it is
                // logged and the screen opens normally.
                Crashlytics.logException(e);
            }


        //Highlight clickable items in the terms/privacy policy
        TextView txtTermsOfService = (TextView) findViewById(R.id.textViewPrivacyPolicy);
        mainLoginLayout = (LinearLayout) findViewById(R.id.mainLoginLayout);
        termsLayout = (LinearLayout) findViewById(R.id.layoutTerms);

        // The span offsets below index into this exact sentence, so changing its wording means
        // recounting them.
        SpannableString linkString = new SpannableString("By logging in, you agree you have read and accepted our Terms of Service and Privacy Policy.");

        ClickableSpan termsClick = new ClickableSpan()
        {

            @Override
            public void onClick(View textView)
            {

                TermsOfServiceFragment termsFragment = new TermsOfServiceFragment();

                getFragmentManager().beginTransaction().replace(termsLayout.getId(), termsFragment, "Details").commit();

                AppUtils.slideInViewsUp(mainLoginLayout, termsLayout, LoginSignupActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyClick = new ClickableSpan()
        {

            @Override
            public void onClick(View textView)
            {
                PrivacyPolicyFragment privacyFragment = new PrivacyPolicyFragment();

                getFragmentManager().beginTransaction().replace(termsLayout.getId(), privacyFragment, "Details").commit();

                AppUtils.slideInViewsUp(mainLoginLayout, termsLayout, LoginSignupActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Index 56 is where "Terms of Service" starts; the span runs to offset 73.
        linkString.setSpan(termsClick, 56, 56 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 77 to 91 cover exactly "Privacy Policy", stopping before the final period.
        linkString.setSpan(privacyClick, 77, 77 + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTermsOfService.setText(linkString);
        txtTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what makes the spans take clicks; the transparent highlight hides
        // the press colour.
        txtTermsOfService.setHighlightColor(Color.TRANSPARENT);
    }

    LinearLayout hideLayout;
    /**
     * True only after the collapse animation has ended and false again only after the expand
     * animation ends, so it lags the focus state while an animation runs.
     */
    boolean isHidden = false;
    private int hideLayoutHeight;
    private LinearLayout mainLoginLayout;
    private TextView forgotPasswordView;
    private LinearLayout termsLayout;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // A tap anywhere outside both fields while the header is collapsed drops focus and closes
        // the keyboard, which lets the header expand again.
        if (isHidden && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            Rect emailRect = new Rect();
            emailField.getGlobalVisibleRect(emailRect);
            Rect passwordRect = new Rect();
            passwordField.getGlobalVisibleRect(passwordRect);

            if (!emailRect.contains((int) event.getRawX(), (int) event.getRawY())
                    && !passwordRect.contains((int) event.getRawX(), (int) event.getRawY()))
            {
                emailField.clearFocus();
                passwordField.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the tap still reaches the view that was touched.
        return super.dispatchTouchEvent(event);
    }


    private View.OnFocusChangeListener focusChangeListener = new LoginFocusListener(this);


    /**
     * Collapses the header while either field has focus and expands it when neither has. At most
     * one animation starts per call, and each one calls this method again when it ends, so a focus
     * change during the 500 ms run is handled once that run finishes.
     */
    final void animateHideLayout()
    {

        //Set the items in the LinearLayout to be hidden or not
        if (passwordField.hasFocus() || emailField.hasFocus())
        {
            if (!isHidden)
            {
                // Animates from the height measured after the first layout down to 0.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(hideLayoutHeight, 0);
                valueAnimator.addUpdateListener(new ExpandAnimationListener(this, valueAnimator));

                valueAnimator.setDuration(500);
                valueAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        hideLayout.setVisibility(View.GONE);
                        isHidden = true;
                        // Re-checks focus: if it left both fields during the animation, the expand
                        // branch runs now; otherwise isHidden already matches and nothing happens.
                        animateHideLayout();
                    }
                });
                valueAnimator.start();
            }

        }
        else if (!passwordField.hasFocus() && !emailField.hasFocus())
        {
            // The header must be visible again before growing from 0 to the measured height.
            if (isHidden)
            {
                hideLayout.setVisibility(View.VISIBLE);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, hideLayoutHeight);
                valueAnimator.addUpdateListener(new CollapseAnimationListener(this, valueAnimator));
                valueAnimator.setDuration(500);
                valueAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        ViewGroup.LayoutParams layoutParams = hideLayout.getLayoutParams();
                        // Resets the height to WRAP_CONTENT so the header sizes to its content
                        // again instead of a fixed pixel value.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        hideLayout.setLayoutParams(layoutParams);
                        isHidden = false;
                        animateHideLayout();
                    }
                });
                valueAnimator.start();
            }
        }

    }


    private FacebookCallback<LoginResult> facebookLoginCallback = new FacebookCallback<LoginResult>()
    {

        @Override
        public void onSuccess(LoginResult loginResult)
        {
            // A successful Facebook login does not reach the backend directly; it first asks the
            // Graph API for the user fields and hands the reply to FacebookLoginHandler.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookLoginHandler(LoginSignupActivity.this));
            Bundle bundle = new Bundle();
            // The Graph API reads the requested profile fields from this comma-separated "fields"
            // parameter.
            bundle.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
            request.setParameters(bundle);
            request.executeAsync();
        }

        @Override
        public void onCancel()
        {
            Toast.makeText(getApplicationContext(), "Failed to Login", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException exception)
        {
            Toast.makeText(getApplicationContext(), "Failed to Login", Toast.LENGTH_SHORT).show();
            Crashlytics.logException(exception);
        }
    };


    @Override
    public void onStart()
    {
        super.onStart();


        // When a Google account is already signed in on the device, the backend login runs again
        // without user input each time the activity starts, unless the account picker is in
        // progress.
        if (!isResolving)
        {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(LoginSignupActivity.this);
            if (account != null)
            {
                GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest(account.getIdToken());
                ApiUtils.getUnauthed().googleLogin(googleLoginRequest).enqueue(this);
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
        if (profileTracker != null)
        {
            //Stop tracking profile changes
            profileTracker.stopTracking();
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putBoolean("is_resolving", isResolving);
    }


    @Override
    public void onResponse(Call<AuthResult> call, final Response<AuthResult> response)
    {
        // Only a successful reply with a body and an authresult goes down this path; an authresult
        // other than "verify" or "login" does nothing.
        if (response.isSuccessful() && response.body() != null && response.body().getAuthresult() != null)
        {
            AuthResult authResult = response.body();

            if (authResult != null)
            {
                // The server wants the email confirmed first; this is logged as a sign-up with
                // item id 0 and the current time in seconds.
                if (authResult.getAuthresult().equals("verify"))
                {
                    Long startSeconds = System.currentTimeMillis() / 1000L;
                    Long itemId = 0L;
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.START_DATE, Long.toString(startSeconds));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(itemId));
                    analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

                    VerifyEmailFragment verifyFragment = new VerifyEmailFragment();
                    Bundle args = new Bundle();
                    // The credentials come from the form fields whichever login produced the
                    // reply, so after a Google or Facebook login they may be empty.
                    args.putString("email", emailField.getText().toString());
                    args.putString("password", passwordField.getText().toString());

                    verifyFragment.setArguments(args);

                    getFragmentManager().beginTransaction().replace(termsLayout.getId(), verifyFragment, "Details").commit();

                    AppUtils.slideInViewsUp(mainLoginLayout, termsLayout, LoginSignupActivity.this);
                }
                else if (authResult.getAuthresult().equals("login"))
                {
                    Long startSeconds = System.currentTimeMillis() / 1000L;
                    Long itemId = 0L;
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.START_DATE, Long.toString(startSeconds));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(itemId));
                    analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

                    // The token is built from the reply and handed to ApiUtils.createAuthorized,
                    // for the agent screen's authorised calls.
                    AuthToken authToken = new AuthToken(authResult);
                    ApiUtils.createAuthorized(this, authToken);

                    // This activity finishes, so Back from the agent screen does not return here,
                    // where onStart would sign a Google user in again.
                    Intent intent = new Intent(this, ActivityAgent.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
        else if (response.errorBody() != null)
        {
            try
            {
                // Reached for unsuccessful replies; reading the error body can throw IOException,
                // which is only logged.
                Toast.makeText(this, "Error: " + response.errorBody().string(), Toast.LENGTH_LONG).show();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
        else if (response.body() != null)
        {
            // Reached when the reply carries a body without an authresult; the server's message is
            // shown as is.
            Toast.makeText(this, response.body().getMessage(), Toast.LENGTH_LONG).show();
        }
        else
        {
            // Neither a body nor an error body was present.
            Toast.makeText(this, "Unknown Authentication Failure", Toast.LENGTH_LONG).show();
        }


    }

    AccessToken.AccessTokenRefreshCallback facebookAccessCallback = new AccessToken.AccessTokenRefreshCallback()
    {
        @Override
        public void OnTokenRefreshed(AccessToken result)
        {
            // Builds the Facebook backend request from the refreshed token's user id, token string
            // and expiry, with this activity as the callback.
            final FacebookLoginRequest loginRequest = new FacebookLoginRequest(result.getUserId(), result.getToken(), result.getExpires());
            ApiUtils.getUnauthed().facebookLogin(loginRequest).enqueue(LoginSignupActivity.this);
        }

        @Override
        public void OnTokenRefreshFailed(FacebookException exception)
        {
        }
    };


    private TextWatcher emailErrorWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Clears the email error on the first edit after a failed check, then detaches itself;
            // the next failed check adds it again.
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
            emailField.removeTextChangedListener(this);
        }
    };
    private TextWatcher passwordErrorWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Same one-shot clearing for the password error.
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
            passwordField.removeTextChangedListener(this);
        }
    };

    @Override
    public void onFailure(Call<AuthResult> call, Throwable t)
    {
        Log.e("LoginSignupActivity", t.toString());
        // Retrofit calls this for network errors or when the reply cannot be converted, so no HTTP
        // response exists to show.
        Toast.makeText(getApplication(), "Auth Result Failure", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation first; Cancel passes a null listener, so it only dismisses
        // the dialog.
        new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
                .setPositiveButton("Exit", new FinishDialogClickListener(this)).setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.googleLoginButton:
                // Set before the picker opens so onStart, which runs again when the picker
                // returns, skips the silent Google login.
                isResolving = true;
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_GOOGLE);
                break;

            case R.id.emailLoginButton:
                boolean error = false;

                // Both checks always run, so an empty email and a short password show their errors
                // together.
                if (TextUtils.isEmpty(emailField.getText()) || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches())
                {
                    emailLayout.setError("Invalid email address");
                    emailField.addTextChangedListener(emailErrorWatcher);
                    error = true;
                }
                // Five characters such as "abc12" fail; six or more pass to the server.
                if (TextUtils.isEmpty(passwordField.getText()) || passwordField.getText().length() < 6)
                {
                    passwordLayout.setError("Password must be at least six characters");
                    passwordField.addTextChangedListener(passwordErrorWatcher);
                    error = true;
                }

                // Nothing is sent while either field has an error.
                if (error)
                {
                    return;
                }
                EmailLoginRequest emailLoginRequest = new EmailLoginRequest(emailField.getText().toString(), passwordField.getText().toString());
                ApiUtils.getUnauthed().emailLogin(emailLoginRequest).enqueue(this);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwarded first and for every request code, since the Facebook login callback is reached
        // only through this call.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GOOGLE)
        {
            Log.d("LoginSignupActivity", "RC_GOOGLE");

            Log.d("LoginSignupActivity", String.valueOf(resultCode));
            // getResult throws ApiException when sign-in was cancelled or failed, which skips the
            // backend call.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest(account.getIdToken());
                ApiUtils.getUnauthed().googleLogin(googleLoginRequest).enqueue(this);
                // Cleared only after a Google account is obtained and its backend call is queued.
                isResolving = false;
            }
            catch (ApiException e)
            {
                e.printStackTrace();
                Log.e("LoginSignupActivity", e.toString());
                Crashlytics.logException(e);
            }

        }
        else
        {
            // Request codes other than RC_GOOGLE are only logged here, after the Facebook callback
            // manager has seen them.
            Log.d("LoginSignupActivity", "default case onActivityResult, requestCode " + requestCode + ", resultCode " + resultCode);
            Crashlytics.log("default case onActivityResult, requestCode " + requestCode + ", resultCode " + resultCode);
        }
    }

    private final Callback<APIVersion> versionCallback = new Callback<APIVersion>()
    {

        @Override
        public void onResponse(Call<APIVersion> call, Response<APIVersion> response)
        {
            if (response.isSuccessful() && response != null)
            {
                APIVersion responseVersion = response.body();

                // An outdated app version gets a non-cancelable dialog with Update as its only
                // button.
                if (!responseVersion.matchesRequireVersion(AppInfo.appVersion))
                    new AlertDialog.Builder(LoginSignupActivity.this)
                            .setTitle("App Needs to Update")
                            .setCancelable(false)
                            .setMessage("Your version of the application is out of date. Please update your application to ensure you have all the newest features.")
                            .setPositiveButton("Update", new UpdateClickListener(LoginSignupActivity.this))
                            .create()
                            .show();
            }
        }

        @Override
        public void onFailure(Call<APIVersion> call, Throwable t)
        {
            // A failed version check is only logged, so login stays available.
            Crashlytics.logException(t);
        }
    };

}
