/*
 * Formats Double values as text through DecimalFormat patterns, with a two-decimal shortcut for
 * prices.
 */
package com.ralrazo.storm.utils;

import java.text.DecimalFormat;

public class NumberUtil {
    /**
     * 将double类型的数据转换为保留两位小数的字符串，null时返回空串
     */
    public static String formatPrice(Double price){
        if(price==null){
            return "";
        }
        // For example, 3.14159 gives 3.14 and 5.0 gives 5.00; rounding follows DecimalFormat's
        // default half-even mode.
        return parseDouble(price,"0.00");
    }
    /**
     * 按给定格式格式化数值
     * @param precision DecimalFormat格式模式
     * @return 格式化后的数据
     */
    public static String parseDouble(Double price,String precision){
        try {
			DecimalFormat f = new DecimalFormat(precision);
            return f.format(price);
		} catch (Exception e) {
			throw new RuntimeException("给定日期不符合格式（"+precision+"):",e);
		}
    }
}
