/*
 * Builds and shows Android alert dialogs whose content is a custom view inflated from a layout,
 * with header, separator and body colors chosen by a style constant. Each public show method
 * passes its arguments to the private showMessage, the public showMessage, or the full
 * showConfirmationDialog. Each of those returns without showing anything when the activity or
 * message is null, builds the view through buildMessageView, adds buttons and shows the dialog at
 * once. All members are static and no state is kept between calls.
 */
package com.galdano.sdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;

/**
 * Esta clase contiene diferentes helpers para la UI y los dialogos.
 *
 */
public class DialogHelper {
    /**
     * Style codes passed as the style argument. The color getters test only WARNING and ERROR, so
     * INFO and any other int, such as 5, get the info colors.
     */
    public static final int DIALOG_STYLE_ERROR      = 0;
    public static final int DIALOG_STYLE_WARNING    = 1;
    public static final int DIALOG_STYLE_INFO     = 2;

    /**
     * Inflates the dialog layout and fills it. The title and message are parsed as HTML before
     * display. A null or empty title hides the whole header, and the icon is then ignored. The
     * body view gets both a color and the message text, so it must be a TextView in the layout.
     */
    private static View buildMessageView(Activity activity, String title, int icon, String message, int style) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View messageView = inflater.inflate(R.layout.dialog_info, null);

        // Colors are looked up through the application context of the activity, one getter per
        // part of the dialog.
        messageView.findViewById(R.id.header).setBackgroundColor(getHeaderColor(activity.getApplicationContext(), style));
        messageView.findViewById(R.id.separator).setBackgroundColor(getSeparatorColor(activity.getApplicationContext(), style));
        messageView.findViewById(R.id.body).setBackgroundColor(getBodyColor(activity.getApplicationContext(),style));
        if (title != null && !title.isEmpty()) {
            // An icon of 0 means no drawable, because valid resource IDs are never 0. In that case
            // the icon view is removed and the title keeps its space.
            if (icon != 0) {
                ((ImageView) messageView.findViewById(R.id.icon)).setImageDrawable(activity.getResources().getDrawable(icon));
            } else {
                messageView.findViewById(R.id.icon).setVisibility(View.GONE);
            }
            ((TextView) messageView.findViewById(R.id.title)).setText(Html.fromHtml(title));
        } else {
            // With no title, the header is hidden, so neither the icon nor the title view is set.
            messageView.findViewById(R.id.header).setVisibility(View.GONE);
        }

        ((TextView) messageView.findViewById(R.id.body)).setText(Html.fromHtml(message));

        return messageView;
    }

    /**
     * Example: style 1 gives dialog_warning_body, style 0 gives dialog_error_body, and style 2 or
     * 9 gives dialog_info_body.
     */
    private static int getBodyColor(Context context, int style){
        if (style == DIALOG_STYLE_WARNING) {
            return context.getResources().getColor(R.color.dialog_warning_body);
        }else if (style == DIALOG_STYLE_ERROR) {
            return context.getResources().getColor(R.color.dialog_error_body);
        }else{
            return context.getResources().getColor(R.color.dialog_info_body);
        }

    }

    /**
     * Uses the same style-to-color branching as getBodyColor, but with the header color resources.
     */
    private static int getHeaderColor(Context context, int style){

        if (style == DIALOG_STYLE_WARNING) {
            return context.getResources().getColor(R.color.dialog_warning_header);
        }else if (style == DIALOG_STYLE_ERROR) {
            return context.getResources().getColor(R.color.dialog_error_header);
        }else{
            return context.getResources().getColor(R.color.dialog_info_header);
        }

    }

    /**
     * Uses the same branching again, with the separator color resources.
     */
    private static int getSeparatorColor(Context context, int style){
        if (style == DIALOG_STYLE_WARNING) {
            return context.getResources().getColor(R.color.dialog_warning_separator);
        }else if (style == DIALOG_STYLE_ERROR) {
            return context.getResources().getColor(R.color.dialog_error_separator);
        }else{
            return context.getResources().getColor(R.color.dialog_info_separator);
        }

    }

    /**
     * The Yes button calls listener.proceed() and the No button calls listener.cancel(). A null
     * listener leaves both buttons only closing the dialog. When cancelable is true, dismissing
     * with back or by touching outside calls neither method, because no cancel listener is set.
     */
    public static void showConfirmationDialog(
            Activity activity,
            final int icon,
            @Nullable final String title,
            @NonNull String message,
            boolean cancelable,
            int style,
            final ConfirmationDialogListener listener) {
        if (activity == null || message == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The custom view replaces the builder's own title and message areas, so the title appears
        // only in the inflated header.
        builder.setView(DialogHelper.buildMessageView(activity, title, icon, message, style));
        builder
                .setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.proceed();
                        }
                    }
                })
                .setNegativeButton(R.string.generic_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    /**
     * Passes icon 0 and a null title, so the dialog has no header and shows only the message and
     * the Yes and No buttons.
     */
    public static void showConfirmationDialog(
            Activity activity,
            @NonNull String message,
            boolean cancelable,
            int style,
            final ConfirmationDialogListener listener) {

        showConfirmationDialog(activity, 0, null, message, cancelable, style, listener);
    }

    /**
     * Error dialogs shown through this method are always cancelable and have only an OK button,
     * which does nothing beyond closing the dialog.
     */
    public static void showErrorMessage(
            Activity activity,
            final int icon,
            @Nullable final String title,
            String message) {

        showMessage(activity,icon,title,message,true,DIALOG_STYLE_ERROR);
    }

    /**
     * Icon 0 hides the icon, but a non-empty title still shows the header.
     */
    public static void showErrorMessage(
            Activity activity,
            @Nullable final String title,
            String message) {

        showMessage(activity,0,title,message,true,DIALOG_STYLE_ERROR);
    }

    public static void showInfoMessage(
            Activity activity,
            final int icon,
            @Nullable final String title,
            String message) {

        showMessage(activity,icon,title,message,true,DIALOG_STYLE_INFO);
    }

    public static void showInfoMessage(
            Activity activity,
            @Nullable final String title,
            String message) {

        showMessage(activity,0,title,message,true,DIALOG_STYLE_INFO);
    }

    /**
     * Of the info, error and warning helpers, only this one lets the caller choose whether the
     * dialog can be cancelled.
     */
    public static void showInfoMessage(
            Activity activity,
            @Nullable final String title,
            String message,
            boolean cancelable) {

        showMessage(activity,0,title,message,cancelable,DIALOG_STYLE_INFO);
    }


    /**
     * The OK button calls listener.proceed(). setCancelable is not called, so the builder's
     * default of cancelable applies, and dismissing the dialog that way does not reach the
     * listener.
     */
    public static void showMessage(
            Activity activity, final int icon,  @Nullable final String title, @NonNull String message, int style, final ConfirmationDialogListener listener) {
        if (activity == null || message == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(DialogHelper.buildMessageView(activity, title, icon, message, style));
        builder
                .setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.proceed();
                    }
                });
        builder.create().show();

    }

    /**
     * Shared body for the error, info and warning helpers. The OK listener is empty because
     * clicking an AlertDialog button already dismisses the dialog.
     */
    private static void showMessage(
            Activity activity, final int icon,  @Nullable final String title, @NonNull String message,boolean cancelable, int style) {
        if (activity == null || message == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(DialogHelper.buildMessageView(activity, title, icon, message, style));
        builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setCancelable(cancelable);
        builder.create().show();
    }

    /**
     * Warning dialogs shown through this method are always cancelable, with a single OK button.
     */
    public static void showWarningMessage(
            Activity activity,
            final int icon,
            @Nullable final String title,
            String message) {

        showMessage(activity, icon, title, message, true, DIALOG_STYLE_WARNING);
    }

    /**
     * Same as the overload above, with icon 0, so only the title appears in the header.
     */
    public static void showWarningMessage(
            Activity activity,
            @Nullable final String title,
            String message) {

        showMessage(activity,    0, title, message, true, DIALOG_STYLE_WARNING);
    }

}
