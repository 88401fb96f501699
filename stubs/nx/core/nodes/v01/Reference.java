// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.nodes.v01;

import java.util.Objects;

import nx.core.Addressable;

/**
 * A URI only; equal to any Addressable with that URI.
 */
public class Reference<T> implements Addressable {

	private final String uri;

	public Reference(String uri) {
		this.uri = uri;
	}

	@Override
	public String getURI() {
		return uri;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Addressable && Objects.equals(uri, ((Addressable) o).getURI());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(uri);
	}

}
