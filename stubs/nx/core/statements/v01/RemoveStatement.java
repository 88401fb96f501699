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
 * Takes a node out of a parent's children and out of the network.
 */
public class RemoveStatement extends ModifyingStatement implements IsModifiying {

	private final Addressable node;
	private Addressable parent;

	public RemoveStatement(Addressable node) {
		this.node = node;
	}

	public RemoveStatement from(Addressable parent) {
		this.parent = parent;
		return this;
	}

	@Override
	public Addressable getHook() {
		return parent;
	}

	@Override
	public ValidationMessage isPossible(Network network) {
		if (!Nx.getChildrenReferences().ofNode(parent).in(network).contains(node.getURI())) {
			return ValidationMessages.unclassified("Node [" + node.getURI() + "] is not a child of [" + parent.getURI() + "].");
		}
		return ValidationMessages.possible();
	}

	@Override
	protected ModifyingStatement perform(MemoryNetwork network) {
		List<String> siblings = network.children.get(parent.getURI());
		int index = siblings.indexOf(node.getURI());
		siblings.remove(index);
		Addressable removed = (Addressable) network.nodes.remove(node.getURI());
		return new AppendStatement(removed, index).to(parent);
	}

}
