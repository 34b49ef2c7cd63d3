package com.welnovo.tvshowtracker.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;

/**
 * Small UI helpers shared by the screens.
 */
public class Utils {

    private static final long FADE_OUT_DELAY = 1000; // milliseconds
    private static final long FADE_OUT_DURATION = 1500; // milliseconds

    private static Utils mInstance;

    private Context mContext;

    private Utils(Context context) {
        mContext = context;
    }

    public static Utils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Utils(context);
        }
        return mInstance;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the icon, title and message centred over parent, then fades them out and removes
     * them.
     */
    public void showFadeOutDialog(final RelativeLayout parent, Context context, String title, String message, int iconRes) {
        final View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_fade_out, parent, false);
        ((ImageView) dialog.findViewById(R.id.fadeOutIcon)).setImageResource(iconRes);
        ((TextView) dialog.findViewById(R.id.fadeOutTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.fadeOutMessage)).setText(message);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(dialog, params);

        dialog.animate().alpha(0f).setStartDelay(FADE_OUT_DELAY).setDuration(FADE_OUT_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                parent.removeView(dialog);
            }
        });
    }
}
