// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence;

import nx.core.Network;
import nx.core.grammars.network.AbstractNetworkStatement;

/**
 * The stand-in's core statements are runnable persistence statements already, so translating hands
 * back the same statement.
 */
public class NxPersistenceExt {

	public static ModifyingStatement translateIntoModifiyingStatement(
			AbstractNetworkStatement<?, ?> statement, Network network) {
		return (ModifyingStatement) statement;
	}

	public static boolean isTranslatable(AbstractNetworkStatement<?, ?> statement) {
		return statement instanceof RetrievingStatement;
	}

	public static <R> RetrievingStatement<R> translateIntoRetrievingStatement(
			AbstractNetworkStatement<R, ?> statement, Network network) {
		return (RetrievingStatement<R>) statement;
	}

}
