/*
 * Static string helpers for substring search, blank testing, prefix removal, signed hexadecimal
 * parsing and trimming. They share no state. removePrefix relies on startsWith. For isBlank and
 * trim, a char counts as whitespace when Character.isWhitespace or Character.isSpaceChar accepts
 * it.
 */
package text;

public abstract class StringsKt extends CharStrings {

    /**
     * A String is searched with String.indexOf. Any other CharSequence is scanned one start
     * position at a time, comparing chars one by one. An empty other matches at index 0 in both
     * paths, so it always yields true.
     */
    public static boolean contains(CharSequence sequence, String other) {
        int index;
        if (!(sequence instanceof String)) {
            // Start positions run from 0 to the length inclusive.
            int last = sequence.length();
            if (sequence instanceof String) {
                if (last >= 0) {
                    index = 0;
                    while (true) {
                        if (other.regionMatches(0, (String) sequence, index, other.length())) {
                            return index >= 0;
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
            } else if (last >= 0) {
                index = 0;
                while (true) {
                    int regionLength = other.length();
                    boolean matches = false;
                    regionCheck:
                    {
                        // This bound keeps index + regionLength inside sequence, so start
                        // positions too near the end are skipped rather than read past; e.g. with
                        // length 5 and a two-char other, only positions 0 to 3 are compared.
                        if (index >= 0 && other.length() - regionLength >= 0 && index <= sequence.length() - regionLength) {
                            for (int offset = 0; offset < regionLength; offset++) {
                                // The first differing char leaves matches false, and the loop
                                // moves on to the next start position.
                                if (other.charAt(offset) != sequence.charAt(index + offset)) {
                                    break regionCheck;
                                }
                            }
                            matches = true;
                        }
                    }
                    if (matches) {
                        return index >= 0;
                    }
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
            // No start position matched, so the shared return below yields false.
            index = -1;
        } else {
            index = ((String) sequence).indexOf(other, 0);
        }
        return index >= 0;
    }

    /**
     * Empty input counts as blank. Otherwise it returns false at the first char that neither check
     * accepts, so a no-break space followed by a tab is blank because isSpaceChar accepts the
     * no-break space.
     */
    public static boolean isBlank(CharSequence sequence) {
        if (sequence.length() != 0) {
            for (int index = 0; index < sequence.length(); ++index) {
                if (!Character.isWhitespace(sequence.charAt(index)) && !Character.isSpaceChar(sequence.charAt(index))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Strips prefix only when string starts with it; e.g. ("abc", "ab") gives "c" and ("abc", "x")
     * gives "abc" unchanged.
     */
    public static String removePrefix(String string, String prefix) {
        if (startsWith(string, prefix)) {
            string = string.substring(prefix.length());
        }
        return string;
    }

    public static boolean startsWith(String string, String prefix) {
        return string.startsWith(prefix);
    }

    /**
     * Parses base-16 digits with an optional leading + or -. It returns null for empty input, a
     * lone sign, any other leading char below '0', any non-hex char (so "0x10" fails at the x), or
     * overflow. Digits build up as a negative number so that Long.MIN_VALUE fits, and the sign is
     * flipped at the end for non-negative input.
     */
    public static Long toHexLongOrNull(String string) {
        int len = string.length();
        int index = 0;
        if (len == 0) return null;
        long result = 0;
        char firstChar = string.charAt(0);
        boolean isNegative = false;
        // Lowest value the negative accumulator may reach: -Long.MAX_VALUE for unsigned or +
        // input, and Long.MIN_VALUE once a minus sign is seen.
        long limit = -Long.MAX_VALUE;
        // -Long.MAX_VALUE / 36: 最大基数での桁あふれ判定に使う初期の閾値
        long limitForMaxRadix = -256204778801521550L;
        if (firstChar < '0') {
            if (len == 1) return null;
            if (firstChar != '+') {
                if (firstChar == '-') {
                    isNegative = true;
                    limit = Long.MIN_VALUE;
                } else return null;
            }
            index = 1;
        }
        while (index < len) {
            int digit = Character.digit(string.charAt(index), 16);
            if (digit < 0) return null;
            // The first time result drops below the coarse threshold, the threshold is replaced by
            // limit / 16. If result is still below it, or it was already replaced, multiplying by
            // 16 would pass limit. E.g. "8000000000000000" reaches -2^59 after fifteen digits,
            // below -Long.MAX_VALUE / 16, so it returns null. "-8000000000000000" passes because
            // Long.MIN_VALUE / 16 is exactly -2^59, and it ends at Long.MIN_VALUE.
            if (result < limitForMaxRadix) {
                if (limitForMaxRadix != -256204778801521550L) return null;
                else {
                    limitForMaxRadix = limit / 16;
                    if (result < limitForMaxRadix) return null;
                }
            }
            result *= 16;
            // Tests whether subtracting digit would go below limit, comparing against limit +
            // digit so that the check itself cannot overflow.
            if (result < limit + digit) return null;
            result -= digit;
            ++index;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }

    /**
     * Scans forward until the first non-whitespace char, then scans backward from the end, and
     * returns the span between the two; e.g. "  ab " gives start 2 and end 3, yielding "ab".
     */
    public static CharSequence trim(CharSequence sequence) {
        int endIndex = sequence.length() - 1;
        int startIndex = 0;
        boolean startFound = false;
        while (startIndex <= endIndex) {
            int index = startFound ? endIndex : startIndex;
            char element = sequence.charAt(index);
            boolean match = Character.isWhitespace(element) || Character.isSpaceChar(element);
            if (startFound) {
                if (!match) return sequence.subSequence(startIndex, endIndex + 1);
                --endIndex;
            } else {
                if (!match) startFound = true;
                else ++startIndex;
            }
        }
        // Reached for empty or all-whitespace input, where startIndex has moved past endIndex, so
        // the result is an empty subsequence.
        return sequence.subSequence(startIndex, endIndex + 1);
    }

}
