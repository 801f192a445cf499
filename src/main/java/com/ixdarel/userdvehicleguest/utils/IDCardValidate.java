/*
 * Checks an ID number in stages and returns at the first failure: length, digits, then a strict
 * birth date within the last 150 years. Numbers of 18 characters also get a check character
 * computed from their first 17 digits.
 */
package com.ixdarel.userdvehicleguest.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码校验
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CODES = "10X98765432";

    /**
     * 15位或18位，出生日期有效，18位的校验码正确
     *
     * @return 有效时返回""，否则返回原因
     */
    public static String IDCardValidate(String id) {
        // id must not be null, since length() is called on it first.
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        boolean longId = id.length() == 18;
        // For 18 characters the last one is left out here because it may be X.
        if (!id.substring(0, longId ? 17 : 15).matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        Date birthday;
        try {
            // 18 characters carry yyyyMMdd at positions 6 to 13, while 15 carry yyMMdd, so
            // "900101" is read as 19900101.
            birthday = format.parse(longId ? id.substring(6, 14) : "19" + id.substring(6, 12));
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.YEAR, -150);
        if (birthday.after(new Date()) || birthday.before(oldest.getTime())) {
            return "身份证生日不在有效范围。";
        }
        if (longId) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted digit sum modulo 11 indexes CODES: remainder 2 expects X, and
            // toUpperCase also accepts x.
            if (Character.toUpperCase(id.charAt(17)) != CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
