/*
 * Formats doubles in standard, scientific or engineering notation with a set digit count, then
 * strips trailing fraction zeros and rewrites the exponent as a lowercase 'e'. The constructor
 * picks a pair of DecimalFormat patterns for the mode. format chooses one of them by magnitude and
 * passes the text to removeTrailingZeros, which splits it at ',' and 'E' and rebuilds it. The
 * static main and its helpers run each mode against random values and print the mean relative
 * error of the text read back.
 */
package org.brametro.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This class allows double to be written with a number of significant digits
 * put on the constructor.
 */
public class DoubleFormat {
  public static final int MODE_STANDARD = 1;
  public static final int MODE_SCIENTIFIC = 2;
  public static final int MODE_ENGINEERING = 3;

  private final int mode;
  private final int maxDigitsNumber;
  /**
   * When false, the small pattern is used for every value whatever its size.
   */
  private final boolean useBigformat;
  private DecimalFormat decimalFormatSmall;
  private DecimalFormat decimalFormatBig;
  /**
   * Supplies the decimal separator written back on rebuild, taken from the default locale.
   */
  private final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

  public DoubleFormat(int mode, int maxDigitsNumber) {
    this(mode, maxDigitsNumber, true);
  }

  /**
   * Scientific keeps maxDigitsNumber-1 fraction digits because its pattern has one integer digit.
   * Engineering keeps maxDigitsNumber-3 because its pattern allows up to three. With 5 digits in
   * scientific mode, 12345.6 becomes 1.2346E4. Any mode other than the three constants throws.
   */
  public DoubleFormat(int mode, int maxDigitsNumber, boolean useBigformat) {
    this.mode = mode;
    this.maxDigitsNumber = maxDigitsNumber;
    this.useBigformat = useBigformat;
    switch (mode) {
    case MODE_STANDARD:
      decimalFormatSmall = new DecimalFormat("0.#");
      decimalFormatBig = new DecimalFormat("0.#E0##");
      decimalFormatSmall.setMaximumFractionDigits(maxDigitsNumber);
      decimalFormatBig.setMaximumFractionDigits(maxDigitsNumber);
      break;
    case MODE_SCIENTIFIC:
      decimalFormatSmall = new DecimalFormat("0.#E0");
      decimalFormatBig = new DecimalFormat("0.#E0");
      decimalFormatSmall.setMaximumFractionDigits(maxDigitsNumber - 1);
      decimalFormatBig.setMaximumFractionDigits(maxDigitsNumber - 1);
      break;
    case MODE_ENGINEERING:
      decimalFormatSmall = new DecimalFormat("##0.#E0");
      decimalFormatBig = new DecimalFormat("##0.#E0");
      decimalFormatSmall.setMaximumFractionDigits(maxDigitsNumber - 3);
      decimalFormatBig.setMaximumFractionDigits(maxDigitsNumber - 3);
      break;
    default:
      throw new RuntimeException(getClass() + " constructor");
    }
  }

  public String format(double d) {
    // |ln|d|| > ln 1000 holds when |d| > 1000 or |d| < 0.001, so 1500 takes the big pattern and
    // 0.5 the small one. Zero gives ln 0 = -infinity, so it also takes the big pattern.
    if (useBigformat && Math.abs(Math.log(Math.abs(d))) > Math.log(1000)) {

      return removeTrailingZeros(decimalFormatBig.format(d));
    }
    return removeTrailingZeros(decimalFormatSmall.format(d));
  }

  /**
   * Remove trailing zeros 2.400E-1 -> 2.4e-1 1.200E3 -> 1.2e3 6.000E0 -> 6
   */
  private String removeTrailingZeros(String tmp) {
    final String digit;
    final String fractionnalPart;
    final String exponent;
    // Split into 3 parts
    {
      // Only ',' is searched for as the separator. Text without ',' is kept whole as the digit
      // part, up to any 'E'.
      final int iComma = tmp.indexOf(',');
      final int iExponent = tmp.indexOf('E');
      if (iComma == -1) {
        // No comma
        if (iExponent == -1) {
          // No comma, no exponent
          digit = tmp;
          fractionnalPart = "";
          exponent = "0";
        } else {
          // No comma, exponent
          digit = tmp.substring(0, iExponent);
          fractionnalPart = "";
          exponent = tmp.substring(iExponent + 1, tmp.length());
        }
      } else {
        if (iExponent == -1) {
          // Comma, no exponent
          digit = tmp.substring(0, iComma);
          fractionnalPart = tmp.substring(iComma + 1, tmp.length());
          exponent = "0";
        } else {
          // Comma, exponent
          digit = tmp.substring(0, iComma);
          fractionnalPart = tmp.substring(iComma + 1, iExponent);
          exponent = tmp.substring(iExponent + 1, tmp.length());
        }
      }
    }
    // Remove trailing zeros in fractionnalPart
    final String fractionnalPart2;
    if (fractionnalPart.length() > 0) {
      char[] ch = new char[fractionnalPart.length()];
      fractionnalPart.getChars(0, fractionnalPart.length(), ch, 0);
      int i = ch.length - 1;
      // The scan stops at index 0, so at least one fraction character survives. A fraction of
      // "000" becomes "0".
      while (ch[i] == '0' && i > 0) {
        i--;
      }
      fractionnalPart2 = fractionnalPart.substring(0, i + 1);
    } else {
      fractionnalPart2 = fractionnalPart;
    }
    // Rebuild
    StringBuilder result = new StringBuilder();
    // An empty integer part is written as "0".
    if (digit.length() > 0) {
      result.append(digit);
    } else {
      result.append('0');
    }
    if (fractionnalPart2.length() > 0) {
      result.append(decimalFormatSymbols.getDecimalSeparator());
      result.append(fractionnalPart2);
    }
    // An exponent of "0" is dropped, so "6,000E0" becomes "6".
    if (!"0".equalsIgnoreCase(exponent)) {
      result.append('e');
      result.append(exponent);
    }
    return result.toString();
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("DF");
    result.append('(');
    switch (mode) {
    case MODE_STANDARD:
      result.append("STD");
      break;
    case MODE_SCIENTIFIC:
      result.append("SCI");
      break;
    case MODE_ENGINEERING:
      result.append("ENG");
      break;
    }
    result.append('-');
    result.append(maxDigitsNumber);
    result.append(')');
    return result.toString();
  }

  /////////////
  // TESTS //
  /////////////

  public static void main(String[] args) {
    int nbTests = 2000;
    int nbChiffresUtiles = 5;

    boolean onlyFoireux = false;

    // Mode standard
    // -------------
    for (int i = 2; i < 8; i++) {
      DoubleFormat df = new DoubleFormat(MODE_STANDARD, i);
      System.out.print(df + " : ");
      double meanLog = test(df, nbTests, nbChiffresUtiles, onlyFoireux);
      System.out.println(meanLog);
    }

    // Mode scientifique
    // -----------------
    for (int i = 2; i < 8; i++) {
      DoubleFormat df = new DoubleFormat(MODE_SCIENTIFIC, i);
      System.out.print(df + " : ");
      double meanLog = test(df, nbTests, nbChiffresUtiles, onlyFoireux);
      System.out.println(meanLog);
    }

    // Mode ingenieur
    // --------------
    for (int i = 2; i < 8; i++) {
      DoubleFormat df = new DoubleFormat(MODE_ENGINEERING, i);
      System.out.print(df + " : ");
      double meanLog = test(df, nbTests, nbChiffresUtiles, onlyFoireux);
      System.out.println(meanLog);
    }

  }

  private static double test(DoubleFormat df, int nbTests, int nbChiffresUtiles, boolean onlyFoireux) {
    double sumLog = 0.0;
    // Tests type foireux
    // ------------------
    for (int i = 0; i < nbTests; i++) {
      double doubleFoireux;
      do {
        // Produces a value in [0, 10] with nbChiffresUtiles decimals before the final scaling. For
        // example, a random 0.123456 with 5 digits rounds to 12346, giving 1.2346. With
        // onlyFoireux set, the draw repeats until Double.toString gives more than
        // nbChiffresUtiles+1 characters.
        long chiffresUtiles = Math.round(Math.random() * Math.pow(10, nbChiffresUtiles));
        doubleFoireux = ((double) chiffresUtiles / Math.pow(10, nbChiffresUtiles)) * 10;
      } while (onlyFoireux && Double.toString(doubleFoireux).length() <= nbChiffresUtiles + 1);
      String doubleStr = df.format(doubleFoireux);
      // Dividing each ratio by 2*nbTests turns the sum over both loops into a mean. A single NaN
      // from check makes the whole result NaN.
      sumLog += check(doubleFoireux, doubleStr, df.maxDigitsNumber + 5, df.mode) / (2 * nbTests);
    }

    // Tests de sortie normaux
    // -----------------------
    for (int i = 0; i < nbTests; i++) {
      // The exponent is itself random, so values spread from 0 up to 10^10.
      double d = Math.random() * Math.pow(10, Math.random() * 10);
      String doubleStr = df.format(d);
      sumLog += check(d, doubleStr, df.maxDigitsNumber + 5, df.mode) / (2 * nbTests);
    }
    return sumLog;
  }

  private static double check(double d, String s, int maxLength, int mode) {
    double rebuilt;
    try {
      // ',' is turned into '.' so Double.parseDouble accepts the text. The lowercase 'e' exponent
      // parses as well.
      rebuilt = Double.parseDouble(s.replace(',', '.'));
    } catch (NumberFormatException e) {
      System.out.println(d + " -> " + s + " : not parsable");
      return Double.NaN;
    }
    // Relative error between the value and its formatted text. A rebuilt value of zero makes the
    // ratio infinite or NaN.
    double ratio = Math.abs(1.0 - (d / rebuilt));
    if (s.length() > maxLength) {
      System.out.println(d + " -> " + s + " : too long... (" + (s.length() - maxLength) + " char)");
      return Double.NaN;
    }
    switch (mode) {
    case MODE_SCIENTIFIC:
      // Scientific output must have exactly one character before the ',' or no ',' at all.
      if (!(s.indexOf(',') == 1 || s.indexOf(',') < 0)) {
        System.out.println(d + " -> " + s + " : point mal place pour SCI...");
        return Double.NaN;
      }
      break;
    case MODE_ENGINEERING: {
      int iE = s.indexOf('e');
      if (iE > 0) {
        long exp = Math.round(Double.parseDouble(s.substring(iE + 1)));
        // Engineering output must have an exponent that is a multiple of 3. For example, e3 passes
        // and e4 fails.
        if (exp % 3 != 0) {
          System.out.println(d + " -> " + s + " : mauvais exposant pour ENG...");
          return Double.NaN;
        }
      }
    }
      break;
    }
    return ratio;
  }
}
