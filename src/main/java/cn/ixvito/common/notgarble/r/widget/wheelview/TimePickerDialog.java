/*
 * Lets the user pick a date, and optionally an hour and a half-hour minute, on scroll wheels, then
 * returns the choice as two formatted strings. onCreate reads setters such as showHoursAndMins and
 * setTimeDialogTitle, so they take effect only if called before the dialog is first shown.
 * onCreate builds the wheels through init, starting them at the current time. Year and month
 * listeners rebuild the day wheel whenever either changes, so its length follows the month and
 * leap years. The sure button turns wheel indices back into values, can reject a time earlier than
 * when the wheels were built, and passes the strings to OnTimePickerListener.
 */
package cn.ixvito.common.notgarble.r.widget.wheelview;

import cn.ixvito.common.notgarble.r.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.util.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private int type;
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    WheelView wv_year;
    WheelView wv_month;
    WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private OnTimePickerListener onTimePickerListener;
    private String time;
    private String chineseTime;
    private String title;
    private Calendar calendar;
    private boolean isEquals = false;
    private boolean hoursIsShow = true;
    private boolean isAuto = true;
    /**
     * 设置自动关闭.
     * @param isAuto
     */
    public void setAutoClose(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public void setOnTimePickerListener(OnTimePickerListener onTimePickerListener) {
        this.onTimePickerListener = onTimePickerListener;
    }

    public void setTimeDialogTitle(String title) {
        this.title = title;
    }

    public TimePickerDialog(Context context) {
        super(context);
    }

    public TimePickerDialog(Context context, int theme) {
        // The dialog is built with the R.style.Theme_dialog style.
        super(context, R.style.Theme_dialog);
    }

    private void init() {
        wv_year = (WheelView) findViewById(R.id.year);
        wv_month = (WheelView) findViewById(R.id.month);
        wv_day = (WheelView) findViewById(R.id.day);
        wv_hours = (WheelView) findViewById(R.id.hour);
        wv_mins = (WheelView) findViewById(R.id.mins);
        // calendar holds the moment the wheels were built; onClick compares the chosen time
        // against it when isEquals is set.
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, which matches the month wheel's item index directly. The
        // month-length lists hold 1 to 12 as strings, hence month + 1 in the lookups below.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);

        // Any month in neither list falls to the February branch.
        String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
        String[] shortMonths = {"4", "6", "9", "11"};
        List<String> longList = Arrays.asList(longMonths);
        List<String> shortList = Arrays.asList(shortMonths);

        // year
        setWheelView(wv_year, new NumericWheelAdapter(START_YEAR, END_YEAR), true, "", year - START_YEAR);
        // month
        setWheelView(wv_month, new NumericWheelAdapter(1, 12), true, this.getContext().getString(R.string.NS_MONTH), month);

        // Wheel items are 0-based while days start at 1, so today's day goes in at item day - 1.
        if (longList.contains(String.valueOf((month + 1)))) {
            setWheelView(wv_day, new NumericWheelAdapter(1, 31), true, this.getContext().getString(R.string.NS_DAY), day - 1);
        } else if (shortList.contains(String.valueOf((month + 1))
        )) {
            setWheelView(wv_day, new NumericWheelAdapter(1, 30), true, this.getContext().getString(R.string.NS_DAY), day - 1);
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                // Leap years are those divisible by 4 but not by 100, or divisible by 400: 2000
                // gets 29 days and 1900 gets 28.
                setWheelView(wv_day, new NumericWheelAdapter(1, 29), true, this.getContext().getString(R.string.NS_DAY), day - 1);
            } else {
                setWheelView(wv_day, new NumericWheelAdapter(1, 28), true, this.getContext().getString(R.string.NS_DAY), day - 1);
            }
        }

        // The minute wheel offers only 00 and 30; onClick multiplies its index by 30 to get the
        // minute.
        if (hoursIsShow) {
            // hour
            setWheelView(wv_hours, new NumericWheelAdapter(0, 23), true, "", hour);
            // mins
            ArrayWheelAdapter mAdapter = new ArrayWheelAdapter(new String[]{"00", "30"});
            wv_mins.setAdapter(mAdapter);
            wv_mins.setCyclic(true);

        } else {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
        // Both listeners share the month-length lists. They are attached after the wheels are
        // positioned, so the setup above does not trigger them.
        YearChangingListener yearListener = new YearChangingListener(longList, shortList);
        MonthChangingListener monthListener = new MonthChangingListener(longList, shortList);
        wv_year.addChangingListener(yearListener);
        wv_month.addChangingListener(monthListener);

        wv_day.TEXT_SIZE = 20;
        wv_hours.TEXT_SIZE = 20;
        wv_mins.TEXT_SIZE = 20;
        wv_month.TEXT_SIZE = 20;
        wv_year.TEXT_SIZE = 20;

        Button bt_sure = (Button) findViewById(R.id.btn_datetime_sure);
        Button bt_cancel = (Button) findViewById(R.id.btn_datetime_cancel);
        bt_sure.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    /**
     * Rebuilds the day wheel from the year and month wheels' current items whenever the year
     * changes, since February's length depends on the year. It ignores the old and new values
     * passed in.
     */
    class YearChangingListener implements OnWheelChangedListener {
        private List<String> longList = null;
        private List<String> shortList = null;

        private YearChangingListener(List longList, List shortList) {
            // These lookups store the same views that init already found into the dialog's fields.
            wv_year = (WheelView) findViewById(R.id.year);
            wv_month = (WheelView) findViewById(R.id.month);
            wv_day = (WheelView) findViewById(R.id.day);
            this.longList = longList;
            this.shortList = shortList;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int csyYear = wv_year.getCurrentItem() + START_YEAR;
            int currentMonthItem = wv_month.getCurrentItem() + 1;

            // The day wheel's current index is passed back to setWheelView, so it is reapplied to
            // the rebuilt wheel.
            if (longList.contains(String.valueOf((currentMonthItem)))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                setWheelView(wv_day, new NumericWheelAdapter(1, 31), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            } else if (shortList.contains(String.valueOf((currentMonthItem)))) {
                setWheelView(wv_day, new NumericWheelAdapter(1, 30), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            } else {
                if ((csyYear % 4 == 0 && csyYear % 100 != 0) || csyYear % 400 == 0)
                    setWheelView(wv_day, new NumericWheelAdapter(1, 29), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
                else
                    setWheelView(wv_day, new NumericWheelAdapter(1, 28), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            }
        }
    }

    /**
     * Does the same rebuild as YearChangingListener, triggered by month changes, so switching
     * among 30-day months, 31-day months and February updates the day count.
     */
    class MonthChangingListener implements OnWheelChangedListener {
        private List<String> longList = null;
        private List<String> shortList = null;

        private MonthChangingListener(List longList, List shortList) {
            wv_year = (WheelView) findViewById(R.id.year);
            wv_month = (WheelView) findViewById(R.id.month);
            wv_day = (WheelView) findViewById(R.id.day);
            this.longList = longList;
            this.shortList = shortList;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int csyYear = wv_year.getCurrentItem() + START_YEAR;
            int currentMonthItem = wv_month.getCurrentItem() + 1;

            if (longList.contains(String.valueOf((currentMonthItem)))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                setWheelView(wv_day, new NumericWheelAdapter(1, 31), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            } else if (shortList.contains(String.valueOf((currentMonthItem)))) {
                setWheelView(wv_day, new NumericWheelAdapter(1, 30), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            } else {
                if ((csyYear % 4 == 0 && csyYear % 100 != 0) || csyYear % 400 == 0)
                    setWheelView(wv_day, new NumericWheelAdapter(1, 29), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
                else
                    setWheelView(wv_day, new NumericWheelAdapter(1, 28), true, getContext().getString(R.string.NS_DAY), wv_day.getCurrentItem());
            }

        }
    }

    /**
     * Every wheel set up through here uses a NumericWheelAdapter; init configures the minute wheel
     * directly instead.
     */
    private void setWheelView(WheelView mWheelView, NumericWheelAdapter mAdapter, boolean mIsCyclic, String mLabels, int index) {
        mWheelView.setAdapter(mAdapter);
        mWheelView.setCyclic(mIsCyclic);
        mWheelView.setLabel(mLabels);
        mWheelView.setCurrentItem(index);
    }

    /**
     * When true, onClick refuses a chosen time earlier than calendar, shows a toast and keeps the
     * dialog open.
     */
    public void equestCurrentTime(boolean isEquals) {
        this.isEquals = isEquals;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_datetime_sure:
                // Converts indices back to values: the year adds 1900, the month stays 0-based for
                // Calendar.set, the day is index plus one, and the minute is index times 30.
                int year = wv_year.getCurrentItem() + START_YEAR;
                int month = wv_month.getCurrentItem();
                int day = wv_day.getCurrentItem();
                int hour = wv_hours.getCurrentItem();
                int minute = wv_mins.getCurrentItem() * 30;
                // Calendar.set with these five fields leaves seconds and milliseconds as they were
                // at getInstance.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, month, day + 1, hour, minute);
                int dayForWeek = newCalendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the value goes through
                // CommonUtil.getBigWeek, and the result goes into chineseTime.
                String bigWeek = CommonUtil.getBigWeek(dayForWeek);
                long old_time = calendar.getTime().getTime();
                long nowTime = newCalendar.getTime().getTime();
                if (nowTime < old_time && isEquals) {
                    ToastUtil.show(getContext().getString(R.string.NS_TIMEPICKER_TOAST1));
                    return;
                }

                if (hoursIsShow) {
                    // Minutes can only be 0 or 30, so the pad applies only to 0: hour 9 gives
                    // "9:00:00" or "9:30:00". Month and day are not padded, so month index 2 and
                    // day index 4 give "-3-5".
                    if (minute < 10) {
                        time = year + "-" + (month + 1) + "-" + (day + 1) + " " + hour + ":0" + minute + ":00";
                    } else {
                        time = year + "-" + (month + 1) + "-" + (day + 1) + " " + hour + ":" + minute + ":00";
                    }
                    chineseTime = year + "." + (month + 1) + "." + (day + 1) + " " + this.getContext().getString(R.string.NS_TIME) + bigWeek + " " + hour + ":" + minute;
                } else {
                    // Without hours, only the date parts are formatted.
                    time = year + "-" + (month + 1) + "-" + (day + 1);
                    chineseTime = year + "." + (month + 1) + "." + (day + 1);
                }
                if (onTimePickerListener != null) {
                    // type is passed back unchanged from setType.
                    onTimePickerListener.sureButtonCallBack(time, chineseTime, type);
                }
                // With auto close off, the dialog stays open after a confirmed choice; cancel
                // always dismisses.
                if (isAuto) {
                    dismiss();
                }
                break;
            case R.id.btn_datetime_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow setContentView because it finds the wheels and buttons in that layout.
        setContentView(R.layout.ns_dialog_time);
        init();
        // A title set through setTimeDialogTitle before the dialog is shown replaces the default
        // NS_TIMEPICKER_TITLE string.
        if (TextUtils.isEmpty(this.title)) {
            this.setTitle(this.getContext().getString(R.string.NS_TIMEPICKER_TITLE));
        } else {
            this.setTitle(title);
        }
    }

    public interface OnTimePickerListener {
        void sureButtonCallBack(String time, String chineseTime, int type);
    }

    /**
     * The dialog itself does not use type; sureButtonCallBack returns it unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Read in init and onClick, so set it before the dialog is first shown.
     */
    public void showHoursAndMins(boolean isShow) {
        this.hoursIsShow = isShow;
    }
}
