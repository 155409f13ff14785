/*
 * Builds and shows alert dialogs from a message or a custom view, with one or two buttons. Each
 * variant returns the dialog already on screen, so a caller can keep it or dismiss it. The
 * with-cancel variants resolve string resources and delegate to the two-button message form,
 * adding a cancel button that only dismisses.
 */
package com.biz.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.biz.ui.R;

/**
 * Alert dialogs, shown at once. A button click closes the dialog after its listener ran.
 */
public class DialogUtil {

    /**
     * One positive button only; a null listener still gives a button that closes the dialog.
     */
    public static AlertDialog createDialogView(Context context, String msg,
                                               DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(positiveText, positive)
                .show();
    }

    /**
     * Negative, then positive; AlertDialog places the buttons by role, not by call order.
     */
    public static AlertDialog createDialogView(Context context, String msg,
                                               DialogInterface.OnClickListener negative, @StringRes int negativeText,
                                               DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(negativeText, negative)
                .setPositiveButton(positiveText, positive)
                .show();
    }

    /**
     * As the two-button form, with a title above the message.
     */
    public static AlertDialog createDialogView(Context context, String title, String msg,
                                               DialogInterface.OnClickListener negative, @StringRes int negativeText,
                                               DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negativeText, negative)
                .setPositiveButton(positiveText, positive)
                .show();
    }

    /**
     * Shows the given view in place of a message; the view must not already have a parent.
     */
    public static AlertDialog createDialogView(Context context, @StringRes int title, View content,
                                               DialogInterface.OnClickListener negative, @StringRes int negativeText,
                                               DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(negativeText, negative)
                .setPositiveButton(positiveText, positive)
                .show();
    }

    /**
     * The message with the positive button and a cancel button that only closes.
     */
    public static AlertDialog createDialogViewWithCancel(Context context, @StringRes int msg,
                                                         DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        // Resolves the message resource through the context, then uses the text form.
        return createDialogViewWithCancel(context, context.getString(msg), positive, positiveText);
    }

    public static AlertDialog createDialogViewWithCancel(Context context, String msg,
                                                         DialogInterface.OnClickListener positive, @StringRes int positiveText) {
        // Cancel is labelled with btn_cancel and its listener only dismisses; the positive
        // listener runs before the dialog closes.
        return createDialogView(context, msg, (dialog, which) -> dialog.dismiss(), R.string.btn_cancel, positive, positiveText);
    }
}
