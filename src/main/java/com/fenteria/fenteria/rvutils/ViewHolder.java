package com.fenteria.fenteria.rvutils;

import android.view.View;

/**
 * Holds the item view an ItemViewDelegate binds.
 */
public class ViewHolder {
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getConvertView() {
        return itemView;
    }
}
