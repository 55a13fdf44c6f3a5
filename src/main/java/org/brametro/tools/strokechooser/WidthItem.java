/*
 * Holds one immutable stroke width for a width dropdown, so list entries compare by their float
 * value with ==. The hash comes from the float's bit pattern, and the display text is the width
 * followed by " points".
 */
package org.brametro.tools.strokechooser;

/**
 * value wrapper for stroke width dropdown list
 */
class WidthItem
{
    private final float width;

    public WidthItem(final float width)
    {
        this.width = width;
    }

    public float getWidth()
    {
        return width;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof WidthItem))
            return false;

        final WidthItem other = (WidthItem) obj;
        return width == other.width;
    }

    @Override
    public int hashCode()
    {
        return Float.floatToIntBits(width);
    }

    @Override
    public String toString()
    {
        return Float.toString(width) + " points";
    }
}
