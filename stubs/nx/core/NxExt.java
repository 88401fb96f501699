// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core;

import nx.core.nodes.v01.Reference;

public class NxExt {

	public static boolean isAddressable(Object o) {
		return o instanceof Addressable;
	}

	public static boolean isNotReference(Object o) {
		return !(o instanceof Reference);
	}

	public static Identification identify(Object value) {
		return new Identification(value);
	}

	/**
	 * A value, and once given one with(uri), the node holding it under that URI.
	 */
	public static class Identification implements Addressable {

		private final Object value;
		private String uri;

		Identification(Object value) {
			this.value = value;
		}

		public Addressable with(String uri) {
			this.uri = uri;
			return this;
		}

		/**
		 * @return the node stored in the network under the value's URI, or null
		 */
		public Addressable inNetwork(Network network) {
			return (Addressable) Nx.dereference(Nx.reference(value)).in(network);
		}

		@Override
		public String getURI() {
			return uri;
		}

	}

}
