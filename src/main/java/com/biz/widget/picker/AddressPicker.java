/*
 * Builds a three-level cascading dialog from a nested tree: each wheel is filled from the children
 * of the item selected in the wheel to its left, and changing a wheel refills the wheels to its
 * right from index 0. The chosen indices are kept in fields and used as the starting selection the
 * next time show is called; they change only on confirm, so cancel leaves them as they were. A
 * level with no items shows a single blank entry.
 */
package com.biz.widget.picker;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.biz.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog with three wheels: province, city, county. The provinces are {@link Area}s (an item that
 * is no Area shows its text and has no cities). Confirm reports the names and the indices.
 */
public class AddressPicker {

    private final Activity mActivity;
    private final List<?> mProvinces;
    private OnAddressPickListener mOnAddressPickListener;
    private int mProvinceIndex, mCityIndex, mCountyIndex;

    public AddressPicker(Activity activity, List<?> provinces) {
        mActivity = activity;
        // A null list becomes empty, so the helpers never iterate null.
        mProvinces = provinces == null ? Collections.emptyList() : provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mOnAddressPickListener = listener;
    }

    /**
     * Starts the wheels on these names; a name that is not found leaves its wheel at the first
     * item.
     */
    public void setSelectedItem(String province, String city, String county) {
        // indexOf gives -1 for an unknown name, which is clamped to 0; each lower lookup uses the
        // index just found, so an unknown province also takes its cities from the first province.
        mProvinceIndex = Math.max(0, names(mProvinces).indexOf(province));
        mCityIndex = Math.max(0, names(children(mProvinces, mProvinceIndex)).indexOf(city));
        mCountyIndex = Math.max(0, names(children(children(mProvinces, mProvinceIndex), mCityIndex)).indexOf(county));
    }

    public void show() {
        NumberPicker provincePicker = new NumberPicker(mActivity);
        NumberPicker cityPicker = new NumberPicker(mActivity);
        NumberPicker countyPicker = new NumberPicker(mActivity);
        fill(provincePicker, mProvinces, mProvinceIndex);
        fill(cityPicker, children(mProvinces, mProvinceIndex), mCityIndex);
        fill(countyPicker, children(children(mProvinces, mProvinceIndex), mCityIndex), mCountyIndex);
        // Both lower wheels restart at 0 because the old indices may not exist in the new lists.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cityPicker, children(mProvinces, newVal), 0);
            fill(countyPicker, children(children(mProvinces, newVal), 0), 0);
        });
        // The province is read from its wheel, not from the field, because the field only changes
        // on confirm.
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(countyPicker, children(children(mProvinces, provincePicker.getValue()), newVal), 0));

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // One params object with width 0 and weight 1 gives the three wheels equal thirds of the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provincePicker, params);
        layout.addView(cityPicker, params);
        layout.addView(countyPicker, params);

        new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                    mProvinceIndex = provincePicker.getValue();
                    mCityIndex = cityPicker.getValue();
                    mCountyIndex = countyPicker.getValue();
                    if (mOnAddressPickListener != null) {
                        // A blank wheel has value 0 but an empty list, so name returns "" for it.
                        List<?> cities = children(mProvinces, mProvinceIndex);
                        List<?> counties = children(cities, mCityIndex);
                        mOnAddressPickListener.onAddressPicked(name(mProvinces, mProvinceIndex),
                                name(cities, mCityIndex), name(counties, mCountyIndex));
                        mOnAddressPickListener.onPicked(mProvinceIndex, mCityIndex, mCountyIndex);
                    }
                })
                .show();
    }

    private static void fill(NumberPicker picker, List<?> items, int index) {
        List<String> names = names(items);
        // An empty list would set a max value of -1, so one blank entry is shown instead.
        if (names.isEmpty()) {
            names.add("");
        }
        // The shown values are replaced before the range changes, so they always cover it.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        // The index is clamped to the last item, e.g. index 5 on a three-item list selects 2.
        picker.setValue(Math.min(index, names.size() - 1));
        picker.setWrapSelectorWheel(false);
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Area ? ((Area) item).getAreaName() : String.valueOf(item));
        }
        return names;
    }

    private static String name(List<?> items, int index) {
        // An index past the end gives "" rather than throwing.
        return index < items.size() ? names(items).get(index) : "";
    }

    private static List<?> children(List<?> items, int index) {
        // Items that are no Area and Areas with a null child list both count as having no
        // children.
        if (index < items.size() && items.get(index) instanceof Area) {
            List<?> children = ((Area) items.get(index)).getAreaChildren();
            if (children != null) {
                return children;
            }
        }
        return Collections.emptyList();
    }

    /**
     * A province, city or county: its name and the areas under it.
     */
    public interface Area {
        String getAreaName();

        List<? extends Area> getAreaChildren();
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);

        void onPicked(int provinceIndex, int cityIndex, int countyIndex);
    }
}
