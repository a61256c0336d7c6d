/*
 * A stand-in for Android-PickerView's OnItemSelectedListener (bigkoo), called members only.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    /** The index of the item the user turned the wheel to. */
    void onItemSelected(int index);
}
