/*
 * Static helpers for BigDecimal. One makes a value canonical by dropping trailing zeros and maps
 * every zero to a single constant. The other tests whether two values lie within a non-negative
 * tolerance of each other.
 */
package org.brametro.tools;

import java.math.BigDecimal;

/**
 * This class defines static BigDecimal manipulation methods
 * 
 */
public class BigDecimalToolbox
{
  /**
   * Private so this helper class is never instantiated.
   */
  private BigDecimalToolbox()
  {
  }
  
  
  /** return a BigDecimal with no trailing zeros
   * <ul>
   * <li>new BigDecimal("100.20").stripTrailingZeros() returns new BigDecimal("100.2")</li>
   * <li>new BigDecimal("100").stripTrailingZeros() returns new BigDecimal("1E+2")</li>
   * <li>new BigDecimal("0.0").stripTrailingZeros() returns BigDecimal.valueOf(0)</li>
   * <li>new BigDecimal("0.000").stripTrailingZeros() returns BigDecimal.valueOf(0)</li>
   * </ul>
   * @param bd a BigDecimal 
   * @return see above, or null if bd is null
   */
  public static BigDecimal stripTrailingZeros(BigDecimal bd)
  {
    if (bd == null) {
      return null;
    }
    // Any zero, whatever its scale (0.0, 0.000), maps to the one ZERO constant. Other values go
    // through stripTrailingZeros, for example 100.20 becomes 100.2.
    return bd.signum() == 0 ? BigDecimal.ZERO : bd.stripTrailingZeros(); 
  }

  
  
  /** indicate if abs(bd1-bd2) <= delta
   * 
   * @param bd1 first BigDecimal
   * @param bd2 second BigDecimal
   * @param delta positive delta
   * @throws IllegalArgumentException if bd1, bd2 or delta is null
   * @throws IllegalArgumentException if delta is negative
   * @return boolean
   */
  public static boolean equalsWithinDelta(BigDecimal bd1, BigDecimal bd2, BigDecimal delta)
  {
    if (bd1 == null) {
      throw new IllegalArgumentException("bd1 is null");
    }
    if (bd2 == null) {
      throw new IllegalArgumentException("bd2 is null");
    }
    if (delta == null) {
      throw new IllegalArgumentException("delta is null");
    }
    if (delta.signum() < 0) {
      throw new IllegalArgumentException("delta is negative");
    }

    BigDecimal diff = bd1.subtract(bd2).abs();
    
    // compareTo ignores scale, so 0.10 against 0.1 counts as equal. For example, 1.25 and 1.2 with
    // delta 0.05 give a difference of 0.05, and 0.05 <= 0.05 is true.
    return diff.compareTo(delta) <= 0;
  }
}
