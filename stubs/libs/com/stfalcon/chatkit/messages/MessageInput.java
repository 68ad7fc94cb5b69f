// Stand-in for ChatKit (com.stfalcon.chatkit), not served here: MessageInput, a text field with a
// send button that hands the text to the InputListener (and clears it when the listener accepts
// it), and an attachment button, shown once an AttachmentsListener is set.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    private final EditText messageInput;
    private final Button messageSendButton;
    private final Button attachmentButton;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views are built in code and attrs is passed on without being read, so ChatKit's
        // styling attributes, which the library applies to its own inflated layout, have no effect
        // here.
        setOrientation(HORIZONTAL);
        attachmentButton = new Button(context);
        attachmentButton.setText("+");
        attachmentButton.setVisibility(GONE);
        attachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsListener != null) {
                    attachmentsListener.onAddAttachments();
                }
            }
        });
        messageInput = new EditText(context);
        messageInput.setHint("Enter a message");
        messageSendButton = new Button(context);
        messageSendButton.setText("Send");
        messageSendButton.setEnabled(false);
        messageSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null && inputListener.onSubmit(messageInput.getText())) {
                    messageInput.setText("");
                }
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageSendButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(attachmentButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(messageSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        // The attachment button shows as soon as a listener is set and hides when it is cleared,
        // whereas ChatKit shows it through the showAttachmentButton layout attribute.
        attachmentButton.setVisibility(attachmentsListener == null ? GONE : VISIBLE);
    }

    public interface InputListener {

        /** Returns true when the input was accepted, which clears the field. */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {

        void onAddAttachments();
    }
}
