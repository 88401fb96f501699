// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nx.core.grammars.network.AbstractNetworkStatement;

/**
 * Holds each node under its URI, and for each URI the ordered URIs of its children. A removed
 * node keeps its children, so that putting it back restores them.
 */
public class MemoryNetwork implements Network {

	public final Map<String, Object> nodes = new HashMap<String, Object>();
	public final Map<String, List<String>> children = new HashMap<String, List<String>>();

	/**
	 * Stores the node under its URI, keeping the children it has.
	 */
	public void put(Addressable node) {
		nodes.put(node.getURI(), node);
		children.putIfAbsent(node.getURI(), new ArrayList<String>());
	}

	@Override
	public <GPResult, GPNetwork extends Network> GPResult processStatement(
			AbstractNetworkStatement<GPResult, GPNetwork> statement) {
		return statement.runOn(this);
	}

}
