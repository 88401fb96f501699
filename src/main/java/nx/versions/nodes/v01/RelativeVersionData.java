package nx.versions.nodes.v01;

import nx.core.nodes.v01.Reference;

/**
 * A version of the node given relative to another; listed in NxVersionsExt.SERIALIZABLE_CLASSES.
 * Its URI is made from the node's URI, so that two made for one node are equal.
 */
public class RelativeVersionData extends ChainedVersionData {

	public RelativeVersionData(Reference<?> node) {
		super(node, 0, null, node.getURI() + "#relativeVersion", null, null);
	}

}
