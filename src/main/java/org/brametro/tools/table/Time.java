/*
 * Immutable value holding a duration in seconds as a double, ordered, compared and hashed on that
 * number so it can be sorted and used as a key.
 */
package org.brametro.tools.table;

/**
 * This class represents a time value.
 * 
 */
public class Time implements Comparable<Time> {

	/**
	 * time in seconds
	 */
	private final double seconds;

    /**
     *Creates a new {@link Time} instance.
     * @param seconds time in seconds
     */
    public Time(double seconds) {
        this.seconds = seconds;
    }

    @Override
    public int compareTo(Time other) {
        return Double.compare(seconds, other.seconds);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Time))
            return false;
        Time other = (Time)obj;
        return seconds==other.seconds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        long hash = Double.doubleToLongBits(seconds);
        // Folds the 64-bit pattern into an int by xoring its high and low halves; the cast keeps
        // only the low 32 bits, where >> and >>> agree, so this matches Double.hashCode.
        return (int) (hash ^ (hash >> 32));
    }

    /**
     * @return time in seconds
     */
    public double getSeconds() {
		return seconds;
	}

    @Override
    public String toString() {
        return Double.toString(seconds);
    }

}
