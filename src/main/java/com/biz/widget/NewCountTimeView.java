/*
 * Shows a countdown as day, hour, minute and second boxes, and drives it with its own one-second
 * postDelayed loop that starts in the constructor. setBeginTimes and setEndTimes take millisecond
 * start and end times; each pair becomes a TimeEntity holding the remaining day, hour, minute and
 * second. On each tick, run() subtracts one second from every entity. It shows the begin entity
 * until that one ends, then the end entity, and zeros if neither was set. stop() sets isStop and
 * removes the pending tick; a later run() call restarts the loop.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.ui.R;
import com.biz.util.DrawableHelper;
import com.biz.util.LogUtil;
import com.biz.util.Utils;

public class NewCountTimeView extends LinearLayout implements Runnable {
    TextView tvDay;
    TextView tvHour;
    TextView tvMinute;
    TextView tvSecond;
    long time;
    private boolean run = false;
    /**
     * Checked at the end of every tick. stop() sets it and the next run() clears it, which is why
     * calling run() after stop() resumes ticking.
     */
    private boolean isStop = false;
    private TimeEntity timeBeginEntity;
    private TimeEntity timeEndEntity;

    public NewCountTimeView(Context context) {
        super(context);
        init();
    }

    public NewCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void stop() {
        isStop = true;
        removeCallbacks(this);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDay(String day) {
        this.tvDay.setText(day);
    }

    public void setHour(String hour) {
        this.tvHour.setText(hour);
    }

    public void setMinute(String minute) {
        this.tvMinute.setText(minute);
    }

    public void setSecond(String second) {
        this.tvSecond.setText(second);
    }

    /**
     * Hour, minute and second boxes are fixed 16 dp squares with 10 dp text and a stroked
     * transparent background, so two digits fit.
     */
    void setTextStyle(TextView tv) {
        Drawable drawable = DrawableHelper.createShapeWithStrokeDrawable(Color.TRANSPARENT,
                getResources().getColor(R.color.color_cccccc), 2);
        int color1 = getResources().getColor(R.color.color_666666);
        LayoutParams lp = new LayoutParams(Utils.dip2px(16), Utils.dip2px(16));
        tv.setLayoutParams(lp);
        tv.setTextColor(color1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackgroundDrawable(drawable);
    }

    /**
     * Same look as setTextStyle, but the width wraps its content, because the day text includes a
     * label and a trailing space.
     */
    void setDayStyle(TextView tv) {
        Drawable drawable = DrawableHelper.createShapeWithStrokeDrawable(Color.TRANSPARENT,
                getResources().getColor(R.color.color_cccccc), 2);
        int color1 = getResources().getColor(R.color.color_666666);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dip2px(16));
        tv.setLayoutParams(lp);
        tv.setTextColor(color1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackgroundDrawable(drawable);
    }

    void init() {
        setOrientation(HORIZONTAL);
        this.tvDay = new TextView(getContext());
        this.tvHour = new TextView(getContext());
        this.tvMinute = new TextView(getContext());
        this.tvSecond = new TextView(getContext());
        setDayStyle(tvDay);
        setTextStyle(tvHour);
        setTextStyle(tvMinute);
        setTextStyle(tvSecond);

        // There are only two separators, between hour and minute and between minute and second.
        // The day box is set apart only by its trailing space.
        TextView symbol_2 = new TextView(getContext());
        TextView symbol_1 = new TextView(getContext());

        symbol_1.setTextSize(10);
        symbol_2.setTextSize(10);
        symbol_1.setPadding(2, 0, 2, 2);
        symbol_2.setPadding(2, 0, 2, 2);

        symbol_2.setText(":");
        symbol_1.setText(":");

        addView(tvDay);
        addView(tvHour);
        addView(symbol_1);
        addView(tvMinute);
        addView(symbol_2);
        addView(tvSecond);
        // The view starts hidden. The tick started here shows zeros but leaves it GONE, because
        // only the entity branch of setText makes the view visible.
        setVisibility(View.GONE);
        run();
    }

    /**
     * Computes a new entity from the pair, replacing any earlier one. The next tick subtracts a
     * second before drawing, so for example a 10 s difference first appears as 00:00:09.
     */
    public void setEndTimes(long startTime, long endTime, RefreshViewListener refreshViewListener) {
        timeEndEntity = TimeEntity.build(startTime, endTime, false, refreshViewListener);
    }

    public void setBeginTimes(long startTime, long endTime, RefreshViewListener refreshViewListener) {

        timeBeginEntity = TimeEntity.build(startTime, endTime, true, refreshViewListener);
    }

    public boolean isRun() {
        return run;
    }

    /**
     * run() sets this flag true on every tick; stop() does not clear it, so it turns false only
     * through this setter.
     */
    public void setRun(boolean run) {
        this.run = run;
    }

    @Override
    public void run() {
        isStop = false;
        run = true;
        // Both entities are decremented on every tick until each ends, so the end countdown keeps
        // running while the begin one is displayed.
        if (timeBeginEntity != null)
            timeBeginEntity.computeTime();
        if (timeEndEntity != null)
            timeEndEntity.computeTime();
        // Display choice: a begin entity alone is shown as is; with both entities, the end one is
        // shown once begin has ended; an end entity alone is shown; with neither, the boxes show
        // zeros.
        if (timeBeginEntity != null && timeEndEntity == null) {
            setText(timeBeginEntity);

        } else if (timeBeginEntity != null && timeEndEntity != null) {
            if (timeBeginEntity.isEnd()) {
                setText(timeEndEntity);
            } else {
                setText(timeBeginEntity);
            }

        } else if (timeEndEntity != null) {
            setText(timeEndEntity);

        } else {
            setText(null);
        }

        if (!isStop) {
            postDelayed(this, 1000);
        }

    }

    public void setText(TimeEntity timeEntity) {
        if (timeEntity == null) {

            tvDay.setVisibility(GONE);
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");

        } else {
            // The listener runs on every call that receives an ended entity, not just the first.
            if (timeEntity.isEnd()) {
                removeCallbacks(this);
                if (timeEntity.refreshViewListener != null)
                    timeEntity.refreshViewListener.call();
            }
            // getDay never returns empty, so a zero day is the case that hides the day box.
            if (TextUtils.isEmpty(timeEntity.getDay()) || "0".equals(timeEntity.getDay())) {
                tvDay.setVisibility(GONE);
            } else {
                tvDay.setVisibility(VISIBLE);
                // For example, day 3 shows as "3" followed by the text_day string and a space.
                tvDay.setText(timeEntity.getDay() + getContext().getString(R.string.text_day) + " ");
            }

            tvHour.setText(timeEntity.getHour());
            tvMinute.setText(timeEntity.getMin());
            tvSecond.setText(timeEntity.getSecond());
            setVisibility(VISIBLE);
        }

    }

    public static class TimeEntity {
        public long day;
        public long hour;
        public long min;
        public long second;
        public boolean isBegin;
        public RefreshViewListener refreshViewListener;

        public static TimeEntity build(long startTime, long endTime, boolean isBegin, RefreshViewListener refreshViewListener) {
            TimeEntity timeEntity = new TimeEntity();
            timeEntity.initTime(startTime, endTime);
            timeEntity.isBegin = isBegin;
            timeEntity.refreshViewListener = refreshViewListener;
            return timeEntity;
        }

        public String getDay() {
            return String.valueOf(day);
        }

        public String getHour() {
            // Pads to two digits: 7 becomes "07", while 12 stays "12".
            return hour < 10 ? "0" + hour : "" + hour;
        }

        public String getMin() {
            return min < 10 ? "0" + min : "" + min;
        }

        public String getSecond() {
            return second < 10 ? "0" + second : "" + second;
        }

        /**
         * Uses <= 0 rather than == 0, so zeroed fields from a negative difference also count as
         * ended.
         */
        public boolean isEnd() {
            return day <= 0 && hour <= 0 && min <= 0 && second <= 0;
        }

        /**
         * Splits the millisecond difference into whole days plus the rest under one day. For
         * example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, and the hour can never
         * exceed 23.
         */
        public void initTime(long startTime, long endTime) {
            long day = 1000 * 60 * 60 * 24;
            long hour = 1000 * 60 * 60;
            long min = 1000 * 60;
            long second = 1000;
            long deltaTime = endTime - startTime;

            this.day = deltaTime / day;
            // With a past end time, Java's truncating division and remainder give zero or negative
            // parts. Each negative part is clamped to 0, so for example -90061000 ms ends as all
            // zeros.
            if (this.day < 0) {
                this.day = 0;
                deltaTime += day;
            }
            this.hour = deltaTime % day / hour;
            if (this.hour < 0) {
                this.hour = 0;
                deltaTime += hour;
            }
            this.min = deltaTime % day % hour / min;
            if (this.min < 0) {
                this.min = 0;
                deltaTime += min;
            }
            this.second = deltaTime % day % hour % min / second;
            if (this.second < 0) {
                this.second = 0;
            }
            LogUtil.print("时间相差：" + this.day + "天" + this.hour + "小时" + this.min + "分钟" + this.second + "秒。");

        }

        /**
         * Decrements by one second, borrowing upward: 1 day 00:00:00 becomes 0 days 23:59:59. An
         * ended count stays at zero.
         */
        private void computeTime() {
            if (isEnd()) {
                return;
            }
            this.second--;

            if (this.second < 0) {
                this.min--;
                this.second = 59;

                if (this.min < 0) {
                    this.min = 59;
                    this.hour--;

                    if (this.hour < 0) {
                        this.hour = 23;
                        this.day--;

                    }

                }
            }
        }
    }

    public interface RefreshViewListener {
        void call();
    }
}
