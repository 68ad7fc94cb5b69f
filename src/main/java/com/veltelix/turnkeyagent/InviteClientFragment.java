/*
 * Lets an agent invite a client. A Yes/No radio group switches between the has-account and
 * no-account layouts through LayoutToggleListener and setAccountLayoutVisibility, and the email
 * image is wired to PanelActionClickListener. inviteByEmail builds a multi-send email intent to
 * the typed address, naming the agent from the host's agentInfo, opens a chooser and then shows
 * the sent check mark. agentInfo is read in onCreateView, so inviteByEmail needs the view to have
 * been created first.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgentInfo;

public final class InviteClientFragment extends BaseFragment {
    /**
     * These package-private view references are assigned once the layout is inflated and are null
     * before that.
     */
    RadioButton noButton;
    RadioButton yesButton;
    RadioGroup hasAccountGroup;
    private AgentInfo agentInfo;
    TextView emailSentCheck;
    EditText clientEmailField;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_invite_client, container, false);

        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);

        // The host must be an ActivityAgent; its agentInfo is kept here and later supplies the
        // inviter's name.
        this.agentInfo = ((ActivityAgent) this.getHostActivity()).agentInfo;

        emailSentCheck = (TextView) rootView.findViewById(R.id.emailSentToClientCheck);

        clientEmailField = (EditText) rootView.findViewById(R.id.editTextNoAccount);

        final LinearLayout hasAccountLayout = (LinearLayout) rootView.findViewById(R.id.layoutHasAccount);
        final LinearLayout noAccountLayout = (LinearLayout) rootView.findViewById(R.id.layoutNoAccount);

        final ImageView sendEmailImage = (ImageView) rootView.findViewById(R.id.imageViewNoAccount);

        hasAccountGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupHasAccount);
        yesButton = (RadioButton) rootView.findViewById(R.id.radioButtonYes);
        noButton = (RadioButton) rootView.findViewById(R.id.radioButtonNo);

        final LayoutToggleListener toggleListener = new LayoutToggleListener(hasAccountLayout, noAccountLayout);

        hasAccountGroup.setOnCheckedChangeListener(toggleListener);

        final View.OnClickListener emailListener = new PanelActionClickListener(InviteClientFragment.this);
        sendEmailImage.setOnClickListener(emailListener);
        return rootView;
    }

    /**
     * Any checkedId other than Yes, including -1 when the group is cleared, shows the no-account
     * layout.
     */
    static final void setAccountLayoutVisibility(
            final LinearLayout hasAccountLayout,
            final LinearLayout noAccountLayout,
            final int checkedId) {
        // Example: checking No passes radioButtonNo's id, so the no-account layout becomes VISIBLE
        // and the has-account layout GONE, taking no space.
        if (checkedId == R.id.radioButtonYes) {
            hasAccountLayout.setVisibility(View.VISIBLE);
            noAccountLayout.setVisibility(View.GONE);
        } else {
            hasAccountLayout.setVisibility(View.GONE);
            noAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    final void inviteByEmail() {

        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("**/*//*");
        // The extra takes an array of recipients; here it always holds exactly one, the field's
        // current text, which may be empty.
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.clientEmailField.getText().toString()});
        intent.putExtra("android.intent.extra.SUBJECT", "You've been invited to join TurnKey!");

        String linkURL = "https://play.google.com/apps/testing/YOUR_APP_ID";
        CharSequence link = "<a href=\"" + linkURL + "\">" + linkURL + "</a>";

        // Concatenating the Spanned from Html.fromHtml calls its toString, so only the link's
        // visible text, the URL itself, reaches the body, without the anchor markup.
        intent.putExtra("android.intent.extra.TEXT", "You have been invited by "
                + this.agentInfo.getName()
                + " to join TurnKey! "
                + "Get guided step by step through the real estate process, and ultra personalized real estate searches. "
                + "Download the app from " + Html.fromHtml(link.toString()));

        Intent chooserIntent = Intent.createChooser(intent, "Email via");
        // NEW_TASK lets the chooser start in its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        this.getHostActivity().startActivity(chooserIntent);
        // The check mark appears as soon as the chooser is launched, not when the user actually
        // sends the email.
        emailSentCheck.setVisibility(View.VISIBLE);
    }

}
