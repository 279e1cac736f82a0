/*
 * Collects the settings for a CustomDialog and passes them to its constructor in create; every
 * setter returns the builder, so calls can be chained.
 */
package com.velberia.utils;

import android.content.Context;

public class CustomDialogBuilder {
    private final Context context;
    /**
     * Defaults until set: cancelable is true, both scales are 1 (the full display size), and
     * layoutId and style stay 0.
     */
    private boolean cancelable = true;
    private int layoutId;
    private int style;
    private double widthScale = 1;
    private double heightScale = 1;

    public CustomDialogBuilder(Context context) {
        this.context = context;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Width as a share of the screen width. */
    public CustomDialogBuilder setWidthScale(double widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    /** Height as a share of the screen height. */
    public CustomDialogBuilder setHeightScale(double heightScale) {
        this.heightScale = heightScale;
        return this;
    }

    public CustomDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Each call builds a new dialog from the current settings, so one builder can create several;
     * a layoutId left at 0 reaches setContentView unchanged.
     */
    public CustomDialog create() {
        return new CustomDialog(context, style, layoutId, cancelable, widthScale, heightScale);
    }
}
