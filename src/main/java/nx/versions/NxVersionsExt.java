package nx.versions;

import mx.gwtutils.Preconditions;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nodes;
import nx.core.Nx;
import nx.core.domain.Tree;
import nx.core.nodes.v01.Reference;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.CurrentVersionData;
import nx.versions.nodes.v01.InitialVersionData;
import nx.versions.nodes.v01.LightVersionData;
import nx.versions.nodes.v01.RelativeVersionData;
import nx.versions.nodes.v01.UndefinedVersionData;

/**
 * Entry point for extended versions api.
 */
@SuppressWarnings("unchecked")
public class NxVersionsExt {

	public static UndefinedVersionData undefinedVersion() {
		// Every undefined version created here points at the void node, so two such instances
		// produce equal references.
		return new UndefinedVersionData(Nx.<Addressable> reference(Nodes
				.voidNode()));
	}

	/**
	 * Creates a new undefined version (just contains a reference to the
	 * passed node).
	 * 
	 * @return a new undefined version.
	 */
	public static ChainedVersionData undefinedVersion(Reference<?> node) {
		return new UndefinedVersionData(node);
	}

	/**
	 * Checks whether this versin represents an undefined version.
	 * 
	 * @param version
	 *            might be null
	 * @return true if version represents an undefined version(an instance
	 *         of @link UndefinedVersion)
	 */
	public static boolean isUndefinedVersion(Reference<?> version) {
		// Compares against a reference to a freshly created undefined version, so matching depends
		// on reference equality rather than instance identity.
		return Nx.<Addressable> reference(undefinedVersion()).equals(version);
	}

	/**
	 * The base class ChainedVersionData is listed alongside its subclasses.
	 */
	public static final Class<?>[] SERIALIZABLE_CLASSES = new Class<?>[] {
			RelativeVersionData.class,
			CurrentVersionData.class, InitialVersionData.class,
			ChainedVersionData.class, UndefinedVersionData.class,
			LightVersionData.class
			};

	/**
	 * Returns a lightweight version holding a reference to the do statement's hook, with the
	 * number, previous version and URI of the given version.
	 */
	public static ChainedVersionData reference(ChainedVersionData version) {
		Preconditions.checkNotNull(version);
		Preconditions.checkArgument(version.getHook() != null,
				"Version must define a hook.");
		return new LightVersionData(Nx.<Addressable> reference(version
				.getDoStatement().getHook()), version.getVersionNumber(),
				version.getPreviousVersion(), version.getURI());
	}

	public static Tree<? extends Addressable> newInternalVersionStore() {
		return newLocalVersionStore(Nx.newNetwork());
	}

	/**
	 * The root URI is fixed, so stores created on different networks share the same root address.
	 */
	public static Tree<? extends Addressable> newLocalVersionStore(
			Network network) {
		return Nx
				.<Addressable> defineTree()
				.withRoot(Nodes
						.define()
						.node("Internal Versions")
						.at("http://localhost/internal/versions/"))
				.inNetwork(network);
	}
}
