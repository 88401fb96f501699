// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements.v01;

import nx.core.MemoryNetwork;
import nx.core.Network;
import nx.core.grammars.network.AbstractNetworkStatement;

/**
 * Wraps a statement that is to change a network without being recorded as a version.
 */
public class CommitNoVersionStatement<GPResult> extends AbstractNetworkStatement<GPResult, Network> {

	private final AbstractNetworkStatement<GPResult, ?> statement;

	public CommitNoVersionStatement(AbstractNetworkStatement<GPResult, ?> statement) {
		this.statement = statement;
	}

	public AbstractNetworkStatement<GPResult, ?> getStatement() {
		return statement;
	}

	@Override
	public GPResult runOn(MemoryNetwork network) {
		return statement.runOn(network);
	}

}
