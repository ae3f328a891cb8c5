/*
 * Does arithmetic on doubles and decimal strings in BigDecimal, so sums, differences, products and
 * quotients are worked out in decimal and only the result goes back to double. A double input goes
 * through its shortest decimal string, via BigDecimal.valueOf or Double.toString, so 0.1 and 0.2
 * add to exactly 0.3. A string input is parsed exactly as written. Division and the round helpers
 * round half up at a scale that defaults to ten places. The format helpers round, truncate or
 * floor to a number of decimals and return a double or a display string.
 */
package com.fenvitia.BeanLife.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class BigDecimalUtil {

    //默认除法运算精度
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 金额保留2位小数
     */
    public static final int MONEY_POINT = 2;

    private BigDecimalUtil() {
    }

    /**
     * add(0.1, 0.2) returns 0.3 rather than the binary 0.30000000000000004; a NaN or infinite
     * input throws NumberFormatException.
     */
    public static double add(double value1, double value2) {
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.add(b2).doubleValue();
    }

    /**
     * A null string, or one that is not a number, throws before any arithmetic is done.
     */
    public static double add(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).doubleValue();
    }

    /**
     * sub(1.0, 0.9) returns 0.1, where plain double subtraction gives 0.09999999999999998.
     */
    public static double sub(double value1, double value2) {
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.subtract(b2).doubleValue();
    }

    public static double sub(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * The exact product is not rounded to a scale before conversion, e.g. mul(1.1, 3) gives 3.3
     * rather than 3.3000000000000003.
     */
    public static double mul(double value1, double value2) {
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * The product is rounded half up to the scale, e.g. 1.25 * 1.1 = 1.375 gives 1.38 at scale 2.
     */
    public static double mul(double value1, double value2, int scale) throws IllegalAccessException {
        // A negative scale is rejected with IllegalAccessException, the same checked exception the
        // div and round overloads declare.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }

        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double mul(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * div(1, 3) gives 0.3333333333; a zero divisor throws ArithmeticException from
     * BigDecimal.divide.
     */
    public static double div(double value1, double value2) throws IllegalAccessException {
        return div(value1, value2, DEF_DIV_SCALE);
    }

    public static double div(String value1, String value2) throws IllegalAccessException {
        return div(value1, value2, DEF_DIV_SCALE);
    }

    /**
     * Because divide is given a scale, a quotient that does not terminate still returns: div(2, 3,
     * 2) rounds 0.666… up to 0.67.
     */
    public static double div(double value1, double value2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }

        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        //表示如果不可除，则保留四舍五入
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * div("1", "8", 2) rounds the exact 0.125 half up to 0.13.
     */
    public static double div(String value1, String value2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }

        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        //表示如果不可除，则保留四舍五入
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Dividing by 1 at a scale is a half-up round: round(2.345, 2) gives 2.35, because valueOf
     * sees the decimal 2.345 and not its binary neighbour.
     */
    public static double round(double value, int scale) throws IllegalAccessException {
        return div(value, 1, scale);
    }

    public static double round(String value, int scale) throws IllegalAccessException {
        return div(value, "1", scale);
    }

    /**
     * compareTo ignores scale, so 1.0 and 1.00 are equal; if either argument is null, including
     * both, the result is false.
     */
    public static boolean equalTo(BigDecimal a, BigDecimal b) {
        return (a != null && b != null) && (a.compareTo(b) == 0);
    }


    /**
     * 四舍五入
     *
     * @param input     数字
     * @param precision 保留几位小数点
     * @return 保留几位小数点后的结果
     */
    public static Double format(double input, int precision) {
        // A negative precision rounds to the left of the point, e.g. format(1234.5, -2) gives
        // 1200.0.
        return BigDecimal.valueOf(input).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * ROUND_DOWN truncates toward zero: "1.239" and "-1.239" at precision 2 give 1.23 and -1.23.
     */
    public static Double formatRoundDown(String input, int precision) {
        return new BigDecimal(input).setScale(precision, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * NumberFormat is kept to a point and no grouping, so 1234.5 formats as "1234.50", which
     * Double.valueOf can parse in any locale.
     */
    public static Double formatRoundUp(double input, int precision) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        // HALF_UP here acts on the double's exact binary value, so 1.005 at precision 2 can come
        // out as 1.00, where format gives 1.01.
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMinimumFractionDigits(precision);
        numberFormat.setMaximumFractionDigits(precision);
        return Double.valueOf(numberFormat.format(input));
    }


    /**
     * 格式化金额，向下舍入、最多保留两位小数、三位一组分隔
     *
     * @param val 数字
     * @return String 处理过的字符串
     */
    public static String moneyFormat(Double val) {
        // The pattern and symbols come from the default locale. FLOOR rounds toward negative
        // infinity, so 1.239 gives 1.23 and -1.231 gives -1.24. Trailing zeros are dropped, so
        // 2.50 prints as 2.5.
        DecimalFormat formater = new DecimalFormat();
        formater.setMaximumFractionDigits(2);
        formater.setGroupingSize(3);
        formater.setRoundingMode(RoundingMode.FLOOR);
        return formater.format(val.doubleValue());
    }


    public static String doubleTrans(Double d) {
        // A whole number prints with no ".0", so 10000.0 gives "10000"; 2.5 stays "2.5". A null d
        // throws when unboxed.
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d.doubleValue());
        }
        return String.valueOf(d);
    }



    public static Double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static Double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Rounds half up to DEF_DIV_SCALE places and declares no checked exception; a zero divisor
     * throws ArithmeticException.
     */
    public static Double divide(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * compare(0.1 + 0.2, 0.3) returns 1, because the sum is already 0.30000000000000004 as a
     * double before it reaches here.
     */
    public static int compare(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.compareTo(b2);
    }

    public static void main(String[] args) {

            System.out.println(BigDecimalUtil.doubleTrans(10000D));

    }

}
