/*
 * Builds the dialog from R.layout.self_dialog with the window title bar removed and cancelling
 * disabled. Because of this, it stays up until the caller dismisses it. Titles, messages and
 * button handlers are set on the views after construction, and the button listeners never dismiss
 * the dialog themselves.
 */
package com.seldalia.play68appsdk.Lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldalia.play68appsdk.R;

/**
 * A small dialog with a title, a message and a "yes" and a "no" button. Given the text "gone",
 * the "no" button is hidden.
 */
public class SelfDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfDialog(Context context) {
        super(context);
        // This must come before setContentView, or the feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_dialog);
        setCancelable(false);
    }

    /**
     * A String argument resolves to this overload, so the text goes into the layout's own title
     * view rather than the removed window title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        Button yes = findViewById(R.id.dialog_yes);
        yes.setText(text);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        Button no = findViewById(R.id.dialog_no);
        // The match is exact and case-sensitive; any other text, including an empty one, is shown
        // on the button. The click listener is set even when the button is hidden.
        if (text.equals("gone")) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(text);
        }
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}
