package nx.versions.nodes.v01;

import nx.core.nodes.v01.Reference;

/**
 * Stands for the latest version of the node.
 * Its URI is made from the node's URI, so that two made for one node are equal.
 */
public class CurrentVersionData extends ChainedVersionData {

	public CurrentVersionData(Reference<?> node) {
		super(node, 0, null, node.getURI() + "#currentVersion", null, null);
	}

}
