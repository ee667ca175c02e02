/*
 * Checks whether a string has one of the allowed lengths 5, 6, 7, 8 or 11.
 */
package unnamed;

import android.text.TextUtils;

public final class StringLengthValidator {
    private static final int[] VALID_LENGTHS = new int[] {
            5, 6, 7, 8, 11
    };

    /**
     * 判断输入字符串的长度是否合法
     */
    public static boolean isValidLength(String input) {
        boolean isValid = false;
        // null and empty input return false; length counts UTF-16 chars, so a 10-char string fails
        // and an 11-char one passes.
        if (!TextUtils.isEmpty(input)) {
            int inputLength = input.length();
            for (int validLength : VALID_LENGTHS) {
                if (inputLength == validLength) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }
}
