// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core;

import nx.core.grammars.network.AbstractNetworkStatement;

public interface Network {

	<GPResult, GPNetwork extends Network> GPResult processStatement(
			AbstractNetworkStatement<GPResult, GPNetwork> statement);

}
