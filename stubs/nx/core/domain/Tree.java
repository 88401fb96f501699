// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.domain;

import nx.core.Network;

public class Tree<T> {

	private final Network network;
	private final T root;

	public Tree(Network network, T root) {
		this.network = network;
		this.root = root;
	}

	public Network getNetwork() {
		return network;
	}

	public T getRoot() {
		return root;
	}

}
