/*
 * A Dialog whose layout and cancelability are fixed at construction, and whose window is resized
 * to fractions of the display each time it is shown.
 */
package com.velberia.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * A dialog showing one layout, sized as a share of the screen.
 */
public class CustomDialog extends Dialog {
    final double widthScale;
    final double heightScale;

    /**
     * The constructor is package-private, so code outside this package builds the dialog through
     * CustomDialogBuilder.create.
     */
    CustomDialog(Context context, int style, int layoutId, boolean cancelable,
                 double widthScale, double heightScale) {
        super(context, style);
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        setContentView(layoutId);
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        // Sizing runs after super.show on every show and reads the current display metrics; for
        // example, a 1080x1920 display with scales 0.8 and 0.5 gives 864x960, with any fraction
        // cut off by the int cast.
        super.show();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (metrics.widthPixels * widthScale);
        params.height = (int) (metrics.heightPixels * heightScale);
        getWindow().setAttributes(params);
    }
}
