/*
 * Converts between epoch timestamps, Date values and display strings, and computes the start and
 * end of days, weeks, months and quarters. Timestamps are in epoch seconds, except that the
 * string-taking formatters read inputs longer than 10 characters as milliseconds. All work uses
 * the device's default time zone and locale through Calendar and SimpleDateFormat. The quarter
 * helpers call the month helpers, and the year-and-week helpers call the single-date week helpers,
 * which then do the final Calendar work. Nothing is shared between calls, so methods can be called
 * in any order.
 */
package com.fenvitia.BeanLife.base.util

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * No fields are held. Every method creates its own SimpleDateFormat or Calendar, so no formatter
 * or calendar state is shared between calls or threads.
 */
object TimeUtils {
    /**
     * Converts a "yyyy-MM-dd" string into epoch seconds as a decimal string. An empty input, or one
     * that is not such a date, gives "".
     */
    fun getTime(timeString: String): String {
        if (timeString.isEmpty()) {
            return ""
        }
        // The pattern is parsed in the default time zone, so the result is local midnight of that
        // day expressed in epoch seconds.
        val format = SimpleDateFormat("yyyy-MM-dd")// 格式
        var timeStamp: String? = null
        try {
            val date = format.parse(timeString)
            // Dividing Date.time by 1000 truncates milliseconds to whole seconds.
            timeStamp = (date.time / 1000).toString()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If parsing fails, the ParseException is only printed and timeStamp stays null.
        return timeStamp ?: ""
    }

    /**
     * date 转成 年月日 时分秒
     */
    fun getStrTime(date: Date): String {
        // Uses the same pattern as getStrTime9, but formats a Date directly instead of a timestamp
        // string.
        val formatDate = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date)
        return formatDate
    }


    /**
     * Formats a timestamp string as "yyyy-MM-dd" in the default time zone, and an empty string or
     * "0" gives "". Like every getStrTime variant, it reads up to 10 characters as seconds and
     * anything longer as milliseconds. A non-numeric string makes Long.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    fun getStrTime(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy-MM-dd")
        val sd: Long
        // Length alone picks the unit. "1000" (4 characters) becomes 1,000,000 ms, while a
        // 13-character value is used unchanged as milliseconds.
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * Formats as "MM-dd HH:mm" on a 24-hour clock with no year, using the same input rules as
     * getStrTime.
     */
    fun getStrTime2(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("MM-dd HH:mm")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * The caller supplies the pattern, and an invalid one makes the SimpleDateFormat constructor
     * throw IllegalArgumentException. Input rules are the same as getStrTime.
     */
    fun getStrTimeForPattern(timeStamp: String, pattern: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat(pattern)
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * Year and month only, as "yyyy-MM".
     */
    fun getStrTime3(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy-MM")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * Dotted date with a 24-hour time down to minutes.
     */
    fun getStrTime4(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * Dotted date with no time part.
     */
    fun getStrTime5(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy.MM.dd")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }
    /**
     * Month and day only, dotted, with no year.
     */
    fun getStrTime6(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("MM.dd")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }
    /**
     * Dashed date with a 24-hour time down to seconds.
     */
    fun getStrTime7(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }
    /**
     * The pattern contains a line break, so the date and the time come out on two lines.
     */
    fun getStrTime8(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * Gives the same output as getStrTime(Date) but takes a timestamp string.
     */
    fun getStrTime9(timeStamp: String): String? {
        if (timeStamp.isEmpty() || timeStamp == "0") {
            return ""
        }
        val timeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        val sd: Long
        if (timeStamp.length <= 10) {
            sd = java.lang.Long.valueOf(timeStamp) * 1000
        } else {
            sd = java.lang.Long.valueOf(timeStamp)
        }
        return timeFormat.format(Date(sd))
    }

    /**
     * 获取距今多久之前（秒级时间戳）
     */
    fun getTimeAgo(timeStamp: Long): String {
        // The input must be in epoch seconds, and 0 is treated as no time at all.
        if (timeStamp == 0L) {
            return ""
        }
        var ago = ""
        try {
            val c_now = Date().time / 1000// 当前时间秒
            val c_chat = timeStamp
            var c_dur = c_now - c_chat
            // A zero difference, or a timeStamp in the future that makes c_dur negative, gives
            // "刚刚".
            if (c_dur <= 0L) {
                ago = "刚刚"
            } else {
                // Only the largest nonzero unit is reported. The month count uses fixed 30-day
                // months taken from the whole difference, while days, hours, minutes and seconds
                // peel off remainders in turn. Example: a difference of 90061 s gives day 1, hour
                // 1, min 1, sec 1, so "1天前"; 2,592,000 s gives month 1, so "1月前".
                val c_month = c_dur / (30L * 24 * 3600)
                val c_day = c_dur / (24 * 3600)
                c_dur -= c_day * 24 * 3600
                val c_hour = c_dur / 3600
                c_dur -= c_hour * 3600
                val c_min = c_dur / 60
                c_dur -= c_min * 60
                val c_sec = c_dur

                if (c_month > 0) {
                    ago = c_month.toString() + "月前"
                } else if (c_day > 0) {
                    ago = c_day.toString() + "天前"
                } else if (c_hour > 0) {
                    ago = c_hour.toString() + "小时前"
                } else if (c_min > 0) {
                    ago = c_min.toString() + "分钟前"
                } else {
                    ago = "${c_sec}秒前"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return ago!!
    }

    /**
     * Gives the time remaining until timeStamp (epoch seconds) as days, hours, minutes and
     * seconds, writing each part only when it is nonzero. Example: 3661 s ahead gives "1时1分1秒" and
     * 3600 s ahead gives just "1时". A current or past timeStamp gives "已结束", and 0 gives "".
     */
    fun getTimeFinish(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return ""
        }
        val buffer = StringBuffer()
        try {
            val c_now = Date().time / 1000// 当前时间秒
            val c_chat = timeStamp
            var c_dur = c_chat - c_now
            if (c_dur <= 0) {
                buffer.append("已结束")
            } else {
                // Each unit comes from what the larger units left over, so hour stays below 24 and
                // minute and second stay below 60.
                val c_day = c_dur / (24 * 3600)
                c_dur -= c_day * 24 * 3600
                val c_hour = c_dur / 3600
                c_dur -= c_hour * 3600
                val c_min = c_dur / 60
                c_dur -= c_min * 60
                val c_sec = c_dur

                if (c_day > 0) {
                    buffer.append(c_day.toString() + "天")
                }
                if (c_hour > 0) {
                    buffer.append(c_hour.toString() + "时")
                }
                if (c_min > 0) {
                    buffer.append(c_min.toString() + "分")
                }
                if (c_sec > 0) {
                    buffer.append("${c_sec}秒")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * Takes a remaining duration in seconds rather than an epoch time, so the clock is never read.
     * Zero or a negative value gives "已结束"; otherwise the format matches getTimeFinish, e.g. 90000
     * gives "1天1时".
     */
    fun getTimeFinishBySecond(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return "已结束"
        }
        val buffer = StringBuffer()
        try {
            val c_chat = timeStamp
            var c_dur = c_chat
            if (c_dur <= 0) {
                buffer.append("已结束")
            } else {
                val c_day = c_dur / (24 * 3600)
                c_dur -= c_day * 24 * 3600
                val c_hour = c_dur / 3600
                c_dur -= c_hour * 3600
                val c_min = c_dur / 60
                c_dur -= c_min * 60
                val c_sec = c_dur

                if (c_day > 0) {
                    buffer.append(c_day.toString() + "天")
                }
                if (c_hour > 0) {
                    buffer.append(c_hour.toString() + "时")
                }
                if (c_min > 0) {
                    buffer.append(c_min.toString() + "分")
                }
                if (c_sec > 0) {
                    buffer.append("${c_sec}秒")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * Turns a duration in seconds into four two-digit fields (day, hour, minute, second), each
     * followed by a comma. Example: 90061 gives "01,01,01,01," and 59 gives "00,00,00,59,". A
     * value of 0 gives "已结束", while a negative duration gives "".
     */
    fun getTimeFinishBySections(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return "已结束"
        }
        val buffer = StringBuffer()
        try {
            val c_chat = timeStamp
            var c_dur = c_chat
            if (c_dur <= 0) {
                buffer.append("")
            } else {
                val c_day = c_dur / (24 * 3600)
                c_dur -= c_day * 24 * 3600
                val c_hour = c_dur / 3600
                c_dur -= c_hour * 3600
                val c_min = c_dur / 60
                c_dur -= c_min * 60
                val c_sec = c_dur

                // For a positive duration every part is zero or more, so all four fields are
                // written. %02d pads but does not cut, so 100 days prints "100".
                if (c_day >= 0) {
                    buffer.append(String.format("%02d", c_day) +",")
                }
                if (c_hour >= 0) {
                    buffer.append(String.format("%02d", c_hour) +",")
                }
                if (c_min >=0) {
                    buffer.append(String.format("%02d", c_min) +",")
                }
                if (c_sec >= 0) {
                    buffer.append(String.format("%02d", c_sec) +",")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * Turns a duration in seconds into a clock-style string. Days (with "天") and hours (followed
     * by ":") appear only when nonzero, while minutes and seconds always appear, padded to two
     * digits. Example: 3725 gives "1:02:05", 125 gives "02:05" and 86705 gives "1天05:05". Zero or
     * a negative value gives "".
     */
    fun getTimeFinishBySecondNoChinese(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return ""
        }
        val buffer = StringBuffer()
        try {
            val c_chat = timeStamp
            var c_dur = c_chat
            if (c_dur <= 0) {
                buffer.append("")
            } else {
                val c_day = c_dur / (24 * 3600)
                c_dur -= c_day * 24 * 3600
                val c_hour = c_dur / 3600
                c_dur -= c_hour * 3600
                val c_min = c_dur / 60
                c_dur -= c_min * 60
                val c_sec = c_dur

                if (c_day > 0) {
                    buffer.append(c_day.toString() + "天")
                }
                if (c_hour > 0) {
                    buffer.append(c_hour.toString() + ":")
                }
                if (c_min >= 0) {
                    buffer.append(String.format("%02d", c_min)+":")
                }
                if (c_sec >= 0) {
                    buffer.append(String.format("%02d", c_sec))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return buffer.toString()
    }

    /**
     * 获取现在时间
     */
    fun getTimesNow(): String {
        // Current time in epoch seconds, the same unit that getTimeAgo and getTimeFinish compare
        // against.
        val calendar = Calendar.getInstance()
        val times = calendar.timeInMillis / 1000
        return times.toString()
    }

    /**
     * 当前日开始
     */
    fun getTimesMorning(): String {
        // Gives today at 00:00:00.000 local time in epoch seconds. All four fields are cleared,
        // milliseconds included.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return (calendar.timeInMillis / 1000).toString()
    }

    fun getTimesMorning(date: Date): String {
        val calendar = Calendar.getInstance()
        // The date has to be applied before the fields are cleared; otherwise the clearing would
        // land on the current day.
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 当前日结束
     */
    fun getTimesNight(): String {
        // Gives today at 23:59:59 local time. Milliseconds keep their current value, but the
        // division by 1000 drops them.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MINUTE, 59)
        return (calendar.timeInMillis / 1000).toString()
    }

    fun getTimesNight(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MINUTE, 59)
        return (calendar.timeInMillis / 1000).toString()
    }

    /**
     * 上一天开始
     */
    fun getTimesYesterdayMorning(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Yesterday's start is today's start minus a fixed 86,400 seconds, not the result of
        // Calendar date arithmetic.
        return (calendar.timeInMillis / 1000 - 3600 * 24).toString()
    }

    /**
     * 上一天结束
     */
    fun getTimesYesterdayNight(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MINUTE, 59)
        // Applies the same fixed 86,400-second offset to today's 23:59:59.
        return (calendar.timeInMillis / 1000 - 3600 * 24).toString()
    }

    /**
     * 当前周开始
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekMorning(): String {
        val cal = Calendar.getInstance()
        // firstDayOfWeek must be set before DAY_OF_WEEK is applied, because it decides which week
        // the Monday is looked up in.
        cal.firstDayOfWeek = Calendar.MONDAY
        // The six-argument set zeroes hour, minute and second but leaves milliseconds, which the
        // division by 1000 later drops.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        // Sets the day to Monday of the current Calendar week. The week is taken to begin on
        // Monday whatever the locale, so a Sunday input moves back to the Monday before it.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return (cal.timeInMillis / 1000).toString()
    }

    @SuppressLint("WrongConstant")
    fun getTimesWeekMorning(date: Date): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // The date is applied after firstDayOfWeek and before the field changes, so the Monday is
        // found within the week containing date.
        cal.time = date
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 当前周结束
     */
    @SuppressLint("WrongConstant")
    fun getTimesWeekNight(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // Adds 604,800,000 ms (7 days, which still fits in Int) to Monday 00:00:00 to reach next
        // Monday, then subtracts one second to give Sunday 23:59:59.
        return ((cal.time.time + 7 * 24 * 60 * 60 * 1000) / 1000 - 1).toString()
    }

    @SuppressLint("WrongConstant")
    fun getTimesWeekNight(date: Date): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.time = date
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return ((cal.time.time + 7 * 24 * 60 * 60 * 1000) / 1000 - 1).toString()
    }

    /**
     * 上一周开始
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastWeekMorning(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // This week's Monday minus 7 days in milliseconds gives last Monday at 00:00:00. The
        // trailing + "" leaves the string unchanged.
        return ((cal.timeInMillis - 7L * 24 * 60 * 60 * 1000) / 1000).toString() + ""
    }

    /**
     * 上一周结束
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastWeekNight(): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // One second before this week's Monday 00:00:00 is last Sunday at 23:59:59.
        return (cal.time.time / 1000 - 1).toString() + ""
    }

    /**
     * 当前月开始
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthMorning(): String {
        val cal = Calendar.getInstance()

        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        // The actual minimum of DAY_OF_MONTH moves the date to the month's first day while keeping
        // 00:00:00.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        return (cal.timeInMillis / 1000).toString()
    }

    @SuppressLint("WrongConstant")
    fun getTimesMonthMorning(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 当前月结束
     */
    @SuppressLint("WrongConstant")
    fun getTimesMonthNight(): String {
        val cal = Calendar.getInstance()

        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        // getActualMaximum follows the month held by cal, e.g. 30 for a 30-day month and 28 or 29
        // for February. The time is then set to 23:59:59.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MINUTE, 59)
        return (cal.timeInMillis / 1000).toString()
    }

    @SuppressLint("WrongConstant")
    fun getTimesMonthNight(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MINUTE, 59)
        return (cal.timeInMillis / 1000).toString()
    }

    /**
     * 上月结束
     */
    @SuppressLint("WrongConstant")
    fun getTimesLastMonthNight(): String {
        val cal = Calendar.getInstance()

        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        // The first day of this month at 00:00:00 minus one second is the last second of the
        // previous month.
        return (cal.timeInMillis / 1000 - 1).toString()
    }

    //获取一年中某周的第一天
    fun getFirstDayOfWeek(year: Int, week: Int): Date {
        // Starts from January 1 of the given year, keeping the current time of day.
        val date = Calendar.getInstance()
        date.set(Calendar.YEAR, year)
        date.set(Calendar.MONTH, 0)
        date.set(Calendar.DAY_OF_MONTH, 1)

        val tmp = date.clone() as Calendar
        // Week 1 adds 0 days and week 2 adds 7. The day reached is then moved to the Sunday of its
        // week, which for week 1 can fall in the previous year.
        tmp.add(Calendar.DAY_OF_MONTH, (week - 1) * 7)
        return getFirstDayOfWeek(tmp.time)
    }

    //获取一年中某周的最后一天
    fun getLastDayOfWeek(year: Int, week: Int): Date {
        val date = Calendar.getInstance()
        date.set(Calendar.YEAR, year)
        date.set(Calendar.MONTH, 0)
        date.set(Calendar.DAY_OF_MONTH, 1)

        val tmp = date.clone() as Calendar
        tmp.add(Calendar.DAY_OF_MONTH, (week - 1) * 7)
        // Uses the same offset as getFirstDayOfWeek(year, week), then moves to the Saturday of
        // that week.
        return getLastDayOfWeek(tmp.time)
    }

    //获取周日（一周的第一天）
    fun getFirstDayOfWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        // Making SUNDAY the first day keeps the DAY_OF_WEEK change inside a Sunday-to-Saturday
        // week, whatever the locale.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.time = date
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        return calendar.time
    }

    //获取周六（一周的最后一天）
    fun getLastDayOfWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.time = date
        // SUNDAY is 1 and SATURDAY is 7, so firstDayOfWeek + 6 selects Saturday.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek + 6)
        return calendar.time
    }

    //获取上周最后一天
    fun getLastDayOfLastWeek(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // WEEK_OF_YEAR here follows the locale's week rules, not the Sunday start used below. Week
        // 1 gives week 0, which steps back 7 days from January 1 of the year that week 1 belongs to.
        val year = if (calendar[Calendar.MONTH] == Calendar.DECEMBER && calendar[Calendar.WEEK_OF_YEAR] == 1) calendar[Calendar.YEAR] + 1 else calendar[Calendar.YEAR]
        return getLastDayOfWeek(year, calendar[Calendar.WEEK_OF_YEAR] - 1)
    }

    //获取月第一天
    fun getFirstDayOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Keeps the year and month and sets the day to 1. The time of day is carried over from
        // date.
        calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], 1)
        return calendar.time
    }

    //获取月最后一天
    fun getLastDayOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], 1)
        // roll changes only DAY_OF_MONTH and wraps inside the month, so stepping back one from the
        // 1st reaches the last day without changing month or year. Example: day 1 of a 31-day
        // month becomes day 31.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }

    //获取月第一天
    fun getFirstDayOfMonth(year: Int?, month: Int?): Date {
        val calendar = Calendar.getInstance()
        // A null year or month falls back to the current one. month is 0-based, as in
        // Calendar.MONTH.
        val y = year ?: calendar[Calendar.YEAR]
        val m = month ?: calendar[Calendar.MONTH]
        calendar.set(y, m, 1)
        return calendar.time
    }

    //获取月最后一天
    fun getLastDayOfMonth(year: Int?, month: Int?): Date {
        val calendar = Calendar.getInstance()
        val y = year ?: calendar[Calendar.YEAR]
        val m = month ?: calendar[Calendar.MONTH]
        calendar.set(y, m, 1)
        // Uses the same wrap-around roll as getLastDayOfMonth(date).
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }

    //获取上月最后一天
    fun getLastDayOfLastMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // For January, MONTH - 1 is -1, which the lenient default Calendar turns into December of
        // the previous year. The roll then picks that month's last day.
        calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH] - 1, 1)
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }

    //获取季度第一天
    fun getFirstDayOfQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // The year comes from date and the quarter from getQuarterOfYear.
        return getFirstDayOfQuarter(
            calendar[Calendar.YEAR],
            getQuarterOfYear(date)
        )
    }

    //根据年、季度获取季度第一天
    fun getFirstDayOfQuarter(year: Int?, quarter: Int?): Date {
        val calendar = Calendar.getInstance()
        var month = 0
        // Maps quarters 1 to 4 to their first 0-based month, e.g. 1 to 0 (January) and 4 to 9
        // (October). A null or other value falls back to the current month, so the result is the
        // first day of the current month.
        when (quarter) {
            1 -> month = 0
            2 -> month = 3
            3 -> month = 6
            4 -> month = 9
            else -> month = calendar[Calendar.MONTH]
        }
        return getFirstDayOfMonth(year, month)
    }

    //获取季度最后一天
    fun getLastDayOfQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getLastDayOfQuarter(
            calendar[Calendar.YEAR],
            getQuarterOfYear(date)
        )
    }

    //根据年、季度获取季度最后一天
    fun getLastDayOfQuarter(year: Int?, quarter: Int?): Date {
        val calendar = Calendar.getInstance()
        var month = 0
        // Maps each quarter to its last 0-based month, e.g. 2 to 5 (June), and getLastDayOfMonth
        // then rolls to that month's last day. A null or other value gives the last day of the
        // current month.
        when (quarter) {
            1 -> month = 2
            2 -> month = 5
            3 -> month = 8
            4 -> month = 11
            else -> month = calendar[Calendar.MONTH]
        }
        return getLastDayOfMonth(year, month)
    }

    //获取上一季度的最后一天
    fun getLastDayOfLastQuarter(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getLastDayOfLastQuarter(
            calendar[Calendar.YEAR],
            getQuarterOfYear(date)
        )
    }

    //根据年、季度获取上一季度的最后一天
    fun getLastDayOfLastQuarter(year: Int?, quarter: Int?): Date {
        val calendar = Calendar.getInstance()
        var month = 0
        var y = year
        when (quarter) {
            // 第一季度的上一季度在上一年
            1 -> {
                month = 11
                y = (year ?: calendar[Calendar.YEAR]) - 1
            }
            // Quarters 2 to 4 step back to the last month of the quarter before, e.g. 3 gives 5
            // (June), all in the same year.
            2 -> month = 2
            3 -> month = 5
            4 -> month = 8
            else -> month = calendar[Calendar.MONTH]
        }
        return getLastDayOfMonth(y, month)
    }

    //获取当前季度
    fun getQuarterOfYear(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // MONTH is 0-based, so integer division groups months 0–2 as quarter 1 up to 9–11 as
        // quarter 4. For example, month 4 (May) gives 4/3+1 = 2.
        return calendar[Calendar.MONTH] / 3 + 1
    }
}
