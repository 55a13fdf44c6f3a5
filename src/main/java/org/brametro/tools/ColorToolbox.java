/*
 * Static helpers for java.awt.Color: hex encoding and decoding, distance and contrast measures,
 * alpha and saturation changes, and blending along gradients with two or more stops. The methods
 * keep no state and return new Color instances or shared Color constants. All gradient overloads
 * end in the array version. It clamps to the end stops, finds the pair of bounds around the value,
 * and blends the RGBA components on a linear or logarithmic scale.
 */
package org.brametro.tools;

import java.awt.Color;
import java.util.Arrays;

public class ColorToolbox
{
  private ColorToolbox()
  {
  }

  
  /** return '#rgb' or '#argb' string code of a color
   * 
   * @param c the color
   * @return see above
   */
  public static String code(Color c)
  {
    if (c == null) {
      throw new IllegalArgumentException("Cannot code color (null)");
    }
    
    // Lower-case hex digits, indexed by nibble value.
    char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    int a = c.getAlpha();
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    
    StringBuilder sb = new StringBuilder();
    sb.append('#');
    // Alpha is written only when the color is not fully opaque. This gives #rrggbb for opaque
    // colors and #aarrggbb otherwise; for example, opaque red is #ff0000 and red with alpha 128 is
    // #80ff0000.
    if (c.getAlpha() != 255) {
      // Each component in 0..255 is written as its high nibble, then its low nibble.
      sb.append(digits[(a >> 4) & 0x0F]);
      sb.append(digits[a & 0x0F]);
    }
    sb.append(digits[(r >> 4) & 0x0F]);
    sb.append(digits[r & 0x0F]);
    sb.append(digits[(g >> 4) & 0x0F]);
    sb.append(digits[g & 0x0F]);
    sb.append(digits[(b >> 4) & 0x0F]);
    sb.append(digits[b & 0x0F]);

    return sb.toString();
  }
  

  /** return color as decoded from an hexadecimal string ('#RRGGBB' or '#AARRGGBB' string code)
   * 
   * @param str an hex string for color
   * @return see above
   * @throws IllegalArgumentException if str is invalid
   */
  
  public static Color decode(String str)
  {
    if (str == null) {
      throw new IllegalArgumentException("Cannot decode color string (null)");
    }
    
    // Only #RRGGBB (7 characters) or #AARRGGBB (9 characters) are accepted.
    if ((str.length() != 7) && (str.length() != 9)) {
      throw new IllegalArgumentException(
          "Cannot decode color string [" + str + "] (expect 7 or 9 characters)");
    }
    
    if (str.charAt(0) != '#') {
      throw new IllegalArgumentException(
          "Cannot decode color string [" + str + "] (should start by '#')");
      }

    try {
      // Parsed as a long because eight hex digits with a high alpha exceed the int range; for
      // example, ff000000 is 4278190080.
      long l = Long.parseLong(str.substring(1), 16);
      if (str.length() == 7)
      {
        // Six digits: bits 16-23 are red, 8-15 green and 0-7 blue, and alpha defaults to 255.
        return new Color((int)((l >> 16) & 0xFF), (int)((l >> 8) & 0xFF), (int)(l & 0xFF));
      }
      // Eight digits: the top byte, bits 24-31, is alpha and is passed last. As a result, strings
      // produced by code decode back to the same color.
      return new Color(    
        (int)((l >> 16) & 0xFF), (int)((l >> 8) & 0xFF), (int)(l & 0xFF), (int)((l >> 24) & 0xFF));
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException(
          "Cannot decode color string [" + str + "]", e);
    }
  }





  /** compute color variation from c1 to c2
   * 
   * @param c1 the first color
   * @param c2 the second color
   * @return a value in [0.0, 1.0]
   */
  public static double computeVariation(Color c1, Color c2)
  {
    // Components are scaled to [0,1], and alpha is ignored.
    double r1 = c1.getRed() / 255D;
    double r2 = c2.getRed() / 255D;
    double g1 = c1.getGreen() / 255D;
    double g2 = c2.getGreen() / 255D;
    double b1 = c1.getBlue() / 255D;
    double b2 = c2.getBlue() / 255D;
    
    // Euclidean RGB distance divided by sqrt(3), the distance from black to white, so the result
    // lies in [0,1]. For example, black against white gives 1, and red against black gives about
    // 0.577.
    return Math.sqrt( (r2 - r1) * (r2 - r1) + (g2 - g1) * (g2 - g1) + (b2 - b1) * (b2 - b1)) / Math.sqrt(3);
  }
  
  
  /** return black or white, depending on the brightness of input color
   * 
   * @param background
   * @return Color.black or Color.white
   */
  public static Color getContrastColor(Color background)
  {
    return getContrastColor(background, false);
  }


  /** return black or white, depending on the brightness of input color
   * 
   * @param background the background color
   * @param soften if true, return gray intead of white/black
   * @return Color.black / Color.white / Color.lightGray / Color.darkGray
   */
  public static Color getContrastColor(Color background, boolean soften)
  {
    if (background == null) {
      // A null background falls back to black, as for a light background.
      return Color.black;
    }
    // A weighted luminance in [0,1], since the weights sum to 1. Values below 0.5 count as dark
    // and get the light color. For example, pure blue gives 0.11 and gets white, while pure green
    // gives 0.59 and gets black.
    float bnw =   0.3f * (background.getRed() / 255f) 
                + 0.59f * (background.getGreen() / 255f)
                + 0.11f * (background.getBlue() / 255f);
    if (bnw < 0.5f) {
      return soften ? Color.lightGray : Color.white;
    }
    return soften ? Color.darkGray : Color.black;
  }
  
  
  /** return a soften color related to the input color
   * 
   * @param c the input color
   * @return a non null Color
   */
  public static Color getGrayColor(Color c)
  {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    
    // Each component becomes one third original and two thirds 250, using integer division. For
    // example, 0 becomes 166 and 255 becomes 251. The result is always opaque.
    final int gray = 250;
    int r1 = (r + 2 * gray) / 3;
    int g1 = (g + 2 * gray) / 3;
    int b1 = (b + 2 * gray) / 3;

    return new Color(r1, g1, b1);
  }


  /** return color c with same rgb plus alpha
   * 
   * @param c the base color
   * @param alpha the alpha value in [0..1]
   * @throws NPE if c is null 
   * @throws IllegalArgumentException if alpha is out of range
   * @return the new color
   */
  public static Color alpha(Color c, float alpha)
  {
    // The range is checked before c is used, so a bad alpha fails with IllegalArgumentException
    // even when c is null.
    if ((alpha < 0) || (alpha > 1)) {
      throw new IllegalArgumentException("alpha must be in [0.0f, 1.0f] : " + alpha);
    }
    // Float components in [0,1]; the old alpha at index 3 is overwritten.
    float[] rgba = c.getRGBComponents(null);
    rgba[3] = alpha;
    return new Color(rgba[0], rgba[1], rgba[2], rgba[3]);
  }

  
  /** return color with same rgb plus alpha = 255
   * @param c the base color
   * @throws NPE if c is null 
   * @return the new color
   */
  public static Color opaque(Color c)
  {
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), 0xFF);
  }
  
  
  /** multiply saturation by factor on HSB space for a color
   * 
   * @param c the base color
   * @param factor the saturation delta factor
   * @return a new color with same rgb (alpha preserved), but new saturation
   * @throws IllegalArgumentException if c is null or factor negative
   */
  public static Color hsbSaturationMult(Color c, float factor)
  {
    if (c == null) {
      throw new IllegalArgumentException("c is null");
    }
    if (factor < 0) {
      throw new IllegalArgumentException("factor must be positive : " + factor);
    }
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    int a = c.getAlpha();
    // Going through HSB keeps hue and brightness and scales only saturation. For example, a factor
    // of 0 gives a gray of the same brightness, and a product above 1 is capped at 1.
    float[] hsb = Color.RGBtoHSB(r, g, b, null);
    hsb[1] *= factor;
    if (hsb[1] < 0) {
      hsb[1] = 0;
    }
    else if (hsb[1] > 1) {
      hsb[1] = 1;
    }
    int rgb = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]) | ((a & 0xFF) << 24);
    // Unpacks the new RGB; the original alpha is applied again in the constructor.
    r = (rgb >> 16) & 0xFF;
    g = (rgb >>  8) & 0xFF;
    b =  rgb        & 0xFF;
    return new Color(r, g, b, a);
  }




  /** return a color between a and b
   * 
   * @param a lower bound color
   * @param b upper bound color
   * @param val in [0..1]
   * @return a color or a.equals(b)
   */
  public static Color interpolate(Color a, Color b, float val)
  {
    final int ar = a.getRed();
    final int ag = a.getGreen();
    final int ab = a.getBlue();
    final int aa = a.getAlpha();
    
    final int br = b.getRed();
    final int bg = b.getGreen();
    final int bb = b.getBlue();
    final int ba = b.getAlpha();
    
    // val is clamped, so 0 returns a's components and 1 returns b's.
    float v = val < 0f ? 0f : (val > 1f ? 1f : val);
    // Equal components are copied unchanged; other components are mixed linearly and rounded. For
    // example, 0 to 200 at v=0.25 gives 50.
    int rr = (ar == br) ? ar : Math.round(ar * (1f - v) + br * v); 
    int rg = (ag == bg) ? ag : Math.round(ag * (1f - v) + bg * v); 
    int rb = (ab == bb) ? ab : Math.round(ab * (1f - v) + bb * v); 
    int ra = (aa == ba) ? aa : Math.round(aa * (1f - v) + ba * v); 
    return new Color(rr, rg, rb, ra);
  }
  
  
  
  
  
  /** return the rgb gradient interpolation between minColor et maxColor
   * 
   * @param min the min value
   * @param minColor the color for min
   * @param max the max value
   * @param maxColor the color for max
   * @param value the input double value
   * @return a non null color
   */
  public static Color rgbGradient(double min, Color minColor, double max, Color maxColor,
      double value)
  {
    // Two stops, gray for NaN, linear scale.
    return rgbGradient(new double[] { min, max }, new Color[] { minColor, maxColor }, Color.GRAY,
        value, false);
  }




  /** return the rgb gradient interpolation between minColor et maxColor
   * 
   * @param min the min value
   * @param minColor the color for min
   * @param max the max value
   * @param maxColor the color for max
   * @param value the input double value
   * @param logScale if true, return a logarithm value
   * @return a non null color
   */
  public static Color rgbGradient(double min, Color minColor, double max, Color maxColor,
      double value,
      boolean logScale)
  {
    // The same two stops, with an optional logarithmic scale.
    return rgbGradient(new double[] { min, max }, new Color[] { minColor, maxColor }, Color.GRAY,
        value, logScale);
  }




  /** return a color or a gradient of colors
   * @param bounds the strict increasing double bound value
   * @param colors the corresponding colors
   * @param nanColor the default color for NaN
   * @param value the input double value
   * @param logScale if true, return a logarithm value
   * @return a non null color
   */
  public static Color rgbGradient(double[] bounds, Color[] colors, Color nanColor, double value,
      boolean logScale)
  {
    // binarySearch below needs bounds sorted in strictly increasing order and paired one-to-one
    // with colors.
    if (bounds.length < 2) {
      throw new IllegalArgumentException("At least two bounds required");
    }
    if (bounds.length != colors.length) {
      throw new IllegalArgumentException("Bounds/Colors arrays length mismatch");
    }

    if (Double.isNaN(value)) {
      return nanColor;
    }
    // Values at or beyond the ends take the end colors. Past this point the value lies strictly
    // between the first and last bounds.
    if (value <= bounds[0]) {
      return colors[0];
    }
    if (value >= bounds[bounds.length - 1]) {
      return colors[bounds.length - 1];
    }

    double min;
    double max;
    Color minColor;
    Color maxColor;

    if (bounds.length > 2) {
      // An exact hit at i uses stops i and i+1; that never runs past the end because the last
      // bound returned above. A miss returns -p-1 for insertion point p, and the value then lies
      // between stops p-1 and p. For example, bounds {0,10,20} and value 15 give -3, so stops 1
      // and 2 are used.
      int iBound = Arrays.binarySearch(bounds, value);
      if (iBound >= 0) {
        min = bounds[iBound];
        max = bounds[iBound + 1];
        minColor = colors[iBound];
        maxColor = colors[iBound + 1];
      }
      else {
        min = bounds[-iBound - 2];
        max = bounds[-iBound - 1];
        minColor = colors[-iBound - 2];
        maxColor = colors[-iBound - 1];
      }
    }
    else {
      min = bounds[0];
      max = bounds[1];
      minColor = colors[0];
      maxColor = colors[1];
    }

    float k;
    // Compares logarithms, which is meaningful only for positive bounds and values. For example,
    // min 1, max 100 and value 10 give k = 0.5.
    if (logScale) {
      k =
          (float) ((Math.log(value) - Math.log(min)) /
              (Math.log(max) - Math.log(min)));
    }
    else {
      // Linear position, for example min 0, max 10 and value 2.5 give k = 0.25.
      k = (float) ((value - min) / (max - min));
    }

    // All four RGBA float components are blended, so alpha is interpolated too.
    float[] minComponents = minColor.getRGBComponents(null);
    float[] maxComponents = maxColor.getRGBComponents(null);
    float[] resultComponents = new float[4];

    for (int i = 0; i < 4; i++) {
      resultComponents[i] = minComponents[i] * (1f - k) + maxComponents[i] * k;
    }

    return new Color(resultComponents[0], resultComponents[1], resultComponents[2],
        resultComponents[3]);
  }
  
  

  
  /** return color as HTML string
   * 
   * @param c
   * @return "#RRGGBB"
   */
  public static String toHTMLString(Color c)
  {
    // toHexString writes no leading zero, so one-digit results are padded; for example, 10 becomes
    // a and is written 0a. Alpha is never written.
    String r = Integer.toHexString(c.getRed());
    String g = Integer.toHexString(c.getGreen());
    String b = Integer.toHexString(c.getBlue());
    StringBuilder sb = new StringBuilder();
    // red component
    sb.append('#');
    if (r.length() <= 1) {
      sb.append('0');
    }
    sb.append(r);
    // green component
    if (g.length() <= 1) {
      sb.append('0');
    }
    sb.append(g);
    // blue component
    if (b.length() <= 1) {
      sb.append('0');
    }
    sb.append(b);
    return sb.toString();
  }

}
