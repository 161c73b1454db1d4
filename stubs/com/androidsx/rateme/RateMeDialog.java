// A small working replacement for the rate-me dialog library, which no registry here serves:
// built in code from what the app calls, with no resources.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a dialog whose options the Builder stores in a Bundle handed over through setArguments.
 * onCreateDialog reads them back to lay out a colored header and body text, then a Rate button
 * that opens the store page for the package and dismisses. A Feedback button that starts a mail
 * intent appears only when an email was set, and a last button only dismisses.
 */
public class RateMeDialog extends DialogFragment {
    private static final String PACKAGE = "package";
    private static final String EMAIL = "email";
    private static final String HEADER_COLOR = "headerColor";
    private static final String BODY_COLOR = "bodyColor";
    private static final String RATE_COLOR = "rateColor";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        addText(layout, "Rate this app", Color.WHITE, args.getInt(HEADER_COLOR));
        addText(layout, "If you enjoy this app, please take a moment to rate it. Thanks for your support!",
                Color.BLACK, args.getInt(BODY_COLOR));

        Button rate = addButton(layout, "Rate");
        rate.setTextColor(Color.WHITE);
        rate.setBackgroundColor(args.getInt(RATE_COLOR));
        rate.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + args.getString(PACKAGE))));
            dismiss();
        });
        String email = args.getString(EMAIL);
        if (email != null) {
            addButton(layout, "Feedback").setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
        }
        addButton(layout, "No, thanks").setOnClickListener(v -> dismiss());

        dialog.setContentView(layout);
        return dialog;
    }

    private void addText(LinearLayout layout, String text, int textColor, int backgroundColor) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setPadding(32, 32, 32, 32);
        layout.addView(view);
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(getActivity());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString(PACKAGE, appPackageName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_COLOR, color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(EMAIL, email);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(RATE_COLOR, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
