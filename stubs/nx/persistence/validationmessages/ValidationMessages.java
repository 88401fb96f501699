// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence.validationmessages;

public class ValidationMessages {

	private static final ValidationMessage POSSIBLE = new ValidationMessage(null);

	public static ValidationMessage possible() {
		return POSSIBLE;
	}

	/**
	 * An impossible message with the given text.
	 */
	public static ValidationMessage unclassified(String text) {
		return new ValidationMessage(text);
	}

	public static boolean isImpossible(ValidationMessage message) {
		return message.impossibleReason != null;
	}

}
