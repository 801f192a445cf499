/*
 * Checks a plate string against one regex: one leading character from a fixed set, one uppercase
 * letter, then five characters from the [0-9,A-Z] class.
 */
package com.ixdarel.userdvehicleguest.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlateInputUtil {

    /**
     * 判断输入的车牌号是否正确
     */
    public static boolean isCar(String str) {

        Pattern p = Pattern.compile("^[京,津,渝,沪,冀,晋,辽,吉,黑,苏,浙,皖,闽,赣,鲁,豫,鄂,湘,粤,琼,川,贵,云,陕,甘,陇,青,台,内蒙古,桂,宁,新,藏,澳,军,海,航,警]"
                + "[A-Z][0-9,A-Z]{5}$");

        Matcher m = p.matcher(str);

        // matches() needs the whole string to fit, so any extra character fails; a null str
        // throws.
        return m.matches();
    }
}
