// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core;

import nx.core.grammars.network.AbstractNetworkStatement;
import nx.core.nodes.v01.Reference;
import nx.core.statements.v01.AppendStatement;
import nx.core.statements.v01.DefineTreeStatement;
import nx.core.statements.v01.DereferenceStatement;
import nx.core.statements.v01.GetChildrenReferencesStatement;
import nx.core.statements.v01.RemoveStatement;

/**
 * Entry point: each call builds a statement, which in(network) runs.
 */
public class Nx {

	public static Network newNetwork() {
		return new MemoryNetwork();
	}

	/**
	 * @param node
	 *            an Addressable, or null for a reference with a null URI
	 */
	public static <T> Reference<T> reference(T node) {
		return new Reference<T>(node == null ? null : ((Addressable) node).getURI());
	}

	public static <T> Reference<T> reference(String uri) {
		return new Reference<T>(uri);
	}

	public static Execution execute() {
		return new Execution();
	}

	public static AppendStatement append(Addressable node) {
		return new AppendStatement(node, -1);
	}

	public static RemoveStatement remove(Addressable node) {
		return new RemoveStatement(node);
	}

	public static GetChildrenReferencesStatement getChildrenReferences() {
		return new GetChildrenReferencesStatement();
	}

	public static <T> DereferenceStatement<T> dereference(Reference<T> reference) {
		return new DereferenceStatement<T>(reference);
	}

	public static <T extends Addressable> DefineTreeStatement<T> defineTree() {
		return new DefineTreeStatement<T>();
	}

	public static class Execution {

		private AbstractNetworkStatement<?, ?> statement;

		public Execution statement(AbstractNetworkStatement<?, ?> statement) {
			this.statement = statement;
			return this;
		}

		public Object inNetwork(Network network) {
			return statement.in(network);
		}

	}

}
