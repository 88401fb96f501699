// Stand-in for the outside network library nx.core, which cannot be had here: a small in-memory network.
package nx.core.statements;

public interface IsRetrieving {

}
