package nx.versions;

import java.util.List;

import mx.gwtutils.MxroGWTUtils;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nx;
import nx.core.domain.Tree;
import nx.versions.internal.InternalVersionedNetwork;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.CurrentVersionData;
import nx.versions.nodes.v01.InitialVersionData;

/**
 * Entry point for versions extension.
 * 
 * 
 */
public class NxVersions {

	/**
	 * Decorates the network with version support.
	 * 
	 * @return the decorated network
	 */
	public static VersionedNetwork newVersionedNetwork(
			Network decoratedNetwork, Tree<? extends Addressable> versionStore) {
		return new InternalVersionedNetwork(decoratedNetwork, versionStore);
	}

	/**
	 * 
	 * Decorates the network with version support.
	 * 
	 * @param decoratedNetwork
	 *            is the decorated network onto which modifications will be
	 *            applied.
	 * @return the decorated network
	 */
	public static VersionedNetwork newVersionedNetwork(Network decoratedNetwork) {
		// The default store lives on its own new network, so version data stays apart from the
		// decorated network.
		return newVersionedNetwork(decoratedNetwork,
				NxVersionsExt.newInternalVersionStore());
	}

	/**
	 * Decorates a new network with version support, using a new internal
	 * version store.
	 * 
	 * @return the decorated network
	 */
	public static VersionedNetwork newVersionedNetwork() {
		return newVersionedNetwork(Nx.newNetwork(),
				NxVersionsExt.newInternalVersionStore());
	}

	/**
	 * Creates a fresh initial version on given node.
	 * 
	 * @param forNode
	 *            may be null
	 * @return the initial version on this node
	 */
	public static ChainedVersionData initialVersion(Addressable forNode) {
		// Only wraps the node in a reference; nothing is stored in any network.
		return new InitialVersionData(Nx.<Addressable> reference(forNode));
	}

	/**
	 * Creates a fresh current version.
	 * 
	 * @param forNode
	 *            may be null
	 * @return the current version on this node
	 */
	public static ChainedVersionData currentVersion(Addressable forNode) {
		return new CurrentVersionData(Nx.<Addressable> reference(forNode));
	}

	/**
	 * Removes versions on given node, such that at most
	 * noOfVersionsToKeep versions are remaining.
	 * 
	 * Note that all values of noOfVersionsToKeep which are >= the number of versions for the given node
	 * do not remove any versions and do succeed.
	 * 
	 * @param vNet must not be null
	 * @param forNode must not be null
	 * @param noOfVersionsToKeep must not be negative
	 * @param callback a callback to determine the success of the operation
	 */
	public static void clearVersions(VersionedNetwork vNet,Addressable forNode,int noOfVersionsToKeep, ClearVersionsCallback callback){
		// These checks run only with assertions enabled.
		assert forNode!=null;
		assert noOfVersionsToKeep>-1;
		
		// The list is reversed before removal because the loop below deletes from its front;
		// entries at its end are the ones kept.
		List<ChainedVersionData> allVersions = MxroGWTUtils.flip(vNet.pullVersionsForNode(forNode, initialVersion(forNode), currentVersion(forNode)));
		// Keeping at least as many versions as exist removes nothing and still reports success.
		if (allVersions.size()<=
				noOfVersionsToKeep)
		{
			callback.onSuccess(0);
			return;
		}
		
				
		// Example: 7 versions and 3 to keep give 4 removals, at indices 0 to 3.
		final int noOfVersionsToRemove = allVersions.size()-noOfVersionsToKeep;
		
		// The count passed to the callback is this computed number, not a tally of removeVersion
		// results.
		for (int i=0;i<=noOfVersionsToRemove-1;i++)
		{
			vNet.removeVersion(allVersions.get(i));
		}
		
		callback.onSuccess(noOfVersionsToRemove);
		
		
		
	}
	
}
