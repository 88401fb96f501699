// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence.validationmessages;

import nx.persistence.ModifyingStatement;

public class ValidationMessage {

	/**
	 * Null where the statement is possible.
	 */
	final String impossibleReason;

	ValidationMessage(String impossibleReason) {
		this.impossibleReason = impossibleReason;
	}

	/**
	 * A text naming the statement.
	 */
	public String asMessage(ModifyingStatement statement) {
		return statement.getClass().getSimpleName() + " on [" + statement.getHook().getURI() + "]: "
				+ (impossibleReason == null ? "possible." : impossibleReason);
	}

}
