/*
 * Static helpers that convert between epoch milliseconds, Date objects and pattern strings, and
 * that work out calendar boundaries. They cover day, week, month and year starts and ends,
 * neighbouring days, months and years, and lists of [start, end] Date pairs for the weeks of a
 * month or year and the months of a year. Boundaries are computed on a fresh default-zone
 * Calendar, then cut to a day by formatting as yyyy-MM-dd and reparsing, with a clock time
 * appended for ends. The list builders call the single-boundary methods at each step, so every
 * week they return runs Monday to Sunday. Most methods print a parse failure and return a fallback
 * value (0, 1, null or an unadjusted date) instead of throwing.
 */
package com.zenraren.songs.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Formatting through this and parsing back keeps only the date, which is how the start methods
     * get local midnight.
     */
    private static final SimpleDateFormat shortSdf = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * Parses a yyyy-MM-dd string with a clock time appended, such as "2021-09-30 23:59:59.999", to
     * set an exact time within the day.
     */
    private static final SimpleDateFormat longSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat longHourSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH");

    /**
     * time is epoch milliseconds, rendered in the default time zone with a formatter built from
     * pattern on each call.
     */
    public static String format(String pattern, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(new Date(time));
    }

    /**
     * Returns 0 when date doesn't match pattern.
     */
    public static long formatToTimeMillis(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 当前日期
     */
    public static String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * 将 yyyy-MM-dd 格式的日期转为 yyyy-MM 格式
     */
    public static String getDayMonthFormatString(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        try {
            parse = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtils.format("yyyy-MM", parse.getTime());
    }

    /**
     * 获取两个时间相差的天数，结果为 preTime 比 nextTime 大的天数
     */
    public static int getGapCount(Date nextTime, Date preTime) {
        // Both dates are cut to local midnight first, so only calendar days count: next 2021-09-01
        // 23:00 and pre 2021-09-03 01:00 give 2, and swapping them gives -2.
        Calendar cNext = Calendar.getInstance();
        cNext.setTime(nextTime);
        cNext.set(Calendar.HOUR_OF_DAY, 0);
        cNext.set(Calendar.MINUTE, 0);
        cNext.set(Calendar.SECOND, 0);
        cNext.set(Calendar.MILLISECOND, 0);

        Calendar cPre = Calendar.getInstance();
        cPre.setTime(preTime);
        cPre.set(Calendar.HOUR_OF_DAY, 0);
        cPre.set(Calendar.MINUTE, 0);
        cPre.set(Calendar.SECOND, 0);
        cPre.set(Calendar.MILLISECOND, 0);

        // Rounded, since a span across a daylight-saving change is an hour off whole days.
        return (int) Math.round((cPre.getTime().getTime() - cNext.getTime().getTime()) / (1000d * 3600 * 24));
    }

    public static int getMonth(String date) {
        return getMonth("yyyy-MM-dd", date);
    }

    public static int getMonth(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // A failed parse returns this 1, the same value as January.
        int result = 1;
        Date d;
        try {
            d = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
            result = cal.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 获取一个月的结束时间，当月最后一天 23:59:59.999
     */
    public static Date getMonthEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = null;
        try {
            // Moving to the 1st before adding a month keeps the add from clamping: from Jan 31
            // without it, adding a month gives Feb 28 and the day back gives Feb 27 instead of Jan
            // 31.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1); // 加一个月
            calendar.add(Calendar.DATE, -1); // 下月第一天减一天即为当月最后一天

            // Reparsing the date with the appended time gives local 23:59:59.999 of that day; null
            // is returned if this fails.
            date1 = longSdf.parse(shortSdf.format(calendar.getTime()) + " 23:59:59.999");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * 获取一个月第一个星期一
     */
    public static Date getMonthFirstMondayTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = null;
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1); // 当月第一天
            int day = 1;
            while (true) {
                // 2 is Calendar.MONDAY, so the loop advances at most six days from the 1st. For
                // 2021-09-02 the 1st is a Wednesday and it stops on the 6th.
                if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                    break;
                }
                calendar.set(Calendar.DAY_OF_MONTH, ++day);
            }
            // The format-and-parse round trip drops the time of day, giving local midnight.
            date1 = shortSdf.parse(shortSdf.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * 获取一个月的开始时间，例：2017-11-01 00:00:00.000
     */
    public static Date getMonthStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = null;
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1); // 当月第一天
            date1 = shortSdf.parse(shortSdf.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * Calendar.add carries into the next month or year and keeps the time of day, so 2021-12-31
     * 10:00 gives 2022-01-01 10:00.
     */
    public static Date getNextDay(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.DATE, +1);// 加一天


        return cl.getTime();
    }

    public static Date getNextMonth(String date) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        // date must be yyyyMM text of at least six characters. The month is read 1-based, with a
        // leading zero dropped before parsing.
        String year = date.substring(0, 4);
        String monthStr = date.substring(4, 6);
        int month = 0;
        if ("0".equals(monthStr.substring(0, 1))) {
            month = Integer.parseInt(monthStr.substring(1, 2));
        } else {
            month = Integer.parseInt(monthStr.substring(0, 2));
        }

        // The 1-based month, passed as Calendar's 0-based month, lands one month later, and the
        // lenient Calendar rolls 12 into January of the next year: 202112 gives 2022-01-05. The
        // time of day stays at the current time.
        ca.set(Integer.parseInt(year), month, 5);//月份是从0开始的，所以11表示12月

        return ca.getTime();//结果
    }

    /**
     * From Feb 29 the result is Feb 28 of the next year, because Calendar clamps the day.
     */
    public static Date getNextYear(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.YEAR, +1);// 加一年


        return cl.getTime();
    }

    public static Date getNextDay(Date date, int nextDayNum) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.DATE, nextDayNum);// 加 nextDayNum 天


        return cl.getTime();
    }

    public static Date getPreDay(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.DATE, -1);// 减一天


        return cl.getTime();
    }

    /**
     * A negative days moves the date forward.
     */
    public static Date getPreDay(Date date, int days) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.DATE, -days);// 减 days 天


        return cl.getTime();
    }

    public static Date getPreMonth(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        // The Date is reduced to its yyyyMM text so that the String overload does the arithmetic.
        String strPreMonth = formatter.format(date.getTime());
        return getPreMonth(strPreMonth);
    }

    public static Date getPreMonth(String date) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        String year = date.substring(0, 4);
        String monthStr = date.substring(4, 6);
        int month = 0;
        if ("0".equals(monthStr.substring(0, 1))) {
            month = Integer.parseInt(monthStr.substring(1, 2));
        } else {
            month = Integer.parseInt(monthStr.substring(0, 2));
        }

        // Subtracting 2 turns the 1-based month into the previous month's 0-based index. For
        // 202101 that is -1, which the lenient Calendar rolls to 2020-12-05.
        ca.set(Integer.parseInt(year), month - 2, 5);//月份是从0开始的，所以11表示12月

        return ca.getTime();//结果
    }

    /**
     * 方法描述：上一年
     */
    public static Date getPreYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.add(Calendar.YEAR, -1);//年份减1
        return calendar.getTime();
    }

    /**
     * 获取今天 毫秒
     */
    public static long getTodayTime() {
        // Clearing the clock fields of the current time gives today's local midnight in epoch
        // milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTomorrowTime() {
        Calendar calendar = Calendar.getInstance();
        // Unlike getTodayTime, the time of day is kept, so the result is exactly one calendar day
        // from now.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取日期的星期几：0-周日 1-周一
     */
    public static int getWeekDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 得到日期周的结束日
     */
    public static Date getWeekEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        try {
            // A Wednesday (4) moves +4 to Sunday. A Sunday (1) stays, as the last day of its
            // Monday-to-Sunday week, which matches getWeekStartTime.
            calendar.add(Calendar.DATE, (8 - calendar.get(Calendar.DAY_OF_WEEK)) % 7); // 移到周日


            // Reparsing with the appended time sets the end of the day. If this fails, the Sunday
            // is returned with the input's original time.
            calendar.setTime(longSdf.parse(shortSdf.format(calendar.getTime()) + " 23:59:59.999"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    /**
     * 得到日期周的开始日
     */
    public static Date getWeekStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        try {
            // A Wednesday (4) moves -2 to Monday. A Sunday (1) moves -6 to the Monday before it.
            calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // 当周第一天


            // If this reparse fails, the Monday keeps the input's time of day.
            calendar.setTime(longSdf.parse(shortSdf.format(calendar.getTime()) + " 00:00:00.000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    public static int getYear(String date) {
        // The default pattern here is yyyy-MM, while getMonth(String) expects yyyy-MM-dd.
        return getYear("yyyy-MM", date);
    }

    public static int getYear(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Returned unchanged when date doesn't parse.
        int result = 1;
        Date d;
        try {
            d = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            result = cal.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Date getYearEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = null;
        try {
            // December always has 31 days, so setting day 31 after month 11 lands on the year's
            // last day.
            calendar.set(Calendar.MONTH, 11); // 年底最后一个月
            calendar.set(Calendar.DAY_OF_MONTH, 31);


            date1 = longSdf.parse(shortSdf.format(calendar.getTime()) + " 23:59:59.999");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static Date getYearStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = null;
        try {
            calendar.set(Calendar.MONTH, 0); // 年初第一个月
            calendar.set(Calendar.DAY_OF_MONTH, 1); // 当月第一天
            // Gives Jan 1 at local midnight, or null if the reparse fails.
            date1 = shortSdf.parse(shortSdf.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static void main(String[] args) {
        Date endDate = new Date();
        // Runs the first-Monday and month-week helpers for 2021-09-02 and prints each result as
        // yyyy-MM-dd.
        endDate.setTime(formatToTimeMillis("yyyy-MM-dd", "2021-09-02"));

        Date firstdate = getMonthFirstMondayTime(endDate);
        System.out.println("monthFirstMondayTime:" + format("yyyy-MM-dd", firstdate.getTime()));
        List<Date[]> dates = monthWeekListFirstMonday(endDate);
        for (int i = 0; i < dates.size(); i++) {
            System.out.println((i + 1) + "-start:" + format("yyyy-MM-dd", dates.get(i)[0].getTime()) + ",end:" + format("yyyy-MM-dd", dates.get(i)[1].getTime()));
        }
    }

    // 获取一个月内每周的周一开始时间和周日结束时间
    public static List<Date[]> monthWeekList(Date date) {
        List<Date[]> list = new ArrayList<Date[]>();
        Calendar calendar = Calendar.getInstance();

        Date monthStartTime = getMonthStartTime(date);
        Date monthEndTime = getMonthEndTime(date);

        // Stepping from the first week's Monday, not the 1st, so no week that holds the month's
        // last days is stepped over.
        calendar.setTime(getWeekStartTime(monthStartTime));
        //以周一为一周的开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Each step adds seven days to a Monday. September 2021 gives five weeks, from Aug 30 to
        // Sep 5 through Sep 27 to Oct 3, so the first and last entries can reach into the
        // neighbouring months.
        while (calendar.getTime().before(monthEndTime)) {

            Date start = getWeekStartTime(calendar.getTime());
            Date end = getWeekEndTime(calendar.getTime());


            list.add(new Date[]{start, end});

            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }


        return list;
    }

    // 从一个月的第一个周一起，获取该月内每周的周一开始时间和周日结束时间
    public static List<Date[]> monthWeekListFirstMonday(Date date) {
        List<Date[]> list = new ArrayList<Date[]>();
        Calendar calendar = Calendar.getInstance();

        // Because the walk starts at the first Monday, days before it fall in no entry. For
        // September 2021, the 1st to the 5th are left out and four weeks follow, from Sep 6 to 12
        // through Sep 27 to Oct 3.
        Date monthStartTime = getMonthFirstMondayTime(date);
        Date monthEndTime = getMonthEndTime(date);
        calendar.setTime(monthStartTime);
        //以周一为一周的开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        while (calendar.getTime().before(monthEndTime)) {

            Date start = getWeekStartTime(calendar.getTime());
            Date end = getWeekEndTime(calendar.getTime());


            list.add(new Date[]{start, end});

            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }


        return list;
    }


    /**
     * 获取一年每月的起始时间
     */
    public static List<Date[]> yearMonthList(Date date) {
        List<Date[]> list = new ArrayList<Date[]>();
        Calendar calendar = Calendar.getInstance();

        Date yearStartTime = getYearStartTime(date);// 例：2017-01-01 00:00:00.000
        Date yearEndTime = getYearEndTime(date);// 例：2017-12-31 23:59:59.999
        calendar.setTime(yearStartTime);
        // Stepping a month at a time from the 1st keeps the day at 1, so nothing clamps. Dec 1 is
        // before the year end and Jan 1 of the next year is not, which gives twelve pairs.
        while (calendar.getTime().before(yearEndTime)) {
            Date time = calendar.getTime();

            Date start = getMonthStartTime(time);// 例：2017-01-01 00:00:00.000
            Date end = getMonthEndTime(time);// 例：2017-01-31 23:59:59.999

            list.add(new Date[]{start, end});

            calendar.add(Calendar.MONTH, 1);
        }
        return list;
    }

    // 获取一年内每周的周一开始时间和周日结束时间
    public static List<Date[]> yearWeekList(Date date) {
        List<Date[]> list = new ArrayList<Date[]>();
        Calendar calendar = Calendar.getInstance();

        Date yearStartTime = getYearStartTime(date);
        Date yearEndTime = getYearEndTime(date);
        // From the Monday of Jan 1's week, as in monthWeekList.
        calendar.setTime(getWeekStartTime(yearStartTime));
        //以周一为一周的开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Every Monday before Dec 31 23:59:59.999 is kept, so the last entry holds Dec 31. For
        // 2021 this gives 53 weeks, from Dec 28, 2020 to Jan 2, 2022.
        while (calendar.getTime().before(yearEndTime)) {
            Date start = getWeekStartTime(calendar.getTime());
            Date end = getWeekEndTime(calendar.getTime());

            list.add(new Date[]{start, end});

            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return list;
    }
}
