// Stand-in for a third-party number picker view (not served by any registry).
// The platform's NumberPicker already has what the dialogs use (displayedValues, minValue,
// maxValue, value), so this only gives the layout tag its class.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
