/*
 * Contract for back-key handling: return true when the press was consumed.
 */
package com.mellerix.tccstore.activity.base;

public interface OnBackPressListener {
    boolean onBackPressed();
}
