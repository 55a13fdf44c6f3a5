package org.brametro.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Helper methods for getting along with Java 1.5
 *
 */
public class Java15Helper {

  private static Boolean available = null;

  private static Method bigDecimal_scaleByPowerOfTen = null;
  private static Method bigDecimal_divide = null;
  private static Method bigDecimal_pow = null;
  private static Method system_nanoTime = null;
  private static Method math_ulp = null;

  /**
   * Don't make instances of this class.
   */
  private Java15Helper() {
    // Don't make instances of this class.
  }

  /**
   * Returns the signum function of the specified long value. (The return value
   * is -1 if the specified value is negative; 0 if the specified value is zero;
   * and 1 if the specified value is positive.)
   *
   * @param i
   *            the value whose signum is to be computed
   * @return the signum function of the specified long value.
   */
  public static int Long_signum(long i) {
    return (int) ((i >> 63) | (-i >>> 63));
  }

  /**
   * The BigInteger 10.
   */
  public static final BigInteger BigInteger_TEN = new BigInteger("10");

  /**
   * The BigDecimal 1.
   */
  public static final BigDecimal BigDecimal_ONE = new BigDecimal("1");

  /**
   * The BigDecimal 10.
   */
  public static final BigDecimal BigDecimal_TEN = new BigDecimal("10");

  /**
   * Key code of the context menu key (KeyEvent.VK_CONTEXT_MENU).
   */
  public static final int KeyEvent_VK_CONTEXT_MENU = 525;

  /**
   * The BigDecimal.scaleByPowerOfTen method if available, an implementation
   * otherwise.
   *
   * Returns a BigDecimal whose numerical value is (bigDec x 10^n).
   *
   * @param bigDec the BigDecimal to scale.
   * @param n
   *            parameter by which the decimal point of this is to be moved.
   * @return bigDec x 10^n
   */
  public static BigDecimal BigDecimal_scaleByPowerOfTen(BigDecimal bigDec,
      int n) {
    if (available == null || bigDecimal_scaleByPowerOfTen == null) {
      try {
        bigDecimal_scaleByPowerOfTen = BigDecimal.class.getMethod(
            "scaleByPowerOfTen", int.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (bigDecimal_scaleByPowerOfTen != null) {
      try {
        return (BigDecimal) bigDecimal_scaleByPowerOfTen.invoke(bigDec, n);
      }
      catch (InvocationTargetException e) {
        if (e.getTargetException() instanceof ArithmeticException) {
          throw (ArithmeticException) e.getTargetException();
        } 
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    return BigDecimal_scaleByPowerOfTen_impl(bigDec, n);
  }

  /**
   * Own implementation of BigDecimal.scaleByPowerOfTen.
   * The scale of the result is (bigDec.scale() - n), but at least zero.
   */
  private static BigDecimal BigDecimal_scaleByPowerOfTen_impl(BigDecimal bigDec,
      int n) {
    int resultScale = bigDec.scale() - n;
    if (resultScale >= 0) {
      return new BigDecimal(bigDec.unscaledValue(), resultScale);
    }
    else {
      return new BigDecimal(bigDec.unscaledValue().multiply(
          Java15Helper.BigInteger_TEN.pow(-resultScale)), 0);
    }
  }

  /**
   * The BigDecimal.divide(BigDecimal, int, int) method if available, an
   * implementation otherwise.
   * Returns a BigDecimal whose value is (dividend / divisor) using the given
   * scale and rounding mode.
   */
  public static BigDecimal BigDecimal_divide(BigDecimal dividend,
      BigDecimal divisor, int scale, int roundingMode) {
    if (available == null || bigDecimal_divide == null) {
      try {
        bigDecimal_divide = BigDecimal.class.getMethod("divide",
            BigDecimal.class, int.class, int.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (bigDecimal_divide != null) {
      try {
        return (BigDecimal) bigDecimal_divide.invoke(dividend, divisor, scale, roundingMode);
      }
      catch (InvocationTargetException e) {
        if (e.getTargetException() instanceof ArithmeticException) {
          throw (ArithmeticException) e.getTargetException();
        }
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    return BigDecimal_divide_impl(dividend, divisor, scale, roundingMode);
  }

  /**
   * Own implementation of BigDecimal.divide.
   *
   * Divides with the given scale if it is not negative, otherwise with scale 0.
   */
  private static BigDecimal BigDecimal_divide_impl(BigDecimal dividend,
      BigDecimal divisor, int scale, int roundingMode) {
    if (scale >= 0) {
      return dividend.divide(divisor, scale,  roundingMode);
    } else {
      return dividend.divide(divisor,  0,  roundingMode);
    }
  }

  /**
   * The BigDecimal.pow method if available, an implementation otherwise.
   * Returns a BigDecimal whose value is (bigDec^pow).
   *
   * @param bigDec
   * @param pow
   *            the power to which the BigDecimal is to be raised.
   * @return bigDec^pow
   * @throws ArithmeticException
   *             if pow<0 or pow>999999999
   */
  public static BigDecimal BigDecimal_pow(BigDecimal bigDec, int pow) {
    if (available == null || bigDecimal_pow == null) {
      try {
        bigDecimal_pow = BigDecimal.class.getMethod("pow", int.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (bigDecimal_pow != null) {
      try {
        return (BigDecimal) bigDecimal_pow.invoke(bigDec, pow);
      }
      catch (InvocationTargetException e) {
        if (e.getTargetException() instanceof ArithmeticException) {
          throw (ArithmeticException) e.getTargetException();
        }
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    return BigDecimal_pow_impl(bigDec, pow);
  }

  /**
   * Own implementation of BigDecimal.pow.
   */
  private static BigDecimal BigDecimal_pow_impl(BigDecimal bigDec, int n) {
    if (n < 0 || n > 999999999) {
      throw new ArithmeticException("Invalid operation");
    }

    int newScale = bigDec.scale() * n;
    return new BigDecimal(bigDec.unscaledValue().pow(n), newScale);
  }

  /**
   * Own implementation of BigDecimal.toPlainString.
   *
   * Returns a string representation of this BigDecimal, without an exponent
   * field. For values with a positive scale, the number of digits to the right
   * of the decimal point is used to indicate scale. For values with a zero or
   * negative scale, the resulting string is generated as if the value were
   * converted to a numerically equal value with zero scale and as if all
   * necessary trailing zeros were appended.
   *
   * @param bd
   *            the BigDecimal whose string representation is requested.
   *
   * @return a string representation of this with no exponent field.
   */
  public static String BigDecimal_toPlainString(BigDecimal bd) {
    BigDecimal bi = bd;
    // If the scale is negative, scale up to the precision
    if (bi.scale() < 0) {
        bi = bi.setScale(0);
    }
    // If the scale is zero, just return the value string
    if (bi.scale() == 0) {
        return bi.unscaledValue().toString();
    }
    // Get the unscaled value string and insert the decimal point
    return BigDecimal_getValueString(bi.signum(),
        bi.unscaledValue().abs().toString(), bi.scale());
  }

  /**
   * Inserts the decimal point into the digit string of the unscaled value.
   */
  private static String BigDecimal_getValueString(int signum, String intString,
      int scale) {
    /* Insert decimal point */
    StringBuilder buf;
    int insertionPoint = intString.length() - scale;
    if (insertionPoint == 0) {  /* Point goes right before intVal */
      return (signum<0 ? "-0." : "0.") + intString;
    } else if (insertionPoint > 0) { /* Point goes inside intVal */
      buf = new StringBuilder(intString);
      buf.insert(insertionPoint, '.');
      if (signum < 0)
        buf.insert(0, '-');
    } else { /* Must move decimal point */
      int i;
      buf = new StringBuilder(3-insertionPoint + intString.length());
      buf.append(signum < 0 ? "-0." : "0.");
      for (i=0; i < -insertionPoint; i++)
        buf.append('0');
      buf.append(intString);
    }
    return buf.toString();
  }

  /**
   * The System.nanoTime() method if available, otherwise
   * System.currentTimeMillis() converted to nanoseconds.
   *
   * @return The current value of the system timer, in nanoseconds.
   */
  public static long System_nanoTime() {
    if (available == null || system_nanoTime == null) {
      try {
        system_nanoTime = System.class.getMethod("nanoTime");
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (system_nanoTime != null) {
      try {
        return ((Long) system_nanoTime.invoke(null)).longValue();
      }
      catch (InvocationTargetException e) {
        if (e.getTargetException() instanceof ArithmeticException) {
          throw (ArithmeticException) e.getTargetException();
        }
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    return System.currentTimeMillis() * 1000000;
  }

  /**
   * The Math.ulp(double) method if available, an implementation otherwise.
   * Returns the size of an ulp of the argument.
   *
   * @return the size of an ulp of the argument
   */
  public static double Math_ulp(double n) {
    if (available == null || math_ulp == null) {
      try {
        math_ulp = Math.class.getMethod("ulp", double.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        // method does not exist
        available = Boolean.FALSE;
      }
    }

    if (math_ulp != null) {
      try {
        // invoke method Math.ulp(double)
        return (Double) math_ulp.invoke(null, n);
      }
      catch (InvocationTargetException e) {
        if (e.getTargetException() instanceof ArithmeticException) {
          throw (ArithmeticException) e.getTargetException();
        }
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    long bits = Double.doubleToLongBits(n);
    final long mExp = (bits & 0x7FF0000000000000L);
    if (mExp > 0x0340000000000000L) // ulp is a normal number
    {
      bits = mExp - 0x0340000000000000L;
    }
    // ulp is subnormal
    else if (mExp > 0x0000000000000000L) {
      bits = 1L << (int) ((mExp >> 52) - 1);
    }
    else {
      // zero or subnormal argument
      bits = 1L;
    }
    return Double.longBitsToDouble(bits);
  }
}// class Java15Helper
