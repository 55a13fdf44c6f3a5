package org.brametro.tools.strokechooser;

import java.util.Arrays;

/**
 * models a dash style, specified by a float array of segment
 * alternatively on (drawn) and off (skipped).
 */
class DashItem {

	private final float dash[];

	
	// ==========================
	//
	// Manufacturing
	
	/**
	 * Creates an item for the continuous line
	 */
	public DashItem() { this(null); }

	/**
	 * Creates an item from the dash array
	 * @param dash the dash array
	 */
	public DashItem(float dash[]) { this.dash=dash; }
	
	// Getters
	
	public float[] getDash() { return dash; }
	
	
	// =========================================
	//
	// Object methods
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DashItem)) return false;
		DashItem other=(DashItem) o;
		return Arrays.equals(dash,other.dash);
	}
	
	@Override
	public int hashCode() {
		return dash==null?17:17+dash.length;
	}
	
	@Override
	public String toString() {
		if (dash==null) return "Continuous";
		StringBuilder sb=new StringBuilder();
		for(int i=0; i<dash.length; i++) {
			sb.append(i>0?",":"").append(dash[i]);
		}
		return sb.toString();
	}

}
