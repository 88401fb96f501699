// Stand-in for the outside utility library mx.gwtutils, which cannot be had here.
package mx.gwtutils;

import java.util.Objects;

public class Preconditions {

	public static <T> T checkNotNull(T reference) {
		return Objects.requireNonNull(reference);
	}

	public static void checkArgument(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new IllegalArgumentException(String.format(template, args));
		}
	}

	public static void checkState(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new IllegalStateException(String.format(template, args));
		}
	}

}
