// Stand-in for the outside utility library mx.gwtutils, which cannot be had here.
package mx.gwtutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MxroGWTUtils {

	/**
	 * A new list with the same elements in reverse order.
	 */
	public static <T> List<T> flip(List<T> list) {
		List<T> flipped = new ArrayList<T>(list);
		Collections.reverse(flipped);
		return flipped;
	}

}
