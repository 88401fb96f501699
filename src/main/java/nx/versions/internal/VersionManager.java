package nx.versions.internal;

import java.util.List;
import java.util.UUID;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nodes;
import nx.core.Nx;
import nx.core.domain.Tree;
import nx.core.nodes.v01.Reference;
import nx.persistence.UndoableVersion;
import nx.versions.NxVersions;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.InitialVersionData;

/**
 * Keeps, for each node, a version list node under the store tree's root, in the store's network;
 * the list's children are the node's versions, oldest first.
 */
public class VersionManager {

	private final Tree<? extends Addressable> store;

	public VersionManager(Tree<? extends Addressable> store) {
		this.store = store;
	}

	/**
	 * @return the version stored under the reference's URI, or null where there is none
	 */
	public static ChainedVersionData resolveVersionSafe(Reference<?> version, Network network) {
		Object resolved = Nx.dereference(version).in(network);
		return resolved instanceof ChainedVersionData ? (ChainedVersionData) resolved : null;
	}

	private Reference<Object> versionList(Addressable node) {
		return Nx.reference(store.getRoot().getURI() + "list/" + node.getURI());
	}

	private List<String> versionURIs(Addressable node) {
		return Nx.getChildrenReferences().ofNode(versionList(node)).in(store.getNetwork());
	}

	public boolean hasVersionList(Addressable node) {
		return Nx.dereference(versionList(node)).in(store.getNetwork()) != null;
	}

	/**
	 * @return a reference to the node's version list, made where it is missing
	 */
	public Reference<?> assertVersionList(Addressable node) {
		Reference<Object> list = versionList(node);
		if (!hasVersionList(node)) {
			Nx.append(Nodes.define().node("Versions of " + node.getURI()).at(list.getURI()))
					.to(store.getRoot()).in(store.getNetwork());
		}
		return list;
	}

	/**
	 * @return the last entry of the node's version list, or null
	 */
	public ChainedVersionData getLatestVersionInVersionList(Addressable node) {
		List<String> versions = versionURIs(node);
		return versions.isEmpty() ? null : resolveVersionSafe(
				Nx.reference(versions.get(versions.size() - 1)), store.getNetwork());
	}

	/**
	 * Appends the version to the version list of its do statement's hook, numbered after the
	 * latest one and pointing to it; the first points to the node's initial version.
	 */
	public ChainedVersionData storeAsLatestVersion(UndoableVersion version) {
		Addressable hook = version.getDoStatement().getHook();
		ChainedVersionData latest = getLatestVersionInVersionList(hook);
		ChainedVersionData stored = new ChainedVersionData(hook,
				latest == null ? 1 : latest.getVersionNumber() + 1,
				Nx.reference(latest == null ? NxVersions.initialVersion(hook) : latest),
				store.getRoot().getURI() + "version/" + UUID.randomUUID(),
				version.getDoStatement(), version.getUndoStatement());
		Nx.append(stored).to(assertVersionList(hook)).in(store.getNetwork());
		return stored;
	}

	/**
	 * Adds to, then each previous version, newest first, up to and including from; stops where the
	 * chain reaches the initial version or a version no longer stored.
	 */
	public void collectVersions(ChainedVersionData to, ChainedVersionData from,
			List<ChainedVersionData> result) {
		ChainedVersionData version = to;
		while (version != null && !(version instanceof InitialVersionData)) {
			result.add(version);
			if (version.equals(from)) {
				return;
			}
			version = resolveVersionSafe(version.getPreviousVersion(), store.getNetwork());
		}
	}

	public void validateVersionListIfDebugEnabled(Reference<?> node) {
		assert isVersionListValid(node) : "Version list of node [" + node.getURI() + "] is not valid.";
	}

	/**
	 * Every entry is a version on the node, with numbers rising.
	 */
	private boolean isVersionListValid(Reference<?> node) {
		int number = 0;
		for (String uri : versionURIs(node)) {
			ChainedVersionData version = resolveVersionSafe(Nx.reference(uri), store.getNetwork());
			if (version == null || !node.equals(version.getHook()) || version.getVersionNumber() <= number) {
				return false;
			}
			number = version.getVersionNumber();
		}
		return true;
	}

}
