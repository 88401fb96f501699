package nx.versions;

import java.util.List;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.domain.Version;
import nx.core.nodes.v01.Reference;
import nx.persistence.validationmessages.ValidationMessage;
import nx.versions.nodes.ChainedVersion;
import nx.versions.nodes.v01.ChainedVersionData;

/**
 * A network that keeps, per node, a chain of versions that can be listed, undone and removed.
 */
public interface VersionedNetwork extends Network{

	
	
	 /**
	  * Same as the overload below, but the versions are given as references and resolved in the
	  * version store first.
	  */
	 List<ChainedVersionData> pullVersionsForNode(Addressable forNode, Reference<?> fromVersion, Reference<?> toVersion);
	
	/**
	 * Retrieves all versions between fromVersion and toVersion for a 
	 * given node.
	 * 
	 * @param forNode
	 *            must exist in this network.
	 * @param fromVersion
	 *            must not be null
	 * @param toVersion
	 *            must not be null; a current version stands for the latest
	 *            version of the node
	 * @return a list of versions between from and to version.
	 */
	public abstract List<ChainedVersionData> pullVersionsForNode(
			Addressable forNode, ChainedVersionData fromVersion,
			ChainedVersionData toVersion);

	/**
	 * Returns the latest version on this network for a certain node.
	 * 
	 * @param forNode
	 * @return the latest version on this node.
	 */
	public abstract ChainedVersionData getLatestVersionForNode(
			Addressable forNode);

	/**
	 * Answered from the version store, not from the decorated network.
	 */
	public abstract boolean hasVersions(Addressable node);

	/**
	 * Tries to undo the complete version. If all undo statements on this
	 * version are possible, it will undo them all the way back to the
	 * passed version on the same node.
	 * 
	 * @param version
	 *            to undo
	 * @return a validation message telling whether the undo was possible.
	 */
	public abstract ValidationMessage undoVersion(Version<?> version);

	/**
	 * Removes this version. The version that followed it on the same node is
	 * relinked to the version before it. However: Removing a version
	 * might cause @ManagedVersion#getVersion() to return indices not
	 * matching the version list.
	 * 
	 * @param version
	 * @return true if version existed and was removed..
	 */
	public boolean removeVersion(Version<?> version);

	/**
	 * @param version
	 *            the version to undo
	 * @return a possible message, if all undo statements of the version and
	 *         its succeeding versions are applicable on the network (the
	 *         network will not change during this operation), otherwise the
	 *         message of the first undo statement which is not possible
	 */
	public abstract ValidationMessage undoPossible(Version<?> version);

	/**
	 * Stores the version as the latest for node; node must already exist in the decorated network.
	 */
	public abstract void appendVersion(Addressable node, ChainedVersion version);

}
