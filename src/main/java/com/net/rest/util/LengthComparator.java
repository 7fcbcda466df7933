/*
 * Orders strings by descending length so that longer keys are handled first.
 */
package com.net.rest.util;

import java.util.Comparator;

class LengthComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return compareByLength(lhs, rhs);
	}

	public int compareByLength(String lhs, String rhs) {
		// Equal lengths return 1, not 0.
		if (lhs.length() > rhs.length()) {
			return -1;
		} else {
			return 1;
		}
	}

}
