package com.zenrato.printer;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ZenratoArabicTest {
    @Test
    public void lamAlefBecomesOneLigatureAndWordsAreReversedForThePrinter() {
        // beh beh: initial form then final form, laid out right to left (final first)
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0x90, (byte) 0xFE, (byte) 0x91},
                ZenratoArabic.encodeTTF("\u0628\u0628"));
        // lam + alef: one ligature glyph (U+FEFB), two bytes big-endian
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFB}, ZenratoArabic.encodeTTF("\u0644\u0627"));
    }
}
