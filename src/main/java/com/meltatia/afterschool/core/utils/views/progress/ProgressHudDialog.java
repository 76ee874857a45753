/*
 * Shows a modal progress dialog with a spinning image and an optional message line. createAndShow
 * builds the dialog from a theme and a layout, fills in or hides the message, and places the
 * window at the bottom over a dimmed backdrop before showing it. The spinner starts when the
 * window's focus changes, which happens after the content view is attached.
 */
package com.meltatia.afterschool.core.utils.views.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatia.afterschool.R;

public class ProgressHudDialog extends Dialog
{
    public ProgressHudDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Runs on every focus change, whether focus is gained or lost, and expects the layout's
     * spinner image to have an AnimationDrawable background.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public static ProgressHudDialog createAndShow(Context context, CharSequence title, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        ProgressHudDialog dialog = new ProgressHudDialog(context, R.style.AndroidProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.view_progress_hud);

        // A null or empty title sets the message view to GONE, so the dialog shows only the
        // spinner.
        if (title == null || title.length() == 0)
        {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        }
        else
        {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(title);
        }

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        // The same attributes object is edited and then passed back through setAttributes, which
        // applies these values and the gravity to the window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        lp.verticalMargin = 20.f;
        lp.dimAmount = 0.6f;

        dialog.getWindow().setAttributes(lp);

        dialog.show();

        return dialog;
    }
}
