// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements.v01;

import nx.core.Addressable;
import nx.core.MemoryNetwork;
import nx.core.Network;
import nx.core.domain.Tree;
import nx.core.grammars.network.AbstractNetworkStatement;

/**
 * Stores a root as a top-level node; neither modifying nor retrieving.
 */
public class DefineTreeStatement<T extends Addressable> extends AbstractNetworkStatement<T, Network> {

	private T root;

	public DefineTreeStatement<T> withRoot(T root) {
		this.root = root;
		return this;
	}

	public Tree<T> inNetwork(Network network) {
		return new Tree<T>(network, in(network));
	}

	@Override
	public T runOn(MemoryNetwork network) {
		network.put(root);
		return root;
	}

}
