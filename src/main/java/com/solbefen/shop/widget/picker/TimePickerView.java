/*
 * Shows a date picker built from six wheels, where each wheel's current index maps to a date
 * field. The year wheel counts up from mStartYear, months are 0-based like Calendar.MONTH, days
 * start at 1, and hour, minute and second equal their index. The constructor configures the wheels
 * from a Builder and moves them to the start date. A year or month change refills the day wheel,
 * and getDate reads the indexes back into a Date for returnData. show and dismiss add and remove
 * one overlay under the activity's content view.
 */
package com.solbefen.shop.widget.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.solbefen.shop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date picker on a custom layout that holds the wheels year, month, day, hour, min and second
 * (setType says which are shown). It lies over the activity's content, with the layout at the
 * bottom. returnData hands the date of the wheels to the OnTimeSelectListener; the
 * OnSelectedListener is told each time the user settles a wheel.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface CustomListener {
        void customLayout(View v);
    }

    /**
     * Layout ids of the wheels, in the order used by the index constants below and by the
     * Builder's type, labels and xOffsets arrays.
     */
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MIN = 4, SECOND = 5;

    private final Builder mBuilder;
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private final View mContentView;
    private final WheelView[] mWheels = new WheelView[6];
    /**
     * Year of the year wheel's first item, so year = mStartYear + index; with no range set, 1900 +
     * 124 gives 2024.
     */
    private final int mStartYear;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        // The builder's context must be an Activity or this cast fails; the overlay goes into the
        // content frame.
        mDecorView = ((Activity) builder.context).getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView = new FrameLayout(builder.context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setOnClickListener(v -> {
            if (mBuilder.outSideCancelable) {
                dismiss();
            }
        });
        mContentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, mRootView, false);
        // Taps on the picker itself must not reach the dimmed background.
        mContentView.setClickable(true);
        mRootView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Only the years of the range dates are read here, not their months or days. Without a
        // range the year wheel holds 1900 to 2100, which is 201 items.
        mStartYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        for (int i = 0; i < mWheels.length; i++) {
            WheelView wheel = mContentView.findViewById(WHEEL_IDS[i]);
            mWheels[i] = wheel;
            // Hidden wheels still hold a value and getDate reads them too; with seconds hidden,
            // the result takes whatever second the wheel was set to.
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheel.setCyclic(false);
            wheel.setTextSize(builder.contentSize);
            wheel.setLabel(builder.labels[i]);
            wheel.isCenterLabel(builder.centerLabel);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setDividerType(builder.dividerType);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setTextXOffset(builder.xOffsets[i]);
            // The loop index is copied so that each listener reports its own wheel.
            final int index = i;
            wheel.setOnItemSelectedListener(item -> onWheelSelected(index));
        }
        // The day wheel is left empty here; setDate fills it through updateDays once the year and
        // month are set.
        mWheels[YEAR].setItems(numbers(mStartYear, endYear));
        mWheels[MONTH].setItems(numbers(1, 12));
        mWheels[HOUR].setItems(numbers(0, 23));
        mWheels[MIN].setItems(numbers(0, 59));
        mWheels[SECOND].setItems(numbers(0, 59));

        // The custom hook runs after the wheels are filled but before the start date is applied.
        if (builder.customListener != null) {
            builder.customListener.customLayout(mContentView);
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    /**
     * Inclusive at both ends: numbers(0, 59) has 60 items, so an item's index is its value minus
     * from.
     */
    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Fills the day wheel with the days of the chosen month, keeping the chosen day where it
     * still exists.
     */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // The month index is already 0-based like Calendar.MONTH. With start year 1900, year index
        // 124 and month index 1 give February 2024, so getActualMaximum yields 29 and the wheel
        // holds 1 to 29.
        month.set(mStartYear + mWheels[YEAR].getCurrentItem(), mWheels[MONTH].getCurrentItem(), 1);
        // The day is kept as an index and put back after the list is replaced.
        int day = mWheels[DAY].getCurrentItem();
        mWheels[DAY].setItems(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mWheels[DAY].setCurrentItem(day);
    }

    /**
     * A year or month change can change the month's length, so the days are refilled first. The
     * selected listener is then told for every wheel.
     */
    private void onWheelSelected(int wheel) {
        if (wheel == YEAR || wheel == MONTH) {
            updateDays();
        }
        if (mBuilder.selectedListener != null) {
            mBuilder.selectedListener.onSelected();
        }
    }

    /**
     * Moves the wheels to the given date (the year kept within the range) without telling the
     * listeners.
     */
    public void setDate(Calendar date) {
        // Order matters: year and month must be set before updateDays sizes the day list, so that
        // the day index below is set against the new month's list.
        mWheels[YEAR].setCurrentItem(date.get(Calendar.YEAR) - mStartYear);
        mWheels[MONTH].setCurrentItem(date.get(Calendar.MONTH));
        updateDays();
        // Calendar days are 1-based, but index 0 is day 1, hence the minus one.
        mWheels[DAY].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        mWheels[HOUR].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        mWheels[MIN].setCurrentItem(date.get(Calendar.MINUTE));
        mWheels[SECOND].setCurrentItem(date.get(Calendar.SECOND));
    }

    /**
     * clear() zeroes the milliseconds and the other fields first, so the result depends only on
     * the six wheels.
     */
    private Date getDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        // Example: indexes 124, 1, 28, 9, 5, 0 with start year 1900 give 2024-02-29 09:05:00.
        date.set(mStartYear + mWheels[YEAR].getCurrentItem(), mWheels[MONTH].getCurrentItem(),
                mWheels[DAY].getCurrentItem() + 1, mWheels[HOUR].getCurrentItem(),
                mWheels[MIN].getCurrentItem(), mWheels[SECOND].getCurrentItem());
        return date.getTime();
    }

    /**
     * Hands the date of the wheels to the OnTimeSelectListener at once.
     */
    public void returnData() {
        if (mBuilder.timeSelectListener != null) {
            mBuilder.timeSelectListener.onTimeSelect(getDate(), mContentView);
        }
    }

    public void show() {
        // The overlay is added only while it has no parent, so a repeated show does not add it
        // twice, which ViewGroup.addView would reject.
        if (mRootView.getParent() == null) {
            mDecorView.addView(mRootView);
        }
    }

    public void dismiss() {
        mDecorView.removeView(mRootView);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int dividerColor = 0xFFD5D5D5;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        private int layoutRes = R.layout.pickerview_custom_time;
        private CustomListener customListener;
        private OnSelectedListener selectedListener;
        private int contentSize = 18;
        /**
         * One flag per wheel in WHEEL_IDS order; setType must pass at least six entries, since the
         * constructor reads indexes 0 to 5.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = new String[6];
        private float lineSpacingMultiplier = 1.6f;
        private int[] xOffsets = new int[6];
        private boolean centerLabel = true;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Either date may be null; a missing start falls back to 1900 and a missing end to 2100,
         * each on its own.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setOnSelectedListener(OnSelectedListener selectedListener) {
            this.selectedListener = selectedListener;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hour, String min, String second) {
            this.labels = new String[]{year, month, day, hour, min, second};
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setTextXOffset(int year, int month, int day, int hour, int min, int second) {
            this.xOffsets = new int[]{year, month, day, hour, min, second};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
