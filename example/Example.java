/*
 * Builds an in-memory network with one root and wraps it in a versioned network. It then makes
 * three changes through the wrapper and prints the recorded versions, then the root's children
 * before and after undoing the latest version.
 */
import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nodes;
import nx.core.Nx;
import nx.versions.NxVersions;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.v01.ChainedVersionData;

/**
 * Run after the build: java -cp target/classes example/Example.java
 */
public class Example {

	public static void main(String[] args) {
		Network network = Nx.newNetwork();
		Addressable root = Nx.<Addressable> defineTree()
				.withRoot(Nodes.define().node("root").at("http://example.com/root"))
				.inNetwork(network).getRoot();
		VersionedNetwork versioned = NxVersions.newVersionedNetwork(network);

		Nx.append(Nodes.define().node("a").at("http://example.com/a")).to(root).in(versioned);
		Nx.append(Nodes.define().node("b").at("http://example.com/b")).to(root).in(versioned);
		// A reference is enough here, since the removal matches the child by URI alone.
		Nx.remove(Nx.reference("http://example.com/a")).from(root).in(versioned);

		for (ChainedVersionData version : versioned.pullVersionsForNode(root,
				NxVersions.initialVersion(root), NxVersions.currentVersion(root))) {
			System.out.println("version " + version.getVersionNumber() + ": "
					+ version.getDoStatement().getClass().getSimpleName());
		}
		// Reads the unwrapped network, so the printed children show that changes made through the
		// wrapper reach it.
		System.out.println("children: " + Nx.getChildrenReferences().ofNode(root).in(network));
		versioned.undoVersion(versioned.getLatestVersionForNode(root));
		System.out.println("after undoing the last version: "
				+ Nx.getChildrenReferences().ofNode(root).in(network));
	}

}
