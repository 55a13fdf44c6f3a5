/*
 * Formats byte counts and transfer rates as short readable strings in 1024-based units, and builds
 * a memory summary from the JVM runtime. Counts are divided exactly with BigDecimal, rounded
 * half-up to two places, and printed with trailing zeros stripped. Rates use doubles and always
 * print two decimals. Both pick the largest unit the magnitude reaches and write the sign
 * separately.
 */
package org.brametro.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class BytesToolbox
{
  /**
   * Binary units. The GB product 1073741824 is 2^30, which still fits in an int.
   */
  private static final BigDecimal KB = new BigDecimal(1024);
  private static final BigDecimal MB = new BigDecimal(1024*1024);
  private static final BigDecimal GB = new BigDecimal(1024*1024*1024);
  
  /** constructor */
  private BytesToolbox()
  {
  }
  
  
  
  
  /** return the string representation of bytes
   * <p>e.g. bytes = 123 returns : "123B"</p>
   */
  public static String formatBytesCount(long bytes)
  {
    if (bytes == 0) {
      return "0B";
    }
    
    StringBuilder sb = new StringBuilder();
    
    BigDecimal b = new BigDecimal(bytes);
    // The sign is written separately so the unit comparisons work on the magnitude. Negating a
    // BigDecimal cannot overflow, so Long.MIN_VALUE is handled too.
    if (b.signum() < 0) {
      sb.append('-');
      b = b.negate();
    }

    if (b.compareTo(GB) >= 0)
    {
      // Plain output avoids exponent forms. For example, 10240 bytes gives 10.00, which is
      // stripped to 1E+1 and printed as 10, so the result is "10KB". 1536 bytes gives "1.5KB".
      sb.append(b.divide(GB, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()).append("GB");
      return sb.toString();
    }
    
    if (b.compareTo(MB) >= 0)
    {
      sb.append(b.divide(MB, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()).append("MB");
      return sb.toString();
    }
    
    if (b.compareTo(KB) >= 0)
    {
      sb.append(b.divide(KB, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()).append("KB");
      return sb.toString();
    }
      
    
    // Below 1024 the exact integer is printed, for example 123 gives "123B".
    sb.append(b).append('B');
    return sb.toString();
  }
  
  
  
  
  
  /** return the string representation of bytes rate
   * <p>e.g. formatBytesRate(1234, 2000) returns : "617.00B/s"</p>
   * <p>e.g. formatBytesRate(5123, 2000) returns : "2.50KB/s"</p>
   * 
   * @param bytes number of bytes
   * @param millisec time in milliseconds
   * @return see above
   */
  public static String formatBytesRate(long bytes, long millisec)
  {
    // A zero duration gives no meaningful rate, so a placeholder is returned before dividing.
    if (millisec == 0) {
      return "--B/s";
    }
    if (bytes == 0) {
      return "0.00B/s";
    }
    // Bytes per second. For example, 5123 bytes over 2000 ms gives 2561.5, which is at least 1024
    // and prints as 2561.5/1024, or "2.50KB/s".
    double rate = ((double) bytes) / (millisec / 1000.0);

    StringBuilder sb = new StringBuilder();
    if (rate < 0) {
      rate = -rate;
      sb.append('-');
    }
    
    double d = GB.doubleValue();
    if (rate >= d) {
      // Locale.US forces a dot as the decimal separator, whatever the default locale is.
      sb.append(String.format(Locale.US, "%.2fGB/s", rate / d));
    }
    else
    {
      d = MB.doubleValue();
      if (rate >= d) {
        sb.append(String.format(Locale.US, "%.2fMB/s", rate / d));
      }
      else
      {
        d = KB.doubleValue();
        if (rate >= d) {
          sb.append(String.format(Locale.US, "%.2fKB/s", rate / d));
        }
        else
        {
          sb.append(String.format(Locale.US, "%.2fB/s", rate));
        }
      }
    }
    
    return sb.toString();
  }




  /** return the current memory usage
   * 
   * @return an non empty string
   */
  public static String getMemoryString()
  {
    StringBuilder sb = new StringBuilder(); 
    
    Runtime r = Runtime.getRuntime(); 

    sb.append(BytesToolbox.formatBytesCount(r.freeMemory())).append(" free");
    sb.append(" / ");
    sb.append(BytesToolbox.formatBytesCount(r.totalMemory())).append(" total");
    long maxMemory = r.maxMemory();
    // maxMemory reports Long.MAX_VALUE when there is no inherent limit, and in that case the max
    // part is left out.
    if (maxMemory != Long.MAX_VALUE) {
        sb.append(" / ").append(BytesToolbox.formatBytesCount(maxMemory)).append(" max");
    }
    
    return sb.toString();
  }
}
