/*
 * Turns any cell value into clipboard text; renderers are registered per class.
 */
package org.brametro.tools;

public interface ClipboardRenderer
{
  public abstract String getClipboardStr(Object value);
}
