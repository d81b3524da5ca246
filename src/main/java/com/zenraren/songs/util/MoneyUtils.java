/*
 * Formats money amounts as grouped decimal strings and converts integer fen amounts into yuan
 * strings. fenToYuan and centsStringToYuan divide by 100 with BigDecimal, and formatGrouped goes
 * through the fixed two-decimal branch of formatAmount.
 */
package com.zenraren.songs.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtils {

    /**
     * 格式化传进来的金额
     *
     * @param number     金额
     * @param isAddFuhao 是否固定保留两位小数
     * @return 带千分位标识的金额字符串
     */
    public static String formatAmount(String number, boolean isAddFuhao) {
        DecimalFormat df = null;
        // With the flag set, every amount gets grouping and exactly two decimals, so "1234.5"
        // becomes "1,234.50". An unparseable string throws NumberFormatException here.
        if (isAddFuhao) {
            //需要添加千分位标识
            df = new DecimalFormat();
            df.applyPattern(",##0.00");
            return df.format(Double.parseDouble(number));
        }
        // Otherwise, the number of digits after the first dot picks the pattern: "12." keeps a
        // trailing dot, "12.5" keeps one decimal, and "1234.567" becomes "1,234.57". No dot, or a
        // leading dot, gives whole numbers.
        if (number.indexOf(".") > 0) {
            if ((number.length() - number.indexOf(".") - 1) == 0) {
                df = new DecimalFormat("###,##0.");
            } else if ((number.length() - number.indexOf(".") - 1) == 1) {
                df = new DecimalFormat("###,##0.0");
            } else {
                df = new DecimalFormat("###,##0.00");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }

        double sd = 0;
        // Parse errors fall back to 0, so "abc" formats as "0".
        try {
            sd = Double.parseDouble(number);
        } catch (Exception e) {

        }
        return df.format(sd);
    }

    /**
     * 分为单位的货币转换为用元为单位显示
     */
    public static String fenToYuan(long amount) {
        return centsStringToYuan(String.valueOf(amount), false);
    }


    public static String centsStringToYuan(String fenStr, boolean isFormat) {
        // Anything other than an optional minus followed by digits comes back unchanged; digit
        // strings beyond the long range throw NumberFormatException.
        if (!fenStr.matches("\\-?[0-9]+")) {
            return fenStr;
        }
        BigDecimal fenBigDecimal = BigDecimal.valueOf(Long.valueOf(fenStr));//以分为单位
        // Exact division by 100. For example, 12345 gives "123.45", 10 gives "0.1" and 100 gives
        // "1", because the quotient keeps only the scale it needs.
        BigDecimal yuan = fenBigDecimal.divide(new BigDecimal(100));
        String yuanString = yuan.toString();
        if (isFormat) {
            return formatGrouped(yuanString);
        }
        return yuanString;
    }

    public static String formatGrouped(String fen) {
        return formatAmount(fen, true);
    }


    public static String getCurrencySymbol() {
        return "¥";
    }
}
