/*
 * Holds one ImageView together with a visibility flag, an int type and a position. Each of the
 * three constructors sets a different subset of these, and any field a constructor skips stays at
 * its default (false or 0) until its setter is called.
 */
package com.fenteria.fenteria.entity;

import android.widget.ImageView;

public class FacebookExclamationMarkBean {
    private int type;
    private boolean isVisi;
    /**
     * No constructor sets this, so it reads 0 until setPosition is called.
     */
    private int position;
    private ImageView imageView;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FacebookExclamationMarkBean(ImageView imageView, boolean isVisi, int type) {
        this.imageView = imageView;
        this.isVisi = isVisi;
        this.type = type;
    }

    public FacebookExclamationMarkBean(ImageView imageView, int type) {
        this.imageView = imageView;
        this.type = type;
    }

    public FacebookExclamationMarkBean(ImageView imageView, boolean isVisi) {
        this.imageView = imageView;
        this.isVisi = isVisi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isVisi() {
        return isVisi;
    }

    public void setVisi(boolean visi) {
        isVisi = visi;
    }
}
