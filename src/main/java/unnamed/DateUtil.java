/*
 * Formats timestamps for display. Seconds-based values go through shared SimpleDateFormat
 * patterns, and a relative variant replaces today's and yesterday's dates with string resources.
 * Further helpers convert an opening time given as a decimal into text, count elapsed five-second
 * units and format a full timestamp. Most methods take Unix seconds and multiply by 1000;
 * getElapsedFiveSecondUnits and formatFullTime take milliseconds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.m15.app.android.tshenbianlife.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    @SuppressLint("SimpleDateFormat")
    public static final DateFormat chineseMinuteFormat = new SimpleDateFormat(
            "yyyy年MM月dd日HH时mm分");

    @SuppressLint("SimpleDateFormat")
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Splits the decimal text of the value at the dot, pads the integer part to two digits, pads
     * the fraction to two characters and cuts it to two if longer. The fraction digits are used as
     * they stand: 8.5 gives "08:50", 9.25 gives "09:25" and 24.0 gives "24:00". Values outside
     * 0..24 throw, 0 returns "00:00" directly, and NaN, whose text has no dot, reaches the format
     * error.
     */
    public static String formatOpenTime(double openTime) {
        if (openTime < 0 || openTime > 24) {
            throw new IllegalArgumentException("OpenTiem < 0 OR OpenTime > 24");
        }
        if (openTime == 0) {
            return "00:00";
        }
        String[] arr = String.valueOf(openTime).split("\\.");
        if (arr.length == 2) {
            if (arr[0].length() == 1) {
                arr[0] = "0" + arr[0];
            } else if (arr[0].length() == 0) {
                arr[0] = "00";
            }
            if (arr[1].length() == 1) {
                arr[1] = arr[1] + "0";
            } else if (arr[1].length() > 2) {
                arr[1] = arr[1].substring(0, 2);
            }
        } else {
            throw new IllegalArgumentException("OpenTime Format Error!");
        }
        return arr[0] + ":" + arr[1];
    }

    /**
     * 将标准时间戳进行自定义格式转换
     */
    public static String formatTime(long time) {
        // A zero timestamp means now, taken in seconds to match the argument's unit before the
        // conversion to milliseconds below.
        if (time == 0) {
            time = System.currentTimeMillis() / 1000;
        }

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time * 1000);

        return chineseMinuteFormat.format(ca.getTime());
    }
    
    /**
     * Same seconds-to-text conversion as formatTime above, but with a pattern the caller supplies.
     */
    public static String formatTime(long time,DateFormat dateFormat) {
        if (time == 0) {
            time = System.currentTimeMillis() / 1000;
        }

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time * 1000);

        return dateFormat.format(ca.getTime());
    }
    
    /**
     * 格式化当前的时间戳（仿微信聊天界面的时间显示）
     */
    public static String formatRelativeTime(Context context, long timestamp) {
        // 启用相对时间显示
        if (timestamp == 0) {
            return "";
        } else {
            // Both times are rendered with minuteFormat, so the first ten characters are the
            // yyyy-MM-dd date and the rest is the " HH:mm" time, with its leading space, that the
            // resource strings receive.
            Calendar thenCal = Calendar.getInstance();
            thenCal.setTimeInMillis(timestamp * 1000);

            String msgTime = DateUtil.minuteFormat.format(thenCal.getTime());

            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            String currentTime = DateUtil.minuteFormat.format(current.getTime());

            boolean isToday = currentTime.subSequence(0, 10).equals(
                    msgTime.substring(0, 10));

            if (isToday) {
                msgTime = context.getString(R.string.date_format_today,
                        msgTime.substring(10));
            } else {
                // Yesterday means the same year with a day-of-year one less, or the Dec 31 to Jan
                // 1 year change; a message from Dec 31 viewed on Jan 1 counts, while one from two
                // days ago keeps its full date.
                boolean isYesterday = thenCal.get(Calendar.YEAR) == current
                        .get(Calendar.YEAR)
                        && thenCal.get(Calendar.DAY_OF_YEAR) + 1 == current
                                .get(Calendar.DAY_OF_YEAR)
                        || thenCal.get(Calendar.YEAR) + 1 == current
                                .get(Calendar.YEAR)
                        && thenCal.get(Calendar.MONTH) == Calendar.DECEMBER
                        && thenCal.get(Calendar.DAY_OF_MONTH) == 31
                        && current.get(Calendar.MONTH) == Calendar.JANUARY
                        && current.get(Calendar.DAY_OF_MONTH) == 1;

                if (isYesterday) {
                    msgTime = context.getString(R.string.date_format_yesterday,
                            msgTime.substring(10));
                }
            }
            return msgTime;
        }
    }
    
    /**
     * 获取系统当前时间与指定时间之差的5S单位值
     */
    public static String getElapsedFiveSecondUnits(long timestamp) {
        // The millisecond difference is divided down to seconds and then to 5 s units, truncating
        // each time: a timestamp 12 345 ms ago gives 12, then 2.
        return String.valueOf((int) (
                (System.currentTimeMillis() - timestamp)/1000L/5L));
    }
    
    @SuppressLint("SimpleDateFormat")
    public static String formatFullTime(long millis) {
        Date d = new Date(millis);
        // A new formatter on each call, unlike the shared patterns above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(d);
    }
}
