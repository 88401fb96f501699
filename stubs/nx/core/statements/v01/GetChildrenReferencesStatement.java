// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements.v01;

import java.util.ArrayList;
import java.util.List;

import nx.core.Addressable;
import nx.core.MemoryNetwork;
import nx.core.statements.IsRetrieving;
import nx.persistence.RetrievingStatement;

/**
 * The URIs of a node's children, in order.
 */
public class GetChildrenReferencesStatement extends RetrievingStatement<List<String>> implements IsRetrieving {

	private Addressable node;

	public GetChildrenReferencesStatement ofNode(Addressable node) {
		this.node = node;
		return this;
	}

	@Override
	public List<String> runOn(MemoryNetwork network) {
		return new ArrayList<String>(network.children.getOrDefault(node.getURI(), List.of()));
	}

}
