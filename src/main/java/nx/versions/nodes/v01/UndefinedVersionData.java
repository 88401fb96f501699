package nx.versions.nodes.v01;

import nx.core.nodes.v01.Reference;

/**
 * An undefined version of the node.
 * Its URI is made from the node's URI, so that two made for one node are equal.
 */
public class UndefinedVersionData extends ChainedVersionData {

	public UndefinedVersionData(Reference<?> node) {
		super(node, 0, null, node.getURI() + "#undefinedVersion", null, null);
	}

}
