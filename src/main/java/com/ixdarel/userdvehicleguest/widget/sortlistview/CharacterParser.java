/*
 * Maps each Chinese character of a string to a lowercase initial by finding its GB2312
 * area-position code among the CODES ranges. ASCII characters pass through unchanged, and so does
 * any other character that finds no range. One shared instance is handed out by getInstance.
 */
package com.ixdarel.userdvehicleguest.widget.sortlistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母:GB2312一级汉字按拼音排列,按区位码所在区间查首字母
 */
public class CharacterParser {
    //各首字母第一个汉字的区位码,最后一个为一级汉字的结尾
    private static final int[] CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final Charset GBK = Charset.forName("GBK");
    private static final CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 每个汉字换成拼音首字母(小写),其他字符不变
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            sb.append(c < 128 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        byte[] b = String.valueOf(c).getBytes(GBK);
        if (b.length == 2 && (b[1] & 0xff) > 160) {
            // Area and position are the two GBK bytes minus 160: bytes 0xB0 0xA1 give 16 * 100 + 1
            // = 1601, the first bound, so 'a'. LETTERS has 23 entries against 24 bounds, so
            // CODES[i + 1] stays in range.
            int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= CODES[i] && code < CODES[i + 1]) {
                    return LETTERS.charAt(i);
                }
            }
        }
        return c;
    }
}
