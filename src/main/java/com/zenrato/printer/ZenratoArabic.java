/*
 * Turns a Java string into printer bytes for Arabic text. arabicAutomata walks the string in runs:
 * Arabic runs are shaped letter by letter through arabicEncode, while Latin runs and spaces are
 * copied as they are. Runs are placed in reverse order so the line reads right to left, and each
 * Latin run keeps its own internal order. encodePFB then narrows each char to one byte, while
 * encodeTTF writes each char as two big-endian bytes. arabicEncode passes joining state between
 * calls through the static flags fLamCombination and f2set, so a run must be encoded in order from
 * its first letter.
 */
package com.zenrato.printer;

import java.util.Arrays;

public class ZenratoArabic {
    private static final String TAG = "ZenratoArabic";
    private static final boolean D = false;

    /**
     * These are position flags for arabicEncode. Their values are only compared and never used as
     * offsets.
     */
    private static final int ARABIC_SINGLE = 0;
    private static final int ARABIC_FIRST = 2;
    private static final int ARABIC_MIDDLE = 3;
    private static final int ARABIC_LAST = 1;

    /**
     * Both flags are shared by every call. fLamCombination tells arabicAutomata that the last
     * letter was merged with the next one into a single char. f2set records that the previous
     * letter does not join forward, and it decides the MIDDLE and LAST values.
     */
    private static boolean fLamCombination = false;
    private static boolean f2set = false;

    // Shapes Arabic runs into presentation forms and lays the text out in reverse order for printing.
    private static char[] arabicAutomata(String strSrc) {
        int off;
        int start, end;
        // toff counts merged pairs. Source index i lands at arDest[len - i + toff - 1], so the
        // first char goes to the top end and each merge shifts later chars up by one slot. The
        // used slots therefore end up as toff to len - 1, which is the range copied out at the
        // end.
        int toff;
        int len = strSrc.length();
        char[] arSrc = strSrc.toCharArray();
        char[] arDest = new char[len + 1];

        start = 0;
        off = 0;
        toff = 0;

        while (start < len) {
            // Any char from U+060C upward counts as Arabic here, including chars well above the
            // Arabic block. arabicEncode returns unlisted chars unchanged.
            if (arSrc[start] >= '\u060C') {
                end = start;
                while (end < len && arSrc[end] >= '\u060C')
                    end++;

                // A lone Arabic char is copied unshaped by the else branch. Runs of two or more
                // letters get FIRST, MIDDLE and LAST values.
                if (end - start != 1) {
                    // The flag is reset for each run, so a merge flag left over from an earlier
                    // run cannot skip a letter here.
                    fLamCombination = false;
                    arDest[len - start + toff - 1] = arabicEncode(arSrc, start, ARABIC_FIRST);
                    // The first letter merged with the second, so the second letter is skipped and
                    // toff grows by one.
                    if (fLamCombination) {
                        start++;
                        toff++;
                    }

                    // This loop covers the letters between the first and the last. After a merge,
                    // the next letter is encoded as FIRST, and the off++ inside the loop skips the
                    // letter the merge absorbed.
                    for (off = start + 1; off < end - 1; off++) {
                        if (fLamCombination) {
                            fLamCombination = false;
                            arDest[len - off + toff - 1] = arabicEncode(arSrc, off, ARABIC_FIRST);
                        }
                        else
                            arDest[len - off + toff - 1] = arabicEncode(arSrc, off, ARABIC_MIDDLE);

                        if (fLamCombination) {
                            toff++;
                            off++;
                        }
                    }

                    // Re-checked because a leading ligature advances start. If the ligature took
                    // both letters of a two-letter run, or the loop's last ligature took the run's
                    // last letter (off is then end), no last letter is left.
                    if (end - start != 1 && off < end) {

                        if (fLamCombination) {
                            fLamCombination = false;
                            // When a merge sits right before it, the last letter is encoded as
                            // SINGLE instead of LAST. Example: in a five-letter run where letters
                            // 2 and 3 merge, the loop ends with off = 4, and letter 4 is encoded
                            // as SINGLE.
                            arDest[len - end + toff] = arabicEncode(arSrc, end - 1, ARABIC_SINGLE);
                        }
                        else
                            arDest[len - end + toff] = arabicEncode(arSrc, off, ARABIC_LAST);

                        if (fLamCombination)
                            fLamCombination = false;
                    }
                }
                else
                    arDest[len - start + toff - 1] = arSrc[start];
            }
            else if (arSrc[start] == 32) {
                // Each space is copied alone to its mirrored slot. It splits Arabic runs, so the
                // letters on either side are shaped as separate runs.
                arDest[len - start + toff - 1] = arSrc[start];
                start++;
                continue;
            }
            else {
                end = start + 1;

                // A non-Arabic run takes its first char and continues while chars are above space and below U+00FF.
                while (end < len) {
                    if (!(arSrc[end] <= ' ' || arSrc[end] >= '\u00FF'))
                        end++;
                    else
                        break;
                }

                // The run is copied in source order into a block at its mirrored place, so digits
                // and Latin words keep their reading order inside the reversed line. Example: with
                // len 2, "ab" gives start 0 and end 2, so a goes to arDest[0] and b goes to
                // arDest[1].
                for (off = 0; off < end - start; off++)
                    arDest[len - end + off + toff] = arSrc[start + off];
            }
            start = end;
        }

        // Drops the toff leading slots that merges left empty, so the result has len - toff chars.
        // Example: lam followed by alef (len 2) puts the merged char at arDest[1] with toff 1, and
        // the copy returns just that char.
        return Arrays.copyOfRange(arDest, toff, len);
    }

    // Maps one Arabic letter to its presentation form for the given position in the word.
    private static char arabicEncode(char[] ch, int off, int flag) {
        int len = ch.length;
        char rv = 0;
        boolean f1set = false;

        // Picks the base value. f1set marks letters that do not join the following letter. Chars
        // not listed are returned as they are and break the join.
        switch (ch[off]) {
            case '\u0622':
                rv = 65153;
                f1set = true;
                break;
            case '\u0623':
                rv = 65155;
                f1set = true;
                break;
            case '\u0624':
                rv = 65157;
                f1set = true;
                break;
            case '\u0625':
                rv = 65159;
                f1set = true;
                break;
            case '\u0626':
                rv = 65161;
                f1set = false;
                break;
            case '\u0627':
                rv = 65165;
                f1set = true;
                break;
            case '\u0628':
                rv = 65167;
                f1set = false;
                break;
            case '\u0629':
                rv = 65171;
                f1set = true;
                break;
            case '\u062A':
                rv = 65173;
                f1set = false;
                break;
            case '\u062B':
                rv = 65177;
                f1set = false;
                break;
            case '\u062C':
                rv = 65181;
                f1set = false;
                break;
            case '\u062D':
                rv = 65185;
                f1set = false;
                break;
            case '\u062E':
                rv = 65189;
                f1set = false;
                break;
            case '\u062F':
                rv = 65193;
                f1set = true;
                break;
            case '\u0630':
                rv = 65195;
                f1set = true;
                break;
            case '\u0631':
                rv = 65197;
                f1set = true;
                break;
            case '\u0632':
                rv = 65199;
                f1set = true;
                break;
            case '\u0633':
                rv = 65201;
                f1set = false;
                break;
            case '\u0634':
                rv = 65205;
                f1set = false;
                break;
            case '\u0635':
                rv = 65209;
                f1set = false;
                break;
            case '\u0636':
                rv = 65213;
                f1set = false;
                break;
            case '\u0637':
                rv = 65217;
                f1set = false;
                break;
            case '\u0638':
                rv = 65221;
                f1set = false;
                break;
            case '\u0639':
                rv = 65225;
                f1set = false;
                break;
            case '\u063A':
                rv = 65229;
                f1set = false;
                break;
            case '\u0641':
                rv = 65233;
                f1set = false;
                break;
            case '\u0642':
                rv = 65237;
                f1set = false;
                break;
            case '\u0643':
                rv = 65241;
                f1set = false;
                break;
            case '\u0644':
                rv = 65245;
                f1set = false;
                break;
            case '\u0645':
                rv = 65249;
                f1set = false;
                break;
            case '\u0646':
                rv = 65253;
                f1set = false;
                break;
            case '\u0647':
                rv = 65257;
                f1set = false;
                break;
            case '\u0648':
                rv = 65261;
                f1set = true;
                break;
            case '\u0649':
                rv = 65263;
                f1set = true;
                break;
            case '\u064A':
                rv = 65265;
                f1set = false;
                break;
            default:
                f2set = true;
                return ch[off];
        }

        // Lam followed by one of four alef letters, in FIRST or MIDDLE position, is merged into
        // one char. This reads ch[off + 1], and arabicAutomata reaches it only at offsets below a
        // run's last index.
        if (ch[off] == '\u0644' && flag != ARABIC_SINGLE && flag != ARABIC_LAST) {
            switch (ch[off + 1]) {
                case '\u0622':
                    rv = 65269;
                    fLamCombination = true;
                    break;
                case '\u0623':
                    rv = 65271;
                    fLamCombination = true;
                    break;
                case '\u0625':
                    rv = 65273;
                    fLamCombination = true;
                    break;
                case '\u0627':
                    rv = 65275;
                    fLamCombination = true;
                    break;
                default:
                    break;
            }

            if (fLamCombination) {
                // As FIRST, the merged char gets +1 when a char after the alef exists in the
                // string and is not a space, and that char need not be Arabic. As MIDDLE, it gets
                // +1 when the previous letter joins forward. Example: lam with U+0627 gives 65275,
                // or 65276 with the step.
                if ((flag == ARABIC_FIRST && off + 2 < len && ch[off + 2] != ' ') || (flag == ARABIC_MIDDLE && !f2set))
                    rv+=1;

                f2set = f1set;

                return rv;
            }
        }

        // The rv set above is the SINGLE value, and the other values are fixed steps above it. For
        // a joining letter, FIRST adds 2, LAST adds 1, and MIDDLE adds 3, or 2 after a non-joining
        // letter. For a letter that does not join forward, FIRST returns the letter itself, and
        // MIDDLE adds 1 after a joining letter but returns the letter itself after a non-joining
        // one. Example: U+0628, with base 65167, becomes 65170 in the middle of a word after a
        // joining letter.
        switch (flag) {
            case ARABIC_SINGLE:
                break;
            case ARABIC_FIRST:
                if (f1set)
                    rv = ch[off];
                else
                    rv+=2;
                break;
            case ARABIC_MIDDLE:
                if (f1set) {
                    if (f2set)
                        rv = ch[off];
                    else
                        rv+=1;
                }
                else {
                    if (f2set)
                        rv+=2;
                    else
                        rv+=3;
                }
                break;
            case ARABIC_LAST:
                if (f2set)
                    rv = ch[off];
                else
                    rv+=1;
                break;
        }

        f2set = f1set;

        return rv;
    }

    /**
     * Maps each char to exactly one byte, so the output length matches the input length. For each
     * letter listed in both this table and arabicEncode, the byte equals the low byte of that
     * letter's arabicEncode base value. For example, U+0628 has base 65167 (0xFE8F) and byte 0x8f.
     */
    private static byte[] convertUnicode2ArabicPFB(char[] ch) {
        int len = ch.length;
        byte[] pszPFBString = new byte[len];

        for (int i = 0; i < ch.length; i++) {
            if (ch[i] >= '\u060C' && ch[i] <= '\u064A') {
                switch (ch[i]) {
                    case '\u0621':
                        pszPFBString[i] = (byte) 0x80;
                        break;
                    case '\u0622':
                        pszPFBString[i] = (byte) 0x81;
                        break;
                    case '\u0623':
                        pszPFBString[i] = (byte) 0x83;
                        break;
                    case '\u0624':
                        pszPFBString[i] = (byte) 0x85;
                        break;
                    case '\u0625':
                        pszPFBString[i] = (byte) 0x87;
                        break;
                    case '\u0626':
                        pszPFBString[i] = (byte) 0x89;
                        break;
                    case '\u0627':
                        pszPFBString[i] = (byte) 0x8d;
                        break;
                    case '\u0628':
                        pszPFBString[i] = (byte) 0x8f;
                        break;
                    case '\u0629':
                        pszPFBString[i] = (byte) 0x93;
                        break;
                    case '\u062A':
                        pszPFBString[i] = (byte) 0x95;
                        break;
                    case '\u062B':
                        pszPFBString[i] = (byte) 0x99;
                        break;
                    case '\u062C':
                        pszPFBString[i] = (byte) 0x9d;
                        break;
                    case '\u062D':
                        pszPFBString[i] = (byte) 0xa1;
                        break;
                    case '\u062E':
                        pszPFBString[i] = (byte) 0xa5;
                        break;
                    case '\u062F':
                        pszPFBString[i] = (byte) 0xa9;
                        break;
                    case '\u0630':
                        pszPFBString[i] = (byte) 0xab;
                        break;
                    case '\u0631':
                        pszPFBString[i] = (byte) 0xad;
                        break;
                    case '\u0632':
                        pszPFBString[i] = (byte) 0xaf;
                        break;
                    case '\u0633':
                        pszPFBString[i] = (byte) 0xb1;
                        break;
                    case '\u0634':
                        pszPFBString[i] = (byte) 0xb5;
                        break;
                    case '\u0635':
                        pszPFBString[i] = (byte) 0xb9;
                        break;
                    case '\u0636':
                        pszPFBString[i] = (byte) 0xbd;
                        break;
                    case '\u0637':
                        pszPFBString[i] = (byte) 0xc1;
                        break;
                    case '\u0638':
                        pszPFBString[i] = (byte) 0xc5;
                        break;
                    case '\u0639':
                        pszPFBString[i] = (byte) 0xc9;
                        break;
                    case '\u063A':
                        pszPFBString[i] = (byte) 0xcd;
                        break;
                    case '\u0641':
                        pszPFBString[i] = (byte) 0xd1;
                        break;
                    case '\u0642':
                        pszPFBString[i] = (byte) 0xd5;
                        break;
                    case '\u0643':
                        pszPFBString[i] = (byte) 0xd9;
                        break;
                    case '\u0644':
                        pszPFBString[i] = (byte) 0xdd;
                        break;
                    case '\u0645':
                        pszPFBString[i] = (byte) 0xe1;
                        break;
                    case '\u0646':
                        pszPFBString[i] = (byte) 0xe5;
                        break;
                    case '\u0647':
                        pszPFBString[i] = (byte) 0xe9;
                        break;
                    case '\u0648':
                        pszPFBString[i] = (byte) 0xed;
                        break;
                    case '\u0649':
                        pszPFBString[i] = (byte) 0xef;
                        break;
                    case '\u064A':
                        pszPFBString[i] = (byte) 0xf1;
                        break;
                    case '\u060C':
                        pszPFBString[i] = (byte) 0x2c;
                        break;
                    case '\u061B':
                        pszPFBString[i] = (byte) 0x3b;
                        break;
                    case '\u061F':
                        pszPFBString[i] = (byte) 0x3f;
                        break;
                    default:
                        pszPFBString[i] = (byte) 0x3f;
                        break;
                }
            }
            else if (ch[i] >= '\uFE80' && ch[i] <= '\uFEFC') {
                // Shaped values from arabicEncode lie between 65153 (0xFE81) and 65276 (0xFEFC),
                // so every one of them falls in this range and keeps only its low byte. For
                // example, 0xFE92 becomes 0x92.
                pszPFBString[i] = (byte) (ch[i] & 0xFF);
            }
            else if (ch[i] < 0x80) {
                // ASCII chars pass through unchanged. Any other char outside the handled ranges
                // becomes 0x3f.
                pszPFBString[i] = (byte) (ch[i] & 0xFF);
            }
            else
                pszPFBString[i] = (byte) 0x3f;
        }

        return pszPFBString;
    }

    public static byte[] encodePFB(String str) {
        // Shaping runs first, so the byte mapping sees merged and positional chars rather than the
        // source letters.
        return convertUnicode2ArabicPFB(arabicAutomata(str));
    }

    public static byte[] encodeTTF(String str) {
        char[] arDest = arabicAutomata(str);
        // Each char becomes two bytes, high byte first. For example, 0xFE92 becomes 0xFE then
        // 0x92, and an ASCII 'a' becomes 0x00 then 0x61.
        byte[] pszTTFString = new byte[arDest.length * 2];
        int j = 0;
        for (int i = 0; i < arDest.length; i++) {
            pszTTFString[j + 0] = (byte) ((arDest[i] & 0xff00) >> 8);
            pszTTFString[j + 1] = (byte) (arDest[i] & 0xff);
            j += 2;
        }

        return pszTTFString;
    }
}
