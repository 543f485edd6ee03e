package com.sollerio.gtmccloud.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * Toasts coloured by outcome: red for errors, green for success, each with a mark before the text
 * when withIcon is set.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, "\u2716 ", Color.rgb(0xD5, 0x00, 0x00));
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, "\u2714 ", Color.rgb(0x38, 0x8E, 0x3C));
    }

    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon,
                              String icon, int color) {
        // makeText keeps the plain message as the toast's text; the view adds colour and mark.
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(withIcon ? icon + message : message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UtilTool.getDP(context, 12);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad * 2);
        text.setBackground(background);
        toast.setView(text);
        return toast;
    }
}
