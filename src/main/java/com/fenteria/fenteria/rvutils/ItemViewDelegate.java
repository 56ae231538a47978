/*
 * Per-view-type contract: layout id, item match test, and ViewHolder binding.
 */
package com.fenteria.fenteria.rvutils;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
