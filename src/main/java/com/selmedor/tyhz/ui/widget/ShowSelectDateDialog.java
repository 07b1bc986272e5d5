/*
 * Shows a dialog of scrolling wheels for picking a year and month, or a year, month and day, and
 * passes the choice to a callback as a zero-padded date string. Each show method parses its date
 * argument, fills the wheels from the private list builders, points each wheel at that date and
 * adds change listeners that rebuild the lower wheels when a higher one moves. The fields newYear,
 * newMonth and newDay hold the current choice, which the confirm button set up by the same show
 * call reports before dismissing. The show methods differ in the years, months and days they
 * offer: recent years up to today, a wider span around today, or today onward.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltania.library.entity.CodeItem;
import com.caltania.library.utils.TimeUtils;
import com.caltania.library.widget.wheel.ArrayWheelAdapter;
import com.caltania.library.widget.wheel.OnWheelChangedListener;
import com.caltania.library.widget.wheel.WheelView;
import com.selmedor.tyhz.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description ：选择日期的dialog
 */
public class ShowSelectDateDialog extends Dialog {

    private Context mContext;
    /**
     * Taken from the inflated layout; wheelDay is hidden by showSelectDate and made visible by the
     * three year-month-day show methods.
     */
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Replaced on every show call and whenever a higher wheel changes, so listeners read these
     * fields rather than keeping an adapter, and always see the list now on screen.
     */
    private ArrayWheelAdapter monthDataAdapter;
    private ArrayWheelAdapter yearDataAdapter;
    private ArrayWheelAdapter dayDataAdapter;

    private int selectYearPosition = 0;  //选中的年份的坐标
    private int selectMonthPosition = 0; //选中的月份的坐标
    private int selectDayPosition = 0;  //选中的日的坐标

    /**
     * The date the confirm button reports. Each show method seeds them from its date argument, and
     * the change listeners overwrite them with the title of the entry scrolled to; showSelectDate
     * never touches newDay.
     */
    private int newYear = 0;
    private int newMonth = 0;
    private int newDay = 0;


    /**
     * Set only in showSelectAllDate and kept afterwards, so it also widens the year list and lifts
     * the month limit in a later showSelectDate call.
     */
    private boolean isShowAll = false;   //是否显示所有的日期

    /**
     * Counts the show calls. The wheels keep the listeners of earlier shows, so each listener
     * returns at once unless its show is the latest.
     */
    private int showCount = 0;

    /**
     * The constructor's context, used for inflating the layout and for building every wheel
     * adapter.
     */
    private Context context;

    public ShowSelectDateDialog(Context context) {
        super(context);
        this.context = context;
        // Must run here, before any show method, because every show method uses the wheels and
        // buttons this finds.
        initView();
    }

    /**
     * @param date                     yyyy-MM-dd或yyyy-MM

     */
    public void showSelectDate(String date, OnSelectDateListener onSelectDateListener) {
        // The listeners added below capture this number.
        int show = ++showCount;
        // This picker returns only year and month, so the day wheel is hidden.
        wheelDay.setVisibility(View.GONE);
        int year = TimeUtils.getDateYear(date);
        int month = TimeUtils.getDateMonth(date);
        // newYear must be set before getMonth runs below, because getMonth limits the month list
        // by the newYear field, not by its argument.
        newYear = year;
        newMonth = month;
        //循环试图初始化
        wheelYear.setCyclic(false);
        wheelYear.setVisibleItems(1); //设置年份显示个数
        wheelMonth.setCyclic(false);
        wheelMonth.setVisibleItems(2);
        //年份适配器
        yearDataAdapter = new ArrayWheelAdapter(context, getYear(year), R.layout.common_wheel_item, R.id.tvTitle);
        wheelYear.setViewAdapter(yearDataAdapter);
        // The year parsed from date, counted from the first year of getYear's list (current year
        // - 5, or current year - 25 if an earlier showSelectAllDate call left isShowAll true).
        selectYearPosition = year - Integer.valueOf(yearDataAdapter.getItemText(0).getTitle());
        wheelYear.setCurrentItem(selectYearPosition);

        //月份适配器
        monthDataAdapter = new ArrayWheelAdapter(context, getMonth(month), R.layout.common_wheel_item, R.id.tvTitle);
        wheelMonth.setViewAdapter(monthDataAdapter);
        // The month list starts at 1, so month M sits at position M-1 (month 7 at position 6).
        selectMonthPosition = month - 1;
        wheelMonth.setCurrentItem(selectMonthPosition);

        //年份滚动
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectYearPosition = newValue;
                // Moves the highlight flag from the old entry to the new one, then redraws the
                // year wheel.
                yearDataAdapter.getItemText(newValue).setChooseStatus(1);
                yearDataAdapter.getItemText(oldValue).setChooseStatus(0);
                yearDataAdapter.notifyDataChangedEvent();
                // The month wheel goes back to its first entry because the month list may shrink
                // when the year changes.
                wheelMonth.setCurrentItem(0);
                newYear = Integer.valueOf(yearDataAdapter.getItemText(selectYearPosition).getTitle());
                // Built after newYear is updated so that getMonth sees the new year: the current
                // year lists months 1 to the current month, any other year lists 12. The captured
                // month only picks which entry is highlighted.
                monthDataAdapter = new ArrayWheelAdapter(context, getMonth(month), R.layout.common_wheel_item, R.id.tvTitle);
                wheelMonth.setViewAdapter(monthDataAdapter);

            }
        });
        //月份滚动
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectMonthPosition = newValue;
                monthDataAdapter.getItemText(newValue).setChooseStatus(1);
                monthDataAdapter.getItemText(oldValue).setChooseStatus(0);
                monthDataAdapter.notifyDataChangedEvent();
                // The title is the month number, since getMonth titles its entries 1 to N in
                // order.
                newMonth = Integer.valueOf(monthDataAdapter.getItemText(selectMonthPosition).getTitle());
            }
        });
        // setOnClickListener replaces the handler from any earlier show, so only the latest
        // callback runs.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectDateListener != null) {
                    // Pads one-digit months with a zero: year Y with month 7 gives "Y-07", with
                    // month 11 gives "Y-11". With a null listener the dialog still closes.
                    onSelectDateListener.onSelectDate(newYear + "-" + (newMonth < 10 ? "0" + newMonth : newMonth));
                }
                dismiss();

            }
        });
        // Back press and touches outside do not close the dialog; only the cancel and confirm
        // buttons dismiss it.
        setCancelable(false);
        show();
    }

    /**
     * 地球上存在的日期
     * 年月可选 选择
     * @param date                     yyyy-MM-dd
     * @param showAll    是否显示所有的日期
     * @param onSelectDateListener
     */
    public void showSelectAllDate(String date, boolean showAll, OnSelectDateListener onSelectDateListener) {
        int show = ++showCount;
        // Kept in the field so getYear, getMonth and getDay, which take no flag, see it.
        isShowAll = showAll;
        wheelDay.setVisibility(View.VISIBLE);
        // The date must be in yyyy-MM-dd form; year, month and day are each reformatted out of it
        // and parsed as numbers.
        int year = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "yyyy"));
        int month = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "MM"));
        int day = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "dd"));
        newYear = year;
        newMonth = month;
        newDay = day;

        //循环试图初始化
        wheelYear.setCyclic(false);
        wheelYear.setVisibleItems(1);
        wheelMonth.setCyclic(false);
        wheelMonth.setVisibleItems(2);
        wheelDay.setCyclic(false);
        wheelDay.setVisibleItems(2);
        //年份适配器
        yearDataAdapter = new ArrayWheelAdapter(context, getYear(year), R.layout.common_wheel_item, R.id.tvTitle);
        wheelYear.setViewAdapter(yearDataAdapter);
        // The year's position is found by matching titles; if the year is not in the list,
        // selectYearPosition keeps the value an earlier show left.
        for (int i = 0; i < yearDataAdapter.getItemsCount(); i++) {
            if (String.valueOf(year).equals(yearDataAdapter.getItemText(i).getTitle())) {
                selectYearPosition = i;
            }
        }
        wheelYear.setCurrentItem(selectYearPosition);
        //月份适配器
        monthDataAdapter = new ArrayWheelAdapter(context, getMonth(month), R.layout.common_wheel_item, R.id.tvTitle);
        wheelMonth.setViewAdapter(monthDataAdapter);
        // The month list starts at 1 in every case here, so month M is at position M-1.
        selectMonthPosition = month - 1;
        wheelMonth.setCurrentItem(selectMonthPosition);
        //日期适配器
        dayDataAdapter = new ArrayWheelAdapter(context, getDay(year, month, day), R.layout.common_wheel_item, R.id.tvTitle);
        wheelDay.setViewAdapter(dayDataAdapter);
        // The day list starts at 1, so day D is at position D-1 (day 15 at position 14).
        selectDayPosition = day - 1;
        wheelDay.setCurrentItem(selectDayPosition);
        //年份滚动
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectYearPosition = newValue;
                yearDataAdapter.getItemText(newValue).setChooseStatus(1);
                yearDataAdapter.getItemText(oldValue).setChooseStatus(0);
                yearDataAdapter.notifyDataChangedEvent();
                // Month and day wheels go back to their first entries because both lists are
                // rebuilt for the new year.
                wheelMonth.setCurrentItem(0);
                wheelDay.setCurrentItem(0);
                newYear = Integer.valueOf(yearDataAdapter.getItemText(selectYearPosition).getTitle());
                // Passing 1 only highlights month 1; how many months appear still follows
                // isShowAll and the new newYear.
                monthDataAdapter = new ArrayWheelAdapter(context, getMonth(1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelMonth.setViewAdapter(monthDataAdapter);
                // Days are built for the new year and the newMonth value as it stands, which
                // decides the day count, for example 28 or 29 in February.
                dayDataAdapter = new ArrayWheelAdapter(context, getDay(newYear, newMonth, 1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
                dayDataAdapter.notifyDataChangedEvent();
            }
        });
        //月份滚动
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectMonthPosition = newValue;
                monthDataAdapter.getItemText(newValue).setChooseStatus(1);
                monthDataAdapter.getItemText(oldValue).setChooseStatus(0);
                monthDataAdapter.notifyDataChangedEvent();
                newMonth = Integer.valueOf(monthDataAdapter.getItemText(selectMonthPosition).getTitle());
                // The day wheel returns to its first entry because the new month may have fewer
                // days than the old position.
                wheelDay.setCurrentItem(0);
                // Rebuilt for the new month with day 1 highlighted; moving to a 30-day month gives
                // 30 entries (fewer when it is the current month and showAll is false).
                dayDataAdapter = new ArrayWheelAdapter(context, getDay(newYear, newMonth, 1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
            }
        });
        //日期滚动
        wheelDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectDayPosition = newValue;
                dayDataAdapter.getItemText(newValue).setChooseStatus(1);
                dayDataAdapter.getItemText(oldValue).setChooseStatus(0);
                dayDataAdapter.notifyDataChangedEvent();
                // Day titles are the day numbers, so the title gives the chosen day directly.
                newDay = Integer.valueOf(dayDataAdapter.getItemText(selectDayPosition).getTitle());
            }
        });


        // Replaces the handler of any earlier show, so this call's callback is the only one run.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectDateListener != null) {
                    // Pads month and day to two digits: year Y, month 3, day 9 gives "Y-03-09".
                    onSelectDateListener.onSelectDate(newYear + "-" + (newMonth < 10 ? "0" + newMonth : newMonth)
                            + "-" + (newDay < 10 ? "0" + newDay : newDay));
                }
                dismiss();
            }
        });
        setCancelable(false);
        show();
    }

    /**
     * @param date                     yyyy-MM-dd
     * @param onSelectDateListener
     */
    public void showSelectAllDate(String date, OnSelectDateListener onSelectDateListener) {
        // Passes showAll as false, which also resets isShowAll to false for later showSelectDate
        // calls.
        showSelectAllDate(date, false, onSelectDateListener);
    }

    private void initView() {
        // Inflates the picker layout with no parent; it is attached below with explicit layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.common_select_date, null);
        wheelYear = view.findViewById(R.id.wheelYear);
        wheelMonth = view.findViewById(R.id.wheelMonth);
        wheelDay = view.findViewById(R.id.wheelDay);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        // Cancel closes the dialog without calling any callback.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come before addContentView, since an Android window rejects a feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default dialog window background with a transparent one.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The picker fills the dialog's width and takes only the height its content needs.
        addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 新增 选择年月日 大于当前系统时间
     * @param date                 yyyy-MM-dd
     * @param onSelectDateListener
     */
    public void showGtCurrentData(String date, OnSelectDateListener onSelectDateListener) {
        int show = ++showCount;
        // This picker returns a full date, so the day wheel is shown.
        wheelDay.setVisibility(View.VISIBLE);
        // The date must be in yyyy-MM-dd form; each part is reformatted out of it and parsed as a
        // number.
        int year = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "yyyy"));
        int month = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "MM"));
        int day = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "dd"));
        newYear = year;
        newMonth = month;
        newDay = day;
        wheelYear.setCyclic(false);
        wheelYear.setVisibleItems(1);
        wheelMonth.setCyclic(false);
        wheelMonth.setVisibleItems(2);
        wheelDay.setCyclic(false);
        wheelDay.setVisibleItems(2);
        // Each wheel is set to the given date. In the current year the month and day lists start
        // at today, so a position counts from the list's first entry, not from 1 (current month 9:
        // month 9 is at position 0).
        yearDataAdapter = new ArrayWheelAdapter(context, getNestYears(year), R.layout.common_wheel_item, R.id.tvTitle);
        wheelYear.setViewAdapter(yearDataAdapter);

        monthDataAdapter = new ArrayWheelAdapter(context, getNestMonths(year, month), R.layout.common_wheel_item, R.id.tvTitle);
        wheelMonth.setViewAdapter(monthDataAdapter);
        dayDataAdapter = new ArrayWheelAdapter(context, getNestDays(year, month, day), R.layout.common_wheel_item, R.id.tvTitle);
        wheelDay.setViewAdapter(dayDataAdapter);
        // The year list starts at the current year, so the position is the year minus the current
        // year (year Y+2 gives position 2).
        wheelYear.setCurrentItem(year - TimeUtils.getYearNumber());
        wheelMonth.setCurrentItem(month - Integer.valueOf(monthDataAdapter.getItemText(0).getTitle()));
        wheelDay.setCurrentItem(day - Integer.valueOf(dayDataAdapter.getItemText(0).getTitle()));
        //年份滚动
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectYearPosition = newValue;
                yearDataAdapter.getItemText(newValue).setChooseStatus(1);
                yearDataAdapter.getItemText(oldValue).setChooseStatus(0);
                yearDataAdapter.notifyDataChangedEvent();
                // Both lower wheels go back to their first entries, which the rebuilt lists below
                // start at.
                wheelMonth.setCurrentItem(0);
                wheelDay.setCurrentItem(0);
                newYear = Integer.valueOf(yearDataAdapter.getItemText(selectYearPosition).getTitle());
                // newMonth and newDay are set to the first entries of the lists rebuilt below, so
                // they agree with the wheel positions just reset to 0: today's month and day in
                // the current year, otherwise month 1 and day 1.
                if (newYear == Integer.valueOf(TimeUtils.getYear())) {
                    newMonth = Integer.valueOf(TimeUtils.getMonth());  //实现话  更新 月 的 对象
                    newDay = Integer.parseInt(TimeUtils.getDay());  //实现话更新当前 天 的对象
                } else {
                    newMonth = 1;
                    newDay = 1;
                }
                // In the current year the months start at the current month; in any later year
                // they run 1 to 12.
                monthDataAdapter = new ArrayWheelAdapter(context, getNestMonths(newYear, newMonth), R.layout.common_wheel_item, R.id.tvTitle);
                wheelMonth.setViewAdapter(monthDataAdapter);
                dayDataAdapter = new ArrayWheelAdapter(context, getNestDays(newYear, newMonth, newDay), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
                dayDataAdapter.notifyDataChangedEvent();
            }
        });
        //月份滚动
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectMonthPosition = newValue;
                monthDataAdapter.getItemText(newValue).setChooseStatus(1);
                monthDataAdapter.getItemText(oldValue).setChooseStatus(0);
                monthDataAdapter.notifyDataChangedEvent();
                newMonth = Integer.valueOf(monthDataAdapter.getItemText(selectMonthPosition).getTitle());
                // The day list starts at today only in the current month of the current year;
                // newDay takes that first entry so it agrees with position 0 below.
                if (newYear == TimeUtils.getYearNumber() && newMonth == TimeUtils.getMonthNumber()) {
                    newDay = Integer.parseInt(TimeUtils.getDay());
                } else {
                    newDay = 1;
                }
                wheelDay.setCurrentItem(0);
                // Rebuilt with newDay as the highlighted first entry, running to the month's last
                // day.
                dayDataAdapter = new ArrayWheelAdapter(context, getNestDays(newYear, newMonth, newDay), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
            }
        });
        //日期滚动
        wheelDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectDayPosition = newValue;
                dayDataAdapter.getItemText(newValue).setChooseStatus(1);
                dayDataAdapter.getItemText(oldValue).setChooseStatus(0);
                dayDataAdapter.notifyDataChangedEvent();
                // Titles are the day numbers, so the title gives the chosen day even when the list
                // does not start at 1.
                newDay = Integer.valueOf(dayDataAdapter.getItemText(selectDayPosition).getTitle());
            }
        });
        // Replaces any earlier handler; the reported string is padded as in the other full-date
        // pickers, for example "Y-03-09".
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectDate(newYear + "-" + (newMonth < 10 ? "0" + newMonth : newMonth)
                            + "-" + (newDay < 10 ? "0" + newDay : newDay));
                }
                dismiss();
            }
        });
        setCancelable(false);
        show();
    }

    /**
     * 新增 选择年月日 小于当前系统时间
     * @param date
     * @param onSelectDateListener
     */

    public void showMaxCurrentDate(String date, OnSelectDateListener onSelectDateListener) {
        int show = ++showCount;
        // This picker returns a full date, so the day wheel is shown.
        wheelDay.setVisibility(View.VISIBLE);
        // The date must be in yyyy-MM-dd form; each part is parsed as a number.
        int year = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "yyyy"));
        int month = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "MM"));
        int day = Integer.valueOf(TimeUtils.formatDate(date, "yyyy-MM-dd", "dd"));
        newYear = year;
        newMonth = month;
        newDay = day;

        //循环试图初始化
        wheelYear.setCyclic(false);
        wheelYear.setVisibleItems(1);
        wheelMonth.setCyclic(false);
        wheelMonth.setVisibleItems(2);
        wheelDay.setCyclic(false);
        wheelDay.setVisibleItems(2);
        //年份适配器
        yearDataAdapter = new ArrayWheelAdapter(context, getCurrentYears(year), R.layout.common_wheel_item, R.id.tvTitle);
        wheelYear.setViewAdapter(yearDataAdapter);
        // Finds the year's position by its title; a year outside those six leaves
        // selectYearPosition as an earlier show left it.
        for (int i = 0; i < yearDataAdapter.getItemsCount(); i++) {
            if (String.valueOf(year).equals(yearDataAdapter.getItemText(i).getTitle())) {
                selectYearPosition = i;
            }
        }
        wheelYear.setCurrentItem(selectYearPosition);
        //月份适配器
        monthDataAdapter = new ArrayWheelAdapter(context, getCurrentMonths(year, month), R.layout.common_wheel_item, R.id.tvTitle);
        wheelMonth.setViewAdapter(monthDataAdapter);
        // The month list starts at 1, so month M is at position M-1.
        selectMonthPosition = month - 1;
        wheelMonth.setCurrentItem(selectMonthPosition);
        //日期适配器
        dayDataAdapter = new ArrayWheelAdapter(context, getCurrentDays(year, month, day), R.layout.common_wheel_item, R.id.tvTitle);
        wheelDay.setViewAdapter(dayDataAdapter);
        selectDayPosition = day - 1;
        wheelDay.setCurrentItem(selectDayPosition);
        //年份滚动
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectYearPosition = newValue;
                yearDataAdapter.getItemText(newValue).setChooseStatus(1);
                yearDataAdapter.getItemText(oldValue).setChooseStatus(0);
                yearDataAdapter.notifyDataChangedEvent();
                // Month and day wheels go back to their first entries because both lists are
                // rebuilt for the new year.
                wheelMonth.setCurrentItem(0);
                wheelDay.setCurrentItem(0);
                newYear = Integer.valueOf(yearDataAdapter.getItemText(selectYearPosition).getTitle());
                // Passing 1 only highlights month 1; in the current year the list still ends at
                // the current month.
                monthDataAdapter = new ArrayWheelAdapter(context, getCurrentMonths(newYear, 1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelMonth.setViewAdapter(monthDataAdapter);
                // Days are built for the new year and newMonth as it stands, with day 1
                // highlighted.
                dayDataAdapter = new ArrayWheelAdapter(context, getCurrentDays(newYear, newMonth, 1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
                dayDataAdapter.notifyDataChangedEvent();
            }
        });
        //月份滚动
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectMonthPosition = newValue;
                monthDataAdapter.getItemText(newValue).setChooseStatus(1);
                monthDataAdapter.getItemText(oldValue).setChooseStatus(0);
                monthDataAdapter.notifyDataChangedEvent();
                newMonth = Integer.valueOf(monthDataAdapter.getItemText(selectMonthPosition).getTitle());
                // The day wheel goes back to day 1 because the new month may have fewer days.
                wheelDay.setCurrentItem(0);
                // In the current month of the current year this list ends at today, so no later
                // day can be picked.
                dayDataAdapter = new ArrayWheelAdapter(context, getCurrentDays(newYear, newMonth, 1), R.layout.common_wheel_item, R.id.tvTitle);
                wheelDay.setViewAdapter(dayDataAdapter);
            }
        });
        //日期滚动
        wheelDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (show != showCount) return;
                selectDayPosition = newValue;
                dayDataAdapter.getItemText(newValue).setChooseStatus(1);
                dayDataAdapter.getItemText(oldValue).setChooseStatus(0);
                dayDataAdapter.notifyDataChangedEvent();
                // Titles are the day numbers, so the title gives the chosen day.
                newDay = Integer.valueOf(dayDataAdapter.getItemText(selectDayPosition).getTitle());
            }
        });
        // Replaces any earlier handler, so only this call's callback runs; month and day are
        // padded to two digits.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectDate(newYear + "-" + (newMonth < 10 ? "0" + newMonth : newMonth)
                            + "-" + (newDay < 10 ? "0" + newDay : newDay));
                }
                dismiss();
            }
        });
        setCancelable(false);
        show();
    }

    //用于显示的年份
    private List<CodeItem> getYear(int year) {
        // Builds the year entries oldest first and flags the one equal to year. With isShowAll
        // there are 50 entries from 25 years before the current year Y to 24 after (i = 0 gives
        // Y-25, i = 49 gives Y+24); otherwise 6 entries from Y-5 up to Y.
        List<CodeItem> list = new ArrayList<>();
        if (isShowAll) {
            for (int i = 0; i < 50; i++) {
                int newYear = Integer.valueOf(TimeUtils.getYear()) - (25 - i);
                CodeItem codeItem = new CodeItem();
                if (year == newYear) {
                    codeItem.setChooseStatus(1);
                } else {
                    codeItem.setChooseStatus(0);

                }
                codeItem.setTitle(String.valueOf(newYear));
                list.add(codeItem);
            }
        } else {
            for (int i = 5; i >= 0; i--) {
                int newYear = Integer.valueOf(TimeUtils.getYear()) - i;
                CodeItem codeItem = new CodeItem();
                if (year == newYear) {
                    codeItem.setChooseStatus(1);
                } else {
                    codeItem.setChooseStatus(0);
                }
                codeItem.setTitle(String.valueOf(newYear));
                list.add(codeItem);
            }

        }
        return list;

    }


    //选择小于系统当前时间的年份
    private List<CodeItem> getCurrentYears(int year) {
        // Six entries from five years before the current year up to the current year, oldest
        // first, with the matching year flagged.
        List<CodeItem> list = new ArrayList<>();

        int currentYear = Integer.valueOf(TimeUtils.getYear());
        for (int i = 5; i >= 0; i--) {
            CodeItem codeItem = new CodeItem();
            int newYear = currentYear - i;
            if (year == newYear) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(newYear));
            list.add(codeItem);
        }
        return list;
    }

    private List<CodeItem> getCurrentMonths(int year, int month) {
        // Months 1 to 12, cut off at the current month when year is the current year (current
        // month 4 gives entries 1 to 4). Titles are plain numbers, so position p holds month p+1.
        List<CodeItem> list = new ArrayList<>();
        int num = 12;
        if (year == Integer.valueOf(TimeUtils.getYear())) {
            num = Integer.valueOf(TimeUtils.getMonth());
        } else {
            num = 12;
        }
        for (int i = 1; i <= num; i++) {
            CodeItem codeItem = new CodeItem();
            if (month == i) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);

        }
        return list;
    }

    private List<CodeItem> getCurrentDays(int year, int month, int day) {
        // Days from 1 to the month's last day, or to today's day in the current month of the
        // current year. If getMonthMaxDay returns 0 the list is empty.
        List<CodeItem> list = new ArrayList<>();

        int num = 0;
        if (year == TimeUtils.getYearNumber() && month == TimeUtils.getMonthNumber()) {
            num = Integer.parseInt(TimeUtils.getDay());
        } else {
            num = ShowSelectDateDialog.getMonthMaxDay(year + "-" + (month < 10 ? "0" + month : month));
        }
        for (int i = 1; i <= num; i++) {
            CodeItem codeItem = new CodeItem();
            if (day == i) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);
        }
        return list;
    }


    //选定年后，从系统当前时间到 当前时间+5年
    private List<CodeItem> getNestYears(int year) {
        // The current year and the five after it, 6 entries; position p holds year Y+p, where Y is
        // the current year.
        List<CodeItem> list = new ArrayList<>();

        int currentYear = Integer.valueOf(TimeUtils.getYear());
        for (int i = 0; i <= 5; i++) {
            CodeItem codeItem = new CodeItem();
            int newYear = currentYear + i;
            if (year == newYear) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(newYear));
            list.add(codeItem);
        }
        return list;

    }

    private List<CodeItem> getNestMonths(int year, int month) {
        // In the current year the months run from the current month to 12 (current month 9 gives
        // 9, 10, 11, 12); in any other year from 1 to 12.
        List<CodeItem> list = new ArrayList<>();

        int num = 1;
        if (year == Integer.valueOf(TimeUtils.getYear())) {
            num = Integer.valueOf(TimeUtils.getMonth());
        } else {
            num = 1;
        }

        for (int i = num; i <= 12; i++) {
            CodeItem codeItem = new CodeItem();
            if (month == i) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);

            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);

        }
        return list;
    }

    private List<CodeItem> getNestDays(int year, int month, int day) {
        // Runs from today's day to the month's last day in the current month of the current year,
        // else from 1; on the 28th of a 30-day month this gives 28, 29 and 30.
        List<CodeItem> list = new ArrayList<>();
        int num = ShowSelectDateDialog.getMonthMaxDay(year + "-" + (month < 10 ? "0" + month : month));
        int first = 1;
        if (year == TimeUtils.getYearNumber() && month == TimeUtils.getMonthNumber()) {
            first = Integer.parseInt(TimeUtils.getDay());
        }
        for (int i = first; i <= num; i++) {
            CodeItem codeItem = new CodeItem();
            if (day == i) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);
        }
        return list;
    }

    private List<CodeItem> getMonth(int month) {
        // Reads the newYear field rather than a year argument, so callers must set newYear first.
        // Without isShowAll, the current year lists months 1 to the current month; otherwise all
        // 12 are listed, with month flagged.
        List<CodeItem> list = new ArrayList<>();

        int num = 12;
        if (!isShowAll) {
            if (newYear == Integer.valueOf(TimeUtils.getYear())) {
                num = Integer.valueOf(TimeUtils.getMonth());
            } else {
                num = 12;
            }
        }
        for (int i = 1; i <= num; i++) {
            CodeItem codeItem = new CodeItem();
            if (i == month) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);

        }

        return list;
    }

    private List<CodeItem> getDay(int year, int month, int day) {
        // Builds the padded "yyyy-MM" of the arguments and compares it with the current year and
        // month text joined by a dash. With isShowAll, or when they differ, every day of the month
        // is listed; on a match the list ends at today's day.
        List<CodeItem> list = new ArrayList<>();
        String date = year + "-" + (month < 10 ? "0" + month : month);
        int num = 0;
        if (isShowAll) {
            num = ShowSelectDateDialog.getMonthMaxDay(year + "-" + (month < 10 ? "0" + month : month));
        } else {
            if (date.equals(TimeUtils.getYear() + "-" + TimeUtils.getMonth())) {
                num = Integer.valueOf(TimeUtils.formatDate(TimeUtils.getDate(), "yyyy-MM-dd", "dd"));
            } else {
                num = ShowSelectDateDialog.getMonthMaxDay(year + "-" + (month < 10 ? "0" + month : month));
            }
        }

        for (int i = 1; i <= num; i++) {
            CodeItem codeItem = new CodeItem();
            if (day == i) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            codeItem.setTitle(String.valueOf(i));
            list.add(codeItem);
        }

        return list;
    }

    public static int getMonthMaxDay(String time) {
        // Parses time as yyyy-MM and asks Calendar for that month's last day: 31 for July, 28 or
        // 29 for February depending on leap years. The day is then set and formatted back as dd,
        // giving the same number. A parse failure is printed and 0 is returned.
        int day = 0;
        try {
            DateFormat formatStart = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formatStart.parse(time));
            int value = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, value);
            DateFormat dayFormat = new SimpleDateFormat("dd");
            day = Integer.valueOf(dayFormat.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }


    /**
     * 选择日期回调
     */
    public interface OnSelectDateListener {
        /**
         * Called only from the confirm button, before the dialog closes: showSelectDate passes
         * "yyyy-MM", the other show methods pass "yyyy-MM-dd".
         */
        void onSelectDate(String date);
    }


}
