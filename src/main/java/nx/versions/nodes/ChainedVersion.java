package nx.versions.nodes;

import nx.core.Addressable;
import nx.persistence.UndoableVersion;

/**
 * A version that belongs to a node, its hook, in a chain of versions of that node.
 */
public interface ChainedVersion extends UndoableVersion {

	Addressable getHook();

}
