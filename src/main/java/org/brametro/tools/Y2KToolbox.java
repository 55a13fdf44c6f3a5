package org.brametro.tools;

/**
 * Toolbox for Y2K handling.
 */
public class Y2KToolbox {

    private Y2KToolbox() {
    }

    /**
     * Convert a two-digit String to Integer, given a two-digit cutoff value. If a year is not greater than the cutoff,
     * then it is in the 2000s. E.g., cutoff = 20, then 00-20 => 2000-2020, and 21-99 => 1921-1999.
     * 
     * @param twoDigitsYear a String holding a 2-digit year
     * @param cutoffYear the year, within a century, as a number between 0 and 99 (inclusive)
     * @return the four-digit year, or null if twoDigitsYear is null or empty
     */

    public static Integer twoToFourDigits(String twoDigitsYear, int cutoffYear) {
        if ((cutoffYear < 0) || (cutoffYear > 99)) {
            throw new IllegalArgumentException("Invalid cutoffYear : " + cutoffYear);
        }
        if (twoDigitsYear == null) {
            return null;
        }
        if (twoDigitsYear.isEmpty()) {
            return null;
        }
        if (twoDigitsYear.length() != 2) {
            throw new IllegalArgumentException("Illegal twoDigitsYear : [" + twoDigitsYear + "]");
        }
        try {
            int y = Integer.parseInt(twoDigitsYear);
            if ((y < 0) || (y > 99)) {
                throw new IllegalArgumentException("Illegal twoDigitsYear : [" + twoDigitsYear + "]");
            }
            if (y <= cutoffYear) {
                return 2000 + y;
            } else {
                return 1900 + y;
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Illegal twoDigitsYear : [" + twoDigitsYear + "]");
        }
    }

    /**
     * Convert a four-digit year (as an Integer) to a two-digit year (as a String)
     * 
     * @param fourDigitsYear a year between 100 and 9999 (inclusive)
     * @return the last two digits of the year, zero-padded, or null if fourDigitsYear is null
     */
    public static String fourToTwoDigits(Integer fourDigitsYear) {
        if (fourDigitsYear == null) {
            return null;
        }
        int y = fourDigitsYear;
        if ((y < 100) || (y > 9999)) {
            throw new IllegalArgumentException("Illegal fourDigitsYear : " + fourDigitsYear);
        }
        y = fourDigitsYear % 100;
        if (y < 10) {
            return "0" + Integer.toString(y);
        }
        return Integer.toString(y);
    }
}
