/*
 * Click handler that builds a feedback email body from the chosen issue type plus any non-blank
 * typed message, passes it to FeedbackMailer.sendFeedbackEmail, then closes the feedback activity.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import app.events.FeedbackMailer;

final class FeedbackSendListener implements View.OnClickListener {
    final FeedbackActivity activity;

    @Override
    public final void onClick(View view) {
        StringBuilder builder = new StringBuilder();
        String issueType = FeedbackActivity.getIssueType(this.activity);
        builder.append(issueType);
        EditText messageView = (EditText) this.activity.findCachedView(ResourceIds.etMessage);
        Editable messageText = messageView.getText();
        String message;
        // If StringsKt.isBlank returns false for the text, the message goes after a blank line. Otherwise
        // only the issue type is sent.
        if (!kotlin.text.StringsKt.isBlank(messageText)) {
            EditText messageInput = (EditText) this.activity.findCachedView(ResourceIds.etMessage);
            message = "\n\n" + messageInput.getText();
        } else {
            message = "";
        }

        // For issue type "Slow" and message "hi" the body is "Slow\n\nhi"; if only spaces were
        // typed it is just "Slow".
        FeedbackMailer.sendFeedbackEmail(this.activity, builder.append(message).toString());
        // The activity finishes right after the send call returns.
        this.activity.finish();
    }

    FeedbackSendListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
