/* Stand-in for the com.veldedor StringUtils (not served by any registry): emptiness and mobile
 * number checks. */
package com.veldedor.common.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /** True for null or "" (whitespace is not trimmed). */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
