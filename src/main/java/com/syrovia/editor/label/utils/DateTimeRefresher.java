/*
 * Keeps a clock that updates once a second. refresh formats the current moment as a date string
 * and a time string. It calls onTimeChanged only when either string differs from the last one
 * reported, or when the call is forced. It then posts a RefreshTask that calls refresh(false) at
 * the next whole second, so one call starts a chain that repeats itself on the main handler.
 */
package com.syrovia.editor.label.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.view.MainHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于日期时间的刷新
 */
@SuppressLint("SimpleDateFormat")
public abstract class DateTimeRefresher
{
    public interface DateChangeListener
    {
        /**
         * 实时时间发生变化时调用
         *
         * @param date        实时时间
         * @param dateChanged 日期是否发生变化
         * @param timeChanged 时刻是否发生变化
         */
        public boolean onDateTimeUpdated(Date date, boolean dateChanged, boolean timeChanged);
    }

    public abstract void onTimeChanged(Date date, boolean dateChanged, boolean timeChanged);

    /**
     * 刷新日期和时间，并安排在下一整秒再次刷新
     */
    public void refresh(boolean force)
    {
        // 获取日期和时间的内容
        Date date = new Date();
        String dateText = DATE_FORMAT.format(date);
        String timeText = TIME_FORMAT.format(date);
        // 比较日期和时刻字符串确定变化情况
        boolean dateChanged = !TextUtils.equals(lastDate, dateText);
        boolean timeChanged = !TextUtils.equals(lastTime, timeText);
        // The first call always reports, because lastDate and lastTime start as null; force also
        // marks the date as changed.
        if (dateChanged || timeChanged || force)
        {
            lastDate = dateText;
            lastTime = timeText;
            onTimeChanged(date, dateChanged || force, timeChanged);
        }
        // The delay runs to the next whole second, read from the clock after the callback has
        // returned: at 12:00:00.300, ms is 300, so the next run comes 700 ms later.
        long ms = new Date().getTime() % 1000;
        MainHandler.getInstance().postDelayed(new RefreshTask(this), 1000 - ms);
    }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    protected String lastDate;
    protected String lastTime;
}
