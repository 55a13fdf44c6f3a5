/*
 * Reduces arbitrary text to ASCII through one static method, convertUtf8ToAscii, in two phases.
 * First, a fixed series of guarded calls to StringToolbox.replaceRecursively swaps out characters
 * that need more than one ASCII character: symbols, some Cyrillic letters, and the Greek alphabet,
 * found through the greekAlphabet table and two code-point offsets. Then a backward walk over the
 * characters maps each remaining character at or above 127 to a single ASCII character, drops one
 * combining mark, and turns anything unlisted into '?'. The class keeps no mutable state; its
 * fields are constants.
 */
package org.brametro.tools;

public class UnicodeToolbox {

    /**
     * Base code points for the two Greek loops below. The capital loop visits 913 through 913 + 24
     * and the small loop visits 945 through 945 + 24, one code point per greekAlphabet entry.
     */
    private static final int GREEK_CAPITAL_LETTER_OFFSET = 913; // Alpha
    private static final int GREEK_SMALL_LETTER_OFFSET = 945; // alpha

    /**
     * Names are indexed by distance from either offset, and there are 25 entries, so each loop
     * covers 25 consecutive code points. "sigma" sits at both index 17 and index 18, so both code
     * points at those distances become "sigma" or "SIGMA". Inserting or removing an entry would
     * shift every later name onto a different code point.
     */
    private static final String[] greekAlphabet = { //
    "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta", //
            "iota", "kappa", "lambda", "mu", "nu", "xi", "omicron", "pi", //
            "rho", /* final sigma */ "sigma", "sigma", "tau", "upsilon", "phi", "chi", "psi", "omega" //
    };

    /**
     * Convert any non-ASCII character to ASCII.
     * 
     * @param s
     *            an input UTF-8 string
     * @return an equivalent string suited for ASCII
     */
    public static String convertUtf8ToAscii(String s) {

        // A null argument throws NullPointerException here, and an empty string skips every guard
        // and comes back empty. These multi-character replacements must run before the
        // per-character walk below, which can only swap one character for one and whose default
        // would turn these symbols into '?'.
        if (s.indexOf('\u00B0') >= 0) { // degree-sign
            s = StringToolbox.replaceRecursively(s, "\u00B0", "degree");
        }
        if (s.indexOf('\u00B1') >= 0) { // plus-minus
            s = StringToolbox.replaceRecursively(s, "\u00B1", "+-");
        }
        if (s.indexOf('\u00BD') >= 0) { // half
            s = StringToolbox.replaceRecursively(s, "\u00BD", "1/2");
        }
        // The German sharp s expands to two letters, so it is handled here; the switch below has
        // no case for it and would otherwise emit '?'.
        if (s.indexOf('\u00DF') >= 0) { // German ss
            s = StringToolbox.replaceRecursively(s, "\u00DF", "ss");
        }

        // Greek symbol variants
        if (s.indexOf('\u03D1') >= 0) { // [003D1]
            // These two variant forms lie outside the 945 to 969 range walked by the small-letter
            // Greek loop, so they need their own replacements.
            s = StringToolbox.replaceRecursively(s, "\u03D1", "theta");
        }
        if (s.indexOf('\u03D5') >= 0) { // [003D5]
            s = StringToolbox.replaceRecursively(s, "\u03D5", "phi");
        }

        if (s.indexOf('\u00BD') >= 0) { // [000BD]
            s = StringToolbox.replaceRecursively(s, "\u00BD", "1/2");
        }
        if (s.indexOf('\u2016') >= 0) { // [02016]
            s = StringToolbox.replaceRecursively(s, "\u2016", "||");
        }
        if (s.indexOf('\u2192') >= 0) { // [02192]
            s = StringToolbox.replaceRecursively(s, "\u2192", "->");
        }
        if (s.indexOf('\u2194') >= 0) { // [02194]
            s = StringToolbox.replaceRecursively(s, "\u2194", "<->");
        }
        // Minus-plus produces the same "+-" as plus-minus above, so the two signs can no longer be
        // told apart in the output.
        if (s.indexOf('\u2213') >= 0) { // [02213]
            s = StringToolbox.replaceRecursively(s, "\u2213", "+-");
        }
        if (s.indexOf('\u2026') >= 0) { // [02026]
            s = StringToolbox.replaceRecursively(s, "\u2026", "...");
        }
        if (s.indexOf('\u221E') >= 0) { // [0221E]
            s = StringToolbox.replaceRecursively(s, "\u221E", "infinity");
        }
        if (s.indexOf('\u2245') >= 0) { // [02245]
            s = StringToolbox.replaceRecursively(s, "\u2245", "=~");
        }
        if (s.indexOf('\u2264') >= 0) { // [02264]
            s = StringToolbox.replaceRecursively(s, "\u2264", "<=");
        }
        if (s.indexOf('\u2265') >= 0) { // [02265]
            s = StringToolbox.replaceRecursively(s, "\u2265", ">=");
        }
        // The oe ligature becomes two letters, which the setCharAt calls in the walk below could
        // not write in one position.
        if (s.indexOf('\u0153') >= 0) { // [00153]
            s = StringToolbox.replaceRecursively(s, "\u0153", "oe");
        }

        // Russian

        if (s.indexOf('\u0416') >= 0) { // [00416]
            // Cyrillic letters that are written with two or more Latin letters are replaced here;
            // for example, the capital at 0416 becomes "Zh" and its small form at 0436 becomes
            // "zh". Single-letter Cyrillic mappings live in the switch below, and a Cyrillic
            // letter listed in neither place ends up as '?'.
            s = StringToolbox.replaceRecursively(s, "\u0416", "Zh");
        }
        if (s.indexOf('\u0425') >= 0) { // [00425]
            s = StringToolbox.replaceRecursively(s, "\u0425", "Kh");
        }
        if (s.indexOf('\u0426') >= 0) { // [00426]
            s = StringToolbox.replaceRecursively(s, "\u0426", "Ts");
        }
        if (s.indexOf('\u0427') >= 0) { // [00427]
            s = StringToolbox.replaceRecursively(s, "\u0427", "Ch");
        }
        if (s.indexOf('\u0428') >= 0) { // [00428]
            s = StringToolbox.replaceRecursively(s, "\u0428", "Sh");
        }
        if (s.indexOf('\u0429') >= 0) { // [00429]
            s = StringToolbox.replaceRecursively(s, "\u0429", "Shch");
        }
        if (s.indexOf('\u042E') >= 0) { // [0042E]
            s = StringToolbox.replaceRecursively(s, "\u042E", "Yu");
        }
        if (s.indexOf('\u042F') >= 0) { // [0042F]
            s = StringToolbox.replaceRecursively(s, "\u042F", "Ya");
        }
        if (s.indexOf('\u0436') >= 0) { // [00436]
            s = StringToolbox.replaceRecursively(s, "\u0436", "zh");
        }
        if (s.indexOf('\u0445') >= 0) { // [00445]
            s = StringToolbox.replaceRecursively(s, "\u0445", "kh");
        }
        if (s.indexOf('\u0446') >= 0) { // [00446]
            s = StringToolbox.replaceRecursively(s, "\u0446", "ts");
        }
        if (s.indexOf('\u0447') >= 0) { // [00447]
            s = StringToolbox.replaceRecursively(s, "\u0447", "ch");
        }
        if (s.indexOf('\u0448') >= 0) { // [00448]
            s = StringToolbox.replaceRecursively(s, "\u0448", "sh");
        }
        if (s.indexOf('\u0449') >= 0) { // [00449]
            s = StringToolbox.replaceRecursively(s, "\u0449", "shch");
        }
        if (s.indexOf('\u044E') >= 0) { // [0044E]
            s = StringToolbox.replaceRecursively(s, "\u044E", "yu");
        }
        if (s.indexOf('\u044F') >= 0) { // [0044F]
            s = StringToolbox.replaceRecursively(s, "\u044F", "ya");
        }

        // Greek
        for (int i = 0; i < greekAlphabet.length; i++) {
            // The index is added to the offset and the sum is cast to char. For i = 2, 913 + 2 =
            // 915, which is replaced by greekAlphabet[2] in upper case, "GAMMA".
            char c = (char) (GREEK_CAPITAL_LETTER_OFFSET + i);
            if (s.indexOf(c) >= 0) {
                // Prepending "" turns the char into a one-character String for replaceRecursively.
                // The whole name is upper-cased, so i = 24 (code point 937) yields "OMEGA" rather
                // than "Omega".
                s = StringToolbox.replaceRecursively(s, "" + c, greekAlphabet[i].toUpperCase());
            }
        }
        for (int i = 0; i < greekAlphabet.length; i++) {
            // The same walk for small letters: i = 17 gives 945 + 17 = 962 and i = 18 gives 963,
            // and both become "sigma" through the repeated table entry.
            char c = (char) (GREEK_SMALL_LETTER_OFFSET + i);
            if (s.indexOf(c) >= 0) {
                s = StringToolbox.replaceRecursively(s, "" + c, greekAlphabet[i]);
            }
        }

        // b starts identical to s. The loop reads from the unchanged s and writes into b, so a
        // deletion in b never alters which character is examined next, and positions before i stay
        // aligned in both.
        StringBuilder b = new StringBuilder(s);
        // walk backwards so that removing a character keeps the earlier indices valid
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            // Characters 0 through 126 pass through untouched, control characters included; 127
            // itself is not skipped and falls to the default case. Each character that reaches the
            // switch is either written as one character below 127 or deleted, so the returned
            // string holds only code points 0 to 126.
            if (c < 127) {
                continue;
            }
            // Each case writes one ASCII character at position i and keeps the length of b, except
            // the combining cedilla case, which removes its character.
            switch (c) {
                // The no-break space becomes an ordinary space, so word boundaries survive.
                case '\u00A0':
                    b.setCharAt(i, ' ');
                    break; // [000A0] NO-BREAK SPACE
                // Guillemets, curly double quotes and the double prime all collapse into the same
                // straight double quote.
                case '\u00AB':
                case '\u00BB':
                case '\u201C':
                case '\u201D':
                case '\u2033':
                    b.setCharAt(i, '"');
                    break;
                case '\u00B2':
                    b.setCharAt(i, '2');
                    break; // [000B2] SUPERSCRIPT TWO
                case '\u00B3':
                    b.setCharAt(i, '3');
                    break; // [000B3] SUPERSCRIPT THREE
                case '\u00B7':
                    b.setCharAt(i, '.');
                    break; // [000B7] MIDDLE DOT
                case '\u00B9':
                    b.setCharAt(i, '1');
                    break; // [000B9] SUPERSCRIPT ONE
                // The masculine ordinal indicator and the numero sign both become a lowercase 'o'.
                case '\u00BA':
                case '\u2116':
                    b.setCharAt(i, 'o');
                    break; // [02116]
                case '\u00C0':
                case '\u00C1':
                case '\u00C2':
                case '\u00C3':
                case '\u00C4':
                case '\u00C5':
                    b.setCharAt(i, 'A');
                    break; // [000C0]
                case '\u00C7':
                    b.setCharAt(i, 'C');
                    break; // [000C7]
                case '\u00C8':
                case '\u00C9':
                case '\u00CA':
                case '\u00CB':
                    b.setCharAt(i, 'E');
                    break; // [000C8]
                case '\u00CC':
                case '\u00CD':
                case '\u00CE':
                case '\u00CF':
                    b.setCharAt(i, 'I');
                    break; // [000CC]
                case '\u00D1':
                    b.setCharAt(i, 'N');
                    break; // [000D1]
                case '\u00D2':
                case '\u00D3':
                case '\u00D4':
                case '\u00D5':
                case '\u00D6':
                    b.setCharAt(i, 'O');
                    break; // [000D2]
                case '\u00D7':
                    b.setCharAt(i, '*');
                    break; // [000D7] MULTIPLICATION SIGN
                case '\u00D8':
                    b.setCharAt(i, 'O');
                    break; // [000D8]
                case '\u00D9':
                case '\u00DA':
                case '\u00DB':
                case '\u00DC':
                    b.setCharAt(i, 'U');
                    break; // [000D9]
                case '\u00E0':
                case '\u00E1':
                case '\u00E2':
                case '\u00E3':
                case '\u00E4':
                case '\u00E5':
                    b.setCharAt(i, 'a');
                    break; // [000E0]
                case '\u00E7':
                    b.setCharAt(i, 'c');
                    break; // [000E7]
                case '\u00E8':
                case '\u00E9':
                case '\u00EA':
                case '\u00EB':
                    b.setCharAt(i, 'e');
                    break; // [000E8]
                case '\u00EC':
                case '\u00ED':
                case '\u00EE':
                case '\u00EF':
                    b.setCharAt(i, 'i');
                    break; // [000EC]
                case '\u00F2':
                case '\u00F3':
                case '\u00F4':
                case '\u00F5':
                case '\u00F6':
                case '\u00F8':
                    b.setCharAt(i, 'o');
                    break; // [000F2] including crossed-over "o"
                case '\u00F7':
                    b.setCharAt(i, '/');
                    break; // [000F7] DIVISION SIGN
                case '\u00F9':
                case '\u00FA':
                case '\u00FB':
                case '\u00FC':
                    b.setCharAt(i, 'u');
                    break; // [000F9]
                case '\u00FD':
                    b.setCharAt(i, 'y');
                    break; // [000FD]
                case '\u0103':
                    b.setCharAt(i, 'a');
                    break; // [00103]
                case '\u0105':
                    b.setCharAt(i, 'a');
                    break; // [00105]
                case '\u0106':
                    b.setCharAt(i, 'C');
                    break; // [00106]
                case '\u0107':
                    b.setCharAt(i, 'c');
                    break; // [00107]
                case '\u010C':
                    b.setCharAt(i, 'C');
                    break; // [0010C]
                case '\u010D':
                    b.setCharAt(i, 'c');
                    break; // [0010D]
                case '\u011B':
                    b.setCharAt(i, 'e');
                    break; // [0011B]
                case '\u0131':
                    b.setCharAt(i, 'i');
                    break; // [00131]
                case '\u0142':
                    b.setCharAt(i, 'l');
                    break; // [00142]
                case '\u0144':
                    b.setCharAt(i, 'n');
                    break; // [00144]
                case '\u0159':
                    b.setCharAt(i, 'r');
                    break; // [00159] Czech
                case '\u015E':
                    b.setCharAt(i, 'S');
                    break; // [0015E]
                case '\u0160':
                    b.setCharAt(i, 'S');
                    break; // [00160] Czech
                case '\u0161':
                    b.setCharAt(i, 's');
                    break; // [00161] Czech
                case '\u0162':
                    b.setCharAt(i, 'T');
                    break; // [00162]
                case '\u0163':
                    b.setCharAt(i, 't');
                    break; // [00163]
                case '\u0164':
                    b.setCharAt(i, 'T');
                    break; // [00164] Czech
                case '\u0165':
                    b.setCharAt(i, 't');
                    break; // [00165]
                case '\u017D':
                    b.setCharAt(i, 'Z');
                    break; // [0017D] Czech
                case '\u017E':
                    b.setCharAt(i, 'z');
                    break; // [0017E] Czech
                case '\u0229':
                    b.setCharAt(i, 'e');
                    break; // [00229]
                // For example, "c" followed by 0327 (length 2) ends as "c" (length 1). This is the
                // only case that shortens b, and it leaves every position before i where it was.
                case '\u0327':
                    b.deleteCharAt(i);
                    break; // [00327] COMBINING CEDILLA, dropped
                case '\u0410':
                    b.setCharAt(i, 'A');
                    break; // [00410]
                case '\u0411':
                    b.setCharAt(i, 'B');
                    break; // [00411]
                case '\u0412':
                    b.setCharAt(i, 'V');
                    break; // [00412]
                case '\u0413':
                    b.setCharAt(i, 'G');
                    break; // [00413]
                case '\u0414':
                    b.setCharAt(i, 'D');
                    break; // [00414]
                case '\u0415':
                    b.setCharAt(i, 'E');
                    break; // [00415]
                case '\u0417':
                    b.setCharAt(i, 'Z');
                    break; // [00417]
                case '\u0418':
                case '\u0419':
                    b.setCharAt(i, 'I');
                    break; // [00418]
                case '\u041A':
                    b.setCharAt(i, 'K');
                    break; // [0041A]
                case '\u041B':
                    b.setCharAt(i, 'L');
                    break; // [0041B]
                case '\u041C':
                    b.setCharAt(i, 'M');
                    break; // [0041C]
                case '\u041D':
                    b.setCharAt(i, 'N');
                    break; // [0041D]
                case '\u041E':
                    b.setCharAt(i, 'O');
                    break; // [0041E]
                case '\u041F':
                    b.setCharAt(i, 'P');
                    break; // [0041F]
                case '\u0420':
                    b.setCharAt(i, 'R');
                    break; // [00420]
                case '\u0421':
                    b.setCharAt(i, 'S');
                    break; // [00421]
                case '\u0422':
                    b.setCharAt(i, 'T');
                    break; // [00422]
                case '\u0423':
                    b.setCharAt(i, 'U');
                    break; // [00423]
                case '\u0424':
                    b.setCharAt(i, 'F');
                    break; // [00424]
                // The Cyrillic hard sign maps to a double quote and the soft sign (042C, 044C)
                // maps to an apostrophe, so both capital and small forms keep a visible mark
                // instead of vanishing.
                case '\u042A':
                    b.setCharAt(i, '"');
                    break; // [0042A]
                case '\u042C':
                    b.setCharAt(i, '\'');
                    break; // [0042C]
                case '\u042D':
                    b.setCharAt(i, 'E');
                    break; // [0042D]
                case '\u0430':
                    b.setCharAt(i, 'a');
                    break; // [00430]
                case '\u0431':
                    b.setCharAt(i, 'b');
                    break; // [00431]
                case '\u0432':
                    b.setCharAt(i, 'v');
                    break; // [00432]
                case '\u0433':
                    b.setCharAt(i, 'g');
                    break; // [00433]
                case '\u0434':
                    b.setCharAt(i, 'd');
                    break; // [00434]
                case '\u0435':
                    b.setCharAt(i, 'e');
                    break; // [00435]
                case '\u0437':
                    b.setCharAt(i, 'z');
                    break; // [00437]
                case '\u0438':
                case '\u0439':
                    b.setCharAt(i, 'i');
                    break; // [00438]
                case '\u043A':
                    b.setCharAt(i, 'k');
                    break; // [0043A]
                case '\u043B':
                    b.setCharAt(i, 'l');
                    break; // [0043B]
                case '\u043C':
                    b.setCharAt(i, 'm');
                    break; // [0043C]
                case '\u043D':
                    b.setCharAt(i, 'n');
                    break; // [0043D]
                case '\u043E':
                    b.setCharAt(i, 'o');
                    break; // [0043E]
                case '\u043F':
                    b.setCharAt(i, 'p');
                    break; // [0043F]
                case '\u0440':
                    b.setCharAt(i, 'r');
                    break; // [00440]
                case '\u0441':
                    b.setCharAt(i, 's');
                    break; // [00441]
                case '\u0442':
                    b.setCharAt(i, 't');
                    break; // [00442]
                case '\u0443':
                    b.setCharAt(i, 'u');
                    break; // [00443]
                case '\u0444':
                    b.setCharAt(i, 'f');
                    break; // [00444]
                case '\u044A':
                    b.setCharAt(i, '"');
                    break; // [0044A]
                case '\u044B':
                    b.setCharAt(i, 'y');
                    break; // [0044B]
                case '\u044C':
                    b.setCharAt(i, '\'');
                    break; // [0044C]
                case '\u044D':
                    b.setCharAt(i, 'e');
                    break; // [0044D]
                // All of these spaces become one ordinary space. The zero-width space at 200B also
                // becomes a visible space, so "a", then 200B, then "b" turns into "a b".
                case '\u2000': // EN QUAD
                case '\u2001': // EM QUAD
                case '\u2002': // EN SPACE
                case '\u2003': // EM SPACE
                case '\u2004': // THREE-PER-EM SPACE
                case '\u2005': // FOUR-PER-EM SPACE
                case '\u2006': // SIX-PER-EM SPACE
                case '\u2007': // FIGURE SPACE
                case '\u2008': // PUNCTUATION SPACE
                case '\u2009': // THIN SPACE
                case '\u200A': // HAIR SPACE
                case '\u200B': // zero-width space
                    b.setCharAt(i, ' ');
                    break; // [02000]
                case '\u2010': // [02010] HYPHEN
                case '\u2011':
                case '\u2012':
                case '\u2013':
                case '\u2014':
                case '\u2015':
                // The minus sign at 2212 joins the dash family and becomes an ASCII hyphen-minus.
                case '\u2212': // MINUS SIGN
                    b.setCharAt(i, '-');
                    break;
                case '\u2018': // LEFT SINGLE QUOTATION MARK
                case '\u2019': // RIGHT SINGLE QUOTATION MARK
                case '\u2032': // PRIME
                    b.setCharAt(i, '\'');
                    break; // [02032]
                case '\u2070':
                case '\u2071':
                case '\u2072':
                case '\u2073':
                case '\u2074':
                case '\u2075':
                case '\u2076':
                case '\u2077':
                case '\u2078':
                case '\u2079':
                    // The digit comes from the distance to 2070: for 2075, 2075 - 2070 = 5 selects
                    // '5' from "0123456789". Every case label in this group lies within 0 to 9 of
                    // 2070, so charAt stays in bounds.
                    b.setCharAt(i, "0123456789".charAt(c - '\u2070'));
                    break; // [02070]
                case '\u2080':
                case '\u2081':
                case '\u2082':
                case '\u2083':
                case '\u2084':
                case '\u2085':
                case '\u2086':
                case '\u2087':
                case '\u2088':
                case '\u2089':
                    // Subscripts use the same lookup with 2080 as the base: 2083 - 2080 = 3 gives
                    // '3'.
                    b.setCharAt(i, "0123456789".charAt(c - '\u2080'));
                    break; // [02080]
                case '\u2215':
                    b.setCharAt(i, '/');
                    break; // [02215]
                case '\u223C':
                case '\u2243':
                case '\u2248':
                    b.setCharAt(i, '~');
                    break; // [0223C] TILDE OPERATOR
                case '\u22C6':
                    b.setCharAt(i, '*');
                    break; // [022C6] STAR OPERATOR
                default:
                    // Any other character at 127 or above becomes '?'. A character outside the
                    // Basic Multilingual Plane is stored as two surrogate chars, and neither is
                    // listed, so one such character yields "??".
                    b.setCharAt(i, '?');
            }
        }
        // The caller's String is left as it was, since Java strings are immutable; the converted
        // text is a new String built from b.
        return b.toString();
    }

}
