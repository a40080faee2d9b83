/*
 * Builds an about dialog in code, with no layout file. The Builder collects names, colours, the
 * icon and the e-mail into a Bundle, and build() attaches a copy of that Bundle as the fragment's
 * arguments. onCreateDialog reads them back when the framework creates the dialog. Because the
 * values travel as arguments, the framework can recreate the fragment from them after the activity
 * is rebuilt. A header row holds the optional logo and the app name, and the package and the
 * e-mail follow on their own lines below it.
 */
package net.zenvinex.hellozombie.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the app's name, its icon when the logo is on, its package and the contact e-mail, in the
 * colours given to the Builder.
 */
public class AboutDialog extends DialogFragment {

    /**
     * Argument keys shared by the Builder, which writes them, and onCreateDialog, which reads
     * them; renaming a key on only one side makes its value read as missing.
     */
    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String PRIMARY_COLOR = "primaryColor";
    private static final String PRIMARY_COLOR_LIGHT = "primaryColorLight";
    private static final String PRIMARY_COLOR_DARK = "primaryColorDark";
    private static final String ACCENT_COLOR = "accentColor";
    private static final String TEXT_COLOR = "textColor";
    private static final String ICON_RESOURCE = "iconResource";
    private static final String SHOW_LOGO = "showLogo";
    private static final String CONTACT_EMAIL = "contactEmail";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must already be set, as build() does. For a colour the Builder never set,
        // getInt returns 0, a fully transparent colour. getBoolean(SHOW_LOGO) returns false when
        // unset, so the logo is off by default.
        Bundle args = getArguments();
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(args.getInt(PRIMARY_COLOR_LIGHT));

        // A LinearLayout lays out horizontally by default, so the logo, added first, sits left of
        // the app name.
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(args.getInt(PRIMARY_COLOR));
        if (args.getBoolean(SHOW_LOGO)) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(args.getInt(ICON_RESOURCE));
            header.addView(logo);
        }
        header.addView(line(context, args.getString(APP_NAME), args.getInt(TEXT_COLOR)));
        layout.addView(header);
        layout.addView(line(context, args.getString(PACKAGE_NAME), args.getInt(PRIMARY_COLOR_DARK)));
        layout.addView(line(context, args.getString(CONTACT_EMAIL), args.getInt(ACCENT_COLOR)));

        Dialog dialog = new Dialog(context);
        // The title bar must be turned off before setContentView, since window features can't be
        // requested once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Every line gets the same padding in pixels, 24 left and right and 16 top and bottom; only
     * the text and its colour differ.
     */
    private static TextView line(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setPrimaryColor(int color) {
            args.putInt(PRIMARY_COLOR, color);
            return this;
        }

        public Builder setPrimaryColorLight(int color) {
            args.putInt(PRIMARY_COLOR_LIGHT, color);
            return this;
        }

        public Builder setPrimaryColorDark(int color) {
            args.putInt(PRIMARY_COLOR_DARK, color);
            return this;
        }

        public Builder setAccentColor(int color) {
            args.putInt(ACCENT_COLOR, color);
            return this;
        }

        public Builder setTextColor(int color) {
            args.putInt(TEXT_COLOR, color);
            return this;
        }

        public Builder setIconResource(int resource) {
            args.putInt(ICON_RESOURCE, resource);
            return this;
        }

        public Builder setShowLogo(boolean showLogo) {
            args.putBoolean(SHOW_LOGO, showLogo);
            return this;
        }

        public Builder setContactEmail(String email) {
            args.putString(CONTACT_EMAIL, email);
            return this;
        }

        public AboutDialog build() {
            AboutDialog dialog = new AboutDialog();
            // Copying the Bundle keeps later setter calls on this Builder from changing a dialog
            // that was already built.
            dialog.setArguments(new Bundle(args));
            return dialog;
        }
    }
}
