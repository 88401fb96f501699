package nx.versions.utils;

import java.util.Iterator;
import java.util.List;

import nx.core.Addressable;
import nx.core.Nx;
import nx.versions.NxVersions;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.ChainedVersion;
import nx.versions.nodes.v01.ChainedVersionData;

public class NxVersionsUtils {

	private static boolean checkContainedVersion(List<ChainedVersionData> versions, ChainedVersion version) {
		Iterator<ChainedVersionData> iterator = versions.iterator();
		while(iterator.hasNext()) {
			ChainedVersion v = iterator.next();
			if(v.equals(version)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Determines whether the specified version is registered in an NxVersions Network.
	 * @param network the network to look the version up in
	 * @param version the version to look for
	 * @return true if the network knows the version for its node
	 */
	public static boolean isVersionDefinedInNetwork(VersionedNetwork network, ChainedVersionData version) {
		// Without assertions enabled, a null version fails at getHook instead.
		assert version != null : "Cannot determine whether version <null> is defined in network.";
		
		Addressable node = version.getHook();
		if(!network.hasVersions(node)) {
			return false;
		}
		
		ChainedVersionData latest = network.getLatestVersionForNode(node);
		if(latest == null) {
			return false;
		}
		
		// A version numbered above the node's latest cannot be in its chain, so the pull is
		// skipped.
		if(latest.getVersionNumber() < version.getVersionNumber()) {
			return false;
		}
		
		// The initial version is matched directly, without pulling the chain.
		if(Nx.reference(NxVersions.initialVersion(node)).equals(version)) {
			return true;
		}
		
		List<ChainedVersionData> allVersionsForNode;
		try {
			allVersionsForNode = network.pullVersionsForNode(node, NxVersions.initialVersion(node), latest);
		} catch(Throwable t) {
			// Any failure while pulling, including Errors, is rethrown with both ends of the
			// pulled range.
			throw new IllegalStateException("Could not check whether version ["+version.getURI()+"] is defined in network.\n" + 
				"  From Version: ["+NxVersions.initialVersion(node).getURI()+"]\n" + 
				"  To Version: ["+latest.getURI()+"]", t); 
		}
		
		int index = allVersionsForNode.indexOf(version);
		
		boolean contains = index >= 0;
		// Runs only with assertions enabled; cross-checks that indexOf agrees with an
		// element-by-element equals scan.
		assert contains == checkContainedVersion(allVersionsForNode, version);
		
		if(!contains) {
			return false;
		}
		
		return contains;
	}
	
}
