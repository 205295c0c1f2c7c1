/*
 * Mutable settings bag for a dialog: title text or resource, message, size, cancelability, dim
 * amount, a layout type that defaults to 11, and a handled flag. Width and height change only
 * together through setSize. No value is validated, so any int or float is stored as given.
 */
package app.server;

import android.view.animation.Animation;

public class DialogConfig {
    private int titleRes;
    private int width;
    private int height;
    private CharSequence title;
    private CharSequence message;

    private int layoutType = 11;

    private boolean cancelable = false;

    private boolean showIcon = true;

    private boolean showTitle = false;

    private boolean showMessage = false;

    private boolean showButton = false;

    private float dimAmount = 0f;

    private CharSequence hint = null;

    private Animation animation = null;

    private Object tag = null;

    private boolean handled = false;

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public CharSequence getHint() {
        return hint;
    }

    /**
     * Acts as getter and setter at once: null only reads the flag, while a non-null value stores
     * it first. For example, handled(true) returns true, and a later handled(null) still returns
     * true.
     */
    public boolean handled(Boolean theHandled) {
        if (theHandled != null) {
            handled = theHandled;
        }

        return handled;
    }


}
