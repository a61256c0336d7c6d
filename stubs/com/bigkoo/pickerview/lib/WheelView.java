/*
 * A stand-in for Android-PickerView's WheelView (bigkoo), called members only. The framework
 * NumberPicker does the turning and shows the adapter's items.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    private boolean mCyclic = true;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's items. The displayed values are cleared before the range changes, since
     * NumberPicker needs as many values as the range holds. An empty adapter shows one blank row.
     */
    public void setAdapter(ArrayWheelAdapter adapter) {
        String[] values = new String[Math.max(adapter.getItemsCount(), 1)];
        values[0] = "";
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(mCyclic);
    }

    /** Whether turning past the last item comes back to the first. */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** Text size in dp. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }

    /** Moves to the item without reporting it. */
    public void setCurrentItem(int index) {
        setValue(index);
    }

    /** Reports each index the user turns the wheel to. */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }
}
