// Stand-in for the outside library nx.persistence, which cannot be had here: statements on the in-memory network of nx.core.
package nx.persistence;

import nx.core.Network;
import nx.core.grammars.network.AbstractNetworkStatement;

/**
 * A statement that only reads a network.
 */
public abstract class RetrievingStatement<R> extends AbstractNetworkStatement<R, Network> {

}
