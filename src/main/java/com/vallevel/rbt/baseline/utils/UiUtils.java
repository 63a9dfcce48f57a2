package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Dialogs, snackbars, toasts and small view helpers shared by the screens. The dialog helpers
 * return the dialog type they were given, so a screen can remember which dialog its
 * DialogInterface.OnClickListener is answering.
 */
public class UiUtils {

    private UiUtils() {
    }

    // ---------------------------------------------------------------- messages

    private static boolean isUsable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * A snackbar on the activity's content view; from a non-activity context a toast is shown
     * instead. longDuration picks the long duration.
     */
    public static void showSnackbarFromContext(Context context, String message, boolean longDuration) {
        if (context == null || message == null) {
            return;
        }
        if (context instanceof Activity && isUsable((Activity) context)) {
            View root = ((Activity) context).findViewById(android.R.id.content);
            if (root != null) {
                showSnackbar(context, root, message, longDuration);
                return;
            }
        }
        Toast.makeText(context.getApplicationContext(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A short snackbar (or long when longDuration) on the activity's content view. */
    public static void showQuickSnackbar(Activity activity, String message, boolean longDuration) {
        showSnackbarFromContext(activity, message, longDuration);
    }

    public static void showSnackbar(Context context, View parent, String message, boolean longDuration) {
        if (parent == null || message == null) {
            if (context != null && message != null) {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Snackbar snackbar = Snackbar.make(parent, message,
                longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.snackbar_background));
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        if (text != null) {
            text.setMaxLines(3);
        }
        snackbar.show();
    }

    /** A toast; longDuration picks the long duration. */
    public static void showMessage(Context context, String message, boolean longDuration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A toast shown only while Configuration.DEBUG is on. */
    public static void showDebugToast(Context context, String message) {
        if (Configuration.DEBUG && context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDebugToastResId(Context context, int resId) {
        if (context != null) {
            showDebugToast(context, context.getString(resId));
        }
    }

    // ---------------------------------------------------------------- dialogs

    /** A dialog with one button; the listener gets BUTTON_POSITIVE. */
    public static void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener,
                                       String title, String message, String buttonText) {
        if (!isUsable(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(buttonText != null ? buttonText : activity.getString(android.R.string.ok), listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.show();
    }

    /** A dialog with the message and an OK button that closes it. */
    public static void showMessageDialog(Activity activity, String message) {
        showAlertDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, message, activity == null ? null : activity.getString(android.R.string.ok));
    }

    /**
     * A confirmation dialog. When checkBoxText is given, a check box with that text (the terms
     * the user accepts) is shown and the positive button is enabled only while it is checked.
     * Buttons whose text is null are left out.
     */
    public static Constants.DialogType showDialogWithTerms(Activity activity, DialogInterface.OnClickListener listener,
                                                           String title, String message, String checkBoxText,
                                                           String positiveText, String negativeText,
                                                           Constants.DialogType dialogType) {
        if (!isUsable(activity)) {
            return dialogType;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        CheckBox checkBox = null;
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox = new CheckBox(activity);
            checkBox.setText(checkBoxText);
            LinearLayout container = new LinearLayout(activity);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            container.setPadding(padding, padding / 2, padding, 0);
            container.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            builder.setView(container);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        AlertDialog dialog = builder.show();
        if (checkBox != null) {
            final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setEnabled(false);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        positive.setEnabled(isChecked);
                    }
                });
            }
        }
        return dialogType;
    }

    public static Constants.DialogType showTwoButtonDialog(Activity activity, DialogInterface.OnClickListener listener,
                                                           String title, String message, String positiveText,
                                                           String neutralText, String negativeText,
                                                           Constants.DialogType dialogType) {
        return showButtonsDialog(activity, listener, title, message, positiveText, neutralText, negativeText, dialogType);
    }

    public static Constants.DialogType showThreeButtonDialog(Activity activity, DialogInterface.OnClickListener listener,
                                                             String title, String message, String positiveText,
                                                             String neutralText, String negativeText,
                                                             Constants.DialogType dialogType) {
        return showButtonsDialog(activity, listener, title, message, positiveText, neutralText, negativeText, dialogType);
    }

    private static Constants.DialogType showButtonsDialog(Activity activity, DialogInterface.OnClickListener listener,
                                                          String title, String message, String positiveText,
                                                          String neutralText, String negativeText,
                                                          Constants.DialogType dialogType) {
        if (!isUsable(activity)) {
            return dialogType;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, listener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        builder.show();
        return dialogType;
    }

    /**
     * The congratulations dialog: title, message, an optional image loaded from imageUrl, one
     * button (positiveText, or OK), and an optional contest banner link opened in the browser
     * when the image is tapped.
     */
    public static Constants.DialogType showCongratulationsDialog(final Activity activity, DialogInterface.OnClickListener listener,
                                                                 String title, String message, String imageUrl,
                                                                 String positiveText, final String bannerLink,
                                                                 Constants.DialogType dialogType) {
        if (!isUsable(activity)) {
            return dialogType;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).load(imageUrl).into(image);
            if (!TextUtils.isEmpty(bannerLink)) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink)));
                        } catch (Exception e) {
                            // No browser to open the link with.
                        }
                    }
                });
            }
            builder.setView(image);
        }
        builder.setPositiveButton(positiveText != null ? positiveText : activity.getString(android.R.string.ok), listener);
        builder.show();
        return dialogType;
    }

    /** Asks a user who is not registered to sign up; Sign up opens the registration screen. */
    public static void showSignUpDialog(final Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        showDialogWithTerms(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            RegistrationLauncher.startRegistrationForResult(activity, 101, false);
                        }
                    }
                }, activity.getString(R.string.signup_title), activity.getString(R.string.signup_init_info), null,
                activity.getString(R.string.signup_subscribe_button), activity.getString(R.string.signup_cancle_button),
                Constants.DialogType.SIGN_UP);
    }

    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window it was attached to is gone.
        }
    }

    // ---------------------------------------------------------------- views and images

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View target = view != null ? view : activity.getCurrentFocus();
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** A small copy of the bitmap (a quarter of each side), for a background that is scaled up. */
    public static Bitmap createThumbnail(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        return ThumbnailUtils.extractThumbnail(source, width, height);
    }

    /** Loads the image at url into the view as a blurred backdrop. */
    public static void loadAlbumArt(final ImageView imageView, String url, Context context) {
        if (imageView == null || TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(BitmapBlurUtils.blur(resource, 2.0f, 25));
            }
        });
    }
}
