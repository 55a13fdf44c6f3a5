/*
 * Lets a value supply its own text when table cells are copied.
 */
package org.brametro.tools;

public interface ClipboardRenderable
{
  public abstract String toClipboardString();
}
