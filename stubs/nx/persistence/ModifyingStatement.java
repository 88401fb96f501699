// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence;

import mx.gwtutils.Preconditions;

import nx.core.Addressable;
import nx.core.MemoryNetwork;
import nx.core.Network;
import nx.core.grammars.network.AbstractNetworkStatement;
import nx.persistence.validationmessages.ValidationMessage;
import nx.persistence.validationmessages.ValidationMessages;

/**
 * A statement that changes a network; run, it returns a version holding it and its undo statement.
 */
public abstract class ModifyingStatement extends AbstractNetworkStatement<UndoableVersion, Network> {

	/**
	 * Whether the statement can run on the network as it is now.
	 */
	public abstract ValidationMessage isPossible(Network network);

	/**
	 * The node that versions of this statement belong to.
	 */
	public abstract Addressable getHook();

	/**
	 * Changes the network and returns the statement that reverses the change.
	 */
	protected abstract ModifyingStatement perform(MemoryNetwork network);

	@Override
	public UndoableVersion runOn(MemoryNetwork network) {
		ValidationMessage check = isPossible(network);
		Preconditions.checkState(!ValidationMessages.isImpossible(check), "%s", check.asMessage(this));
		final ModifyingStatement undoStatement = perform(network);
		return new UndoableVersion() {

			@Override
			public ModifyingStatement getDoStatement() {
				return ModifyingStatement.this;
			}

			@Override
			public ModifyingStatement getUndoStatement() {
				return undoStatement;
			}
		};
	}

}
