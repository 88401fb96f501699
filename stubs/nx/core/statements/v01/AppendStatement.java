// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements.v01;

import java.util.List;

import nx.core.Addressable;
import nx.core.MemoryNetwork;
import nx.core.Network;
import nx.core.Nx;
import nx.core.statements.IsModifiying;
import nx.persistence.ModifyingStatement;
import nx.persistence.validationmessages.ValidationMessage;
import nx.persistence.validationmessages.ValidationMessages;

/**
 * Stores a node under its URI and adds it to a parent's children, last or at a given place.
 */
public class AppendStatement extends ModifyingStatement implements IsModifiying {

	private final Addressable node;
	private final int index;
	private Addressable parent;

	/**
	 * @param index
	 *            the place among the parent's children, or -1 for the last
	 */
	public AppendStatement(Addressable node, int index) {
		this.node = node;
		this.index = index;
	}

	public AppendStatement to(Addressable parent) {
		this.parent = parent;
		return this;
	}

	@Override
	public Addressable getHook() {
		return parent;
	}

	@Override
	public ValidationMessage isPossible(Network network) {
		if (Nx.dereference(Nx.reference(parent)).in(network) == null) {
			return ValidationMessages.unclassified("Parent [" + parent.getURI() + "] is not in the network.");
		}
		if (Nx.dereference(Nx.reference(node)).in(network) != null) {
			return ValidationMessages.unclassified("Node [" + node.getURI() + "] is in the network already.");
		}
		return ValidationMessages.possible();
	}

	@Override
	protected ModifyingStatement perform(MemoryNetwork network) {
		network.put(node);
		List<String> siblings = network.children.get(parent.getURI());
		siblings.add(index < 0 ? siblings.size() : index, node.getURI());
		return Nx.remove(node).from(parent);
	}

}
