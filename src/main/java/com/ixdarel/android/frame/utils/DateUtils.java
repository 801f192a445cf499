package com.ixdarel.android.frame.utils;

/**
 * 日期工具基类，项目中的日期工具继承它
 */
public class DateUtils {
}
