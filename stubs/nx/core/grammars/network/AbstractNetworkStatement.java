// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.grammars.network;

import nx.core.MemoryNetwork;
import nx.core.Network;

public abstract class AbstractNetworkStatement<GPResult, GPNetwork extends Network> {

	/**
	 * The statement's own work on an in-memory network.
	 */
	public abstract GPResult runOn(MemoryNetwork network);

	public GPResult in(Network network) {
		return network.processStatement(this);
	}

}
