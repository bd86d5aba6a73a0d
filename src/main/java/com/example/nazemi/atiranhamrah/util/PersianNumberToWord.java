package com.example.nazemi.atiranhamrah.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Writes an amount in Persian words followed by its unit, e.g. 1250 with "ريال" gives
 * "یک هزار و دویست و پنجاه ريال" and -3 gives "منفی سه ريال". A fraction is rounded to the
 * nearest whole number first.
 */
public class PersianNumberToWord {

    private static final String[] ONES = {"", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه"};
    private static final String[] TEENS = {"ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده"};
    private static final String[] TENS = {"", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"};
    private static final String[] HUNDREDS = {"", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد"};
    /**
     * Seven entries name groups up to 10^18. An amount of 10^21 or more runs past the array and
     * throws.
     */
    private static final String[] SCALES = {"", "هزار", "میلیون", "میلیارد", "تریلیون", "کوادریلیون", "کوینتیلیون"};

    private static final String AND = " و ";

    public static String onWork(BigDecimal amount, String unit) {
        // HALF_UP rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        BigInteger number = amount.setScale(0, RoundingMode.HALF_UP).toBigInteger();
        String words;
        // Zero needs its own word because toWords returns an empty string for it.
        if (number.signum() == 0) {
            words = "صفر";
        } else {
            words = toWords(number.abs());
            if (number.signum() < 0)
                words = "منفی " + words;
        }
        return words + " " + unit;
    }

    /**
     * Splits the number into groups of three digits and joins the named groups with " و ".
     */
    private static String toWords(BigInteger number) {
        BigInteger thousand = BigInteger.valueOf(1000);
        String result = "";
        int scale = 0;
        while (number.signum() > 0) {
            int group = number.mod(thousand).intValue();
            // Empty groups are skipped along with their scale word: 1000005 gives "یک میلیون و
            // پنج".
            if (group != 0) {
                String part = groupToWords(group);
                if (scale > 0)
                    part += " " + SCALES[scale];
                // Groups come lowest first, so each new one goes in front.
                result = result.isEmpty() ? part : part + AND + result;
            }
            number = number.divide(thousand);
            scale++;
        }
        return result;
    }

    /**
     * 1 to 999 in words.
     */
    private static String groupToWords(int group) {
        String result = "";
        int hundreds = group / 100;
        int rest = group % 100;
        if (hundreds > 0)
            result = HUNDREDS[hundreds];
        String restWords;
        if (rest == 0) {
            restWords = "";
        } else if (rest < 10) {
            restWords = ONES[rest];
        } else if (rest < 20) {
            // 10 to 19 have their own words, indexed from 10.
            restWords = TEENS[rest - 10];
        } else {
            restWords = TENS[rest / 10];
            // 21 gives "بیست و یک".
            if (rest % 10 != 0)
                restWords += AND + ONES[rest % 10];
        }
        if (!restWords.isEmpty())
            result = result.isEmpty() ? restWords : result + AND + restWords;
        return result;
    }
}
