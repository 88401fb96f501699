// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements.v01;

import nx.core.MemoryNetwork;
import nx.core.nodes.v01.Reference;
import nx.core.statements.IsRetrieving;
import nx.persistence.RetrievingStatement;

/**
 * The node stored under a reference's URI, or null.
 */
public class DereferenceStatement<T> extends RetrievingStatement<T> implements IsRetrieving {

	private final Reference<T> reference;

	public DereferenceStatement(Reference<T> reference) {
		this.reference = reference;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T runOn(MemoryNetwork network) {
		return (T) network.nodes.get(reference.getURI());
	}

}
