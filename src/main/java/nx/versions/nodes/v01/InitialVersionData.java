package nx.versions.nodes.v01;

import nx.core.nodes.v01.Reference;

/**
 * The start of a node's chain, number 0; never stored.
 * Its URI is made from the node's URI, so that two made for one node are equal.
 */
public class InitialVersionData extends ChainedVersionData {

	public InitialVersionData(Reference<?> node) {
		super(node, 0, null, node.getURI() + "#initialVersion", null, null);
	}

}
