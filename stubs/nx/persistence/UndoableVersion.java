// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence;

import nx.core.domain.Version;

public interface UndoableVersion extends Version<Object> {

	ModifyingStatement getDoStatement();

	/**
	 * Run on the network, reverses the do statement.
	 */
	ModifyingStatement getUndoStatement();

}
