// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core;

public class Nodes {

	private static final Addressable VOID = NxExt.identify(null).with("nx:void");

	private Object value;

	public static Nodes define() {
		return new Nodes();
	}

	public static Addressable voidNode() {
		return VOID;
	}

	public Nodes node(Object value) {
		this.value = value;
		return this;
	}

	public Addressable at(String uri) {
		return NxExt.identify(value).with(uri);
	}

}
