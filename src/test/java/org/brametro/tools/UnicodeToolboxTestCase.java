/*
 * Checks UnicodeToolbox.convertUtf8ToAscii against a table of input and expected ASCII pairs.
 * Cyrillic is transliterated, while Greek letters and some symbols become spelled-out words.
 * Accents are dropped, typographic quotes, dashes and ellipses become ASCII punctuation, and sub-
 * and superscript digits become plain digits.
 */
package org.brametro.tools;

import junit.framework.TestCase;

public class UnicodeToolboxTestCase extends TestCase {

    public void testConvertUtf8ToAscii() {
        String[][] strs = new String[][] {
                {"Ó",  "O"},
                {"ž",  "z"},
                {"Ю",  "Yu"},
                {"Цирк",  "Tsirk"},
                {"λογος",  "lambdaomicrongammaomicronsigma"},
                {"В. В. ВанЬков, Ю.", "V. V. Van'kov, Yu."},
                //ASCII chars should be preserved
                {"PURE ASCII",  "PURE ASCII"},
                {"PURE\nASCII",  "PURE\nASCII"},
                {"Very interesting…",  "Very interesting..."},
                {"Very interesting…, really…",
                 "Very interesting..., really..."},
                {"a accents: àáâãäå", "a accents: aaaaaa"},
                {"e accents: èéêë", "e accents: eeee"},
                {"i accents: ìíîï", "i accents: iiii"},
                {"o accents: òóóôõö", "o accents: oooooo"},
                {"u accents: ùúûü", "u accents: uuuu"},
                {"single quotes: ‘’", "single quotes: ''"},
                {"double quotes: «»“”", "double quotes: \"\"\"\""},
                {"subscripts: ₀₁²³₄₅₆₇₈₉", "subscripts: 0123456789"},
                {"superscripts: ⁰ⁱ₂₃⁴⁵⁶⁷⁸⁹", "superscripts: 0123456789"},
                {"dashes: –−", "dashes: --"},
                {"infinity symbol is ∞?", "infinity symbol is infinity?"},
                {"Q: DEGREE SYMBOL IS ? A: °",
                 "Q: DEGREE SYMBOL IS ? A: degree"},
        };
        // Each pair is asserted with its input as the message, so a failure names the string, and
        // plain ASCII, newline included, must pass through unchanged.
        for (int i=0; i<strs.length; i++) {
            assertEquals(strs[i][0],
                         strs[i][1],
                         UnicodeToolbox.convertUtf8ToAscii(strs[i][0]));
        }
    }
}
