/*
 * Listener contract with one no-argument callback, onSelected.
 */
package com.solbefen.shop.widget.picker;

public interface OnSelectedListener {

    void onSelected();
}
