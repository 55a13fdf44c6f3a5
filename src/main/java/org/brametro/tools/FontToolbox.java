/*
 * Measures text in pixels for a given Graphics and Font: single strings, and arrays of strings
 * either stacked as lines or compared for the widest and tallest. Every measure except the
 * wrapping adapter goes through getStringBounds, which uses glyph visual bounds on a Graphics2D
 * and font metrics otherwise, truncating fractional sizes to int. The nested adapter lets
 * TextWrapper measure candidate lines in pixels.
 */
package org.brametro.tools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public class FontToolbox {
  /**
   * Adapter giving TextWrapper a pixel width from FontMetrics.getStringBounds; it never uses glyph
   * visual bounds, so its widths can differ from getStringWidth for the same text.
   */
  public static class FontWidthLengthFactory implements TextWrapper.StringLengthFactory {
    private final Graphics g;
    private final FontMetrics fontMetrics;


    public FontWidthLengthFactory(Graphics g, Font font) {
      this.g = g;
      fontMetrics = g.getFontMetrics(font);
    }


    @Override
    public int getLength(String str) {
      return (int) fontMetrics.getStringBounds(str, g).getWidth();
    }
  }


  private FontToolbox() {
  }


  /**
   * Static method to get the bounds of a string drawn with a font
   * 
   * @param f
   *          Font to measure
   * @return Dimension of the bounds of the string
   */
  public static Dimension getStringBounds(Graphics g, String str, Font f) {
    // Visual bounds cover only the drawn pixels, excluding side bearings and leading, while the
    // other branch returns logical bounds; both are truncated, so a width of 12.9 becomes 12.
    if (g instanceof Graphics2D) {
      GlyphVector gv = f.createGlyphVector(((Graphics2D) g).getFontRenderContext(), str);
      Rectangle2D rect2D = gv.getVisualBounds();
      return new Dimension((int) rect2D.getWidth(), (int) rect2D.getHeight());
    } else {
      Rectangle2D rect2D = g.getFontMetrics(f).getStringBounds(str, g);
      return new Dimension((int) rect2D.getWidth(), (int) rect2D.getHeight());
    }
  }


  public static int getStringHeight(Graphics g, String string, Font font) {
    return getStringBounds(g, string, font).height;
  }


  public static int getStringsHeight(Graphics g, String[] strings, Font font) {
    int result = 0;
    for (int i = 0; i < strings.length; i++) {
      result += getStringHeight(g, strings[i], font);
    }
    return result;
  }


  public static Dimension getStringsMaxBounds(Graphics g, String[] strings, Font font) {
    int w = 0;
    int h = 0;
    for (int i = 0; i < strings.length; i++) {
      Dimension d = getStringBounds(g, strings[i], font);
      if (d.width > w) {
        w = d.width;
      }
      if (d.height > h) {
        h = d.height;
      }
    }
    return new Dimension(w, h);
  }


  /**
   * Treats the strings as stacked lines: widest width, heights summed. Lines of 40x10 and 60x12
   * give 60x22, where getStringsMaxBounds would give 60x12.
   */
  public static Dimension getStringsBounds(Graphics g, String[] strings, Font font) {
    int w = 0;
    int h = 0;
    for (int i = 0; i < strings.length; i++) {
      Dimension d = FontToolbox.getStringBounds(g, strings[i], font);
      if (d.width > w) {
        w = d.width;
      }
      h += d.height;
    }
    return new Dimension(w, h);
  }


  public static int getStringsMaxWidth(Graphics g, String[] strings, Font font) {
    int result = 0;
    for (int i = 0; i < strings.length; i++) {
      int w = getStringWidth(g, strings[i], font);
      if (w > result) {
        result = w;
      }
    }
    return result;
  }


  public static int getStringWidth(Graphics g, String string, Font font) {
    return FontToolbox.getStringBounds(g, string, font).width;
  }


  public static String[] wrapString(Graphics g, String str, Font font, int maxWidth) {
    return TextWrapper.wrapString(str, new FontWidthLengthFactory(g, font), maxWidth);
  }
}
