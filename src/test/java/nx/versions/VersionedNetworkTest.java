/*
 * Checks a versioned network wrapped around an in-memory network whose single root sits at BASE +
 * "root". Each test gets new fields, since JUnit makes one instance per test method. The helpers
 * append children through a chosen wrapper and read the children from the unwrapped network.
 * removeUnversioned changes that network without a version, so recorded versions stop matching it.
 * The tests then check how versions are numbered, chained, pulled, undone, removed, appended,
 * cleared and stored.
 */
package nx.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nodes;
import nx.core.Nx;
import nx.core.domain.Tree;
import nx.core.statements.v01.CommitNoVersionStatement;
import nx.persistence.validationmessages.ValidationMessages;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.utils.NxVersionsUtils;

public class VersionedNetworkTest {

	private static final String BASE = "http://example.com/";

	private final Network network = Nx.newNetwork();
	private final Addressable root = Nx.<Addressable> defineTree()
			.withRoot(Nodes.define().node("root").at(BASE + "root")).inNetwork(network).getRoot();
	private final VersionedNetwork versioned = NxVersions.newVersionedNetwork(network);

	private ChainedVersionData append(VersionedNetwork target, String name) {
		// The cast holds only if a modifying statement run in a versioned network returns the
		// recorded version.
		return (ChainedVersionData) Nx.append(Nodes.define().node(name).at(BASE + name)).to(root).in(target);
	}

	private ChainedVersionData append(String name) {
		return append(versioned, name);
	}

	/**
	 * Removes the node from the root behind the versions' back.
	 */
	private void removeUnversioned(String name) {
		// Leaves the stored versions as they were, so a later undo of the append of name meets a
		// network where that node is gone.
		new CommitNoVersionStatement<>(Nx.remove(Nx.reference(BASE + name)).from(root)).in(versioned);
	}

	private List<String> children() {
		// Reads the unwrapped network, so assertions on it show that the wrapper passed its
		// changes on.
		return Nx.getChildrenReferences().ofNode(root).in(network);
	}

	private static List<String> uris(String... names) {
		List<String> uris = new ArrayList<String>();
		for (String name : names) {
			uris.add(BASE + name);
		}
		return uris;
	}

	private List<ChainedVersionData> allVersions() {
		// From the initial to the current version spans the whole chain; the tests expect it
		// newest first.
		return versioned.pullVersionsForNode(root, NxVersions.initialVersion(root),
				NxVersions.currentVersion(root));
	}

	@Test
	public void decoratedNetworkChangesAndEachChangeIsStored() {
		ChainedVersionData a = append("a");
		ChainedVersionData b = append("b");
		Object removal = Nx.remove(Nx.reference(BASE + "a")).from(root).in(versioned);
		assertEquals(uris("b"), children());
		assertEquals(Arrays.asList(removal, b, a), allVersions());

		VersionedNetwork onNewNetwork = NxVersions.newVersionedNetwork();
		Addressable newRoot = Nx.<Addressable> defineTree()
				.withRoot(Nodes.define().node("root").at(BASE + "root")).inNetwork(onNewNetwork).getRoot();
		Nx.append(Nodes.define().node("a").at(BASE + "a")).to(newRoot).in(onNewNetwork);
		assertEquals(uris("a"), Nx.getChildrenReferences().ofNode(newRoot).in(onNewNetwork));
		// The first version of a node is number 1, as in VersionManager.storeAsLatestVersion,
		// where a missing latest version gives 1.
		assertEquals(1, onNewNetwork.getLatestVersionForNode(newRoot).getVersionNumber());
	}

	@Test
	public void commitNoVersionRetrievingAndDefineTreePassThroughUnversioned() {
		new CommitNoVersionStatement<>(Nx.append(Nodes.define().node("a").at(BASE + "a")).to(root)).in(versioned);
		assertEquals(uris("a"), children());
		// Retrieving through the wrapper sees the same children, yet the unversioned append left
		// no version.
		assertEquals(uris("a"), Nx.getChildrenReferences().ofNode(root).in(versioned));
		assertFalse(versioned.hasVersions(root));

		Addressable other = Nx.<Addressable> defineTree()
				.withRoot(Nodes.define().node("other").at(BASE + "other")).inNetwork(versioned).getRoot();
		// A tree defined through the wrapper lands in the underlying network as the very same
		// object.
		assertSame(other, Nx.dereference(Nx.reference(other)).in(network));
		assertFalse(versioned.hasVersions(other));
	}

	@Test
	public void versionsAreChainedAndPulledBetweenGivenEnds() {
		ChainedVersionData v1 = append("a");
		ChainedVersionData v2 = append("b");
		ChainedVersionData v3 = append("c");
		List<ChainedVersionData> all = allVersions();
		assertEquals(Arrays.asList(v3, v2, v1), all);
		for (int i = 0; i < 3; i++) {
			assertEquals(3 - i, all.get(i).getVersionNumber());
		}
		assertEquals(v2, v3.getPreviousVersion());
		assertEquals(v1, v2.getPreviousVersion());
		// Only the first version points back to the initial version, which is never listed among
		// the results.
		assertEquals(NxVersions.initialVersion(root), v1.getPreviousVersion());

		assertEquals(all, versioned.pullVersionsForNode(root,
				Nx.reference(NxVersions.initialVersion(root)), Nx.reference(NxVersions.currentVersion(root))));
		// The from end is included: the expected list runs from the newest, v3, down to and
		// including v2.
		assertEquals(Arrays.asList(v3, v2),
				versioned.pullVersionsForNode(root, v2, NxVersions.currentVersion(root)));
		// Ending at v2 gives v2 then v1; the initial version closes the walk without being added.
		assertEquals(Arrays.asList(v2, v1), versioned.pullVersionsForNode(root,
				Nx.reference(NxVersions.initialVersion(root)), Nx.reference(v2)));
	}

	@Test
	public void latestVersionAndHasVersions() {
		assertFalse(versioned.hasVersions(root));
		assertNull(versioned.getLatestVersionForNode(root));
		assertTrue(allVersions().isEmpty());

		append("a");
		ChainedVersionData b = append("b");
		assertTrue(versioned.hasVersions(root));
		assertEquals(b, versioned.getLatestVersionForNode(root));
	}

	@Test
	public void undoPossibleLeavesBothNetworksAsBefore() {
		ChainedVersionData a = append("a");
		append("b");
		assertFalse(ValidationMessages.isImpossible(versioned.undoPossible(a)));
		assertEquals(uris("a", "b"), children());
		assertEquals(2, allVersions().size());

		removeUnversioned("a");
		// Undoing a means removing a from root, which RemoveStatement.isPossible rejects once a is
		// no longer a child. Checking leaves both networks unchanged.
		assertTrue(ValidationMessages.isImpossible(versioned.undoPossible(a)));
		assertEquals(uris("b"), children());
		assertEquals(2, allVersions().size());
	}

	@Test
	public void undoVersionUndoesLaterVersionsTooOrNothing() {
		append("a");
		ChainedVersionData b = append("b");
		append("c");
		// Undoing b also takes back the later c, leaving only a and its version.
		assertFalse(ValidationMessages.isImpossible(versioned.undoVersion(b)));
		assertEquals(uris("a"), children());
		assertEquals(1, allVersions().size());

		ChainedVersionData d = append("d");
		removeUnversioned("d");
		// Undoing d is no longer possible, so the call throws and neither the children nor the two
		// versions change.
		assertThrows(IllegalArgumentException.class, () -> versioned.undoVersion(d));
		assertEquals(uris("a"), children());
		assertEquals(2, allVersions().size());
	}

	@Test
	public void removeVersionRelinksTheChain() {
		ChainedVersionData v1 = append("a");
		ChainedVersionData v2 = append("b");
		ChainedVersionData v3 = append("c");
		assertTrue(versioned.removeVersion(v2));
		assertEquals(Arrays.asList(v3, v1), allVersions());
		// A second removal finds nothing to remove and returns false.
		assertFalse(versioned.removeVersion(v2));
	}

	@Test
	public void appendVersionBecomesLatestOfANodeInTheNetwork() {
		ChainedVersionData a = append("a");
		versioned.appendVersion(root, a);
		ChainedVersionData latest = versioned.getLatestVersionForNode(root);
		// Re-recording a on root makes it version 2, sharing a's do statement.
		assertEquals(2, latest.getVersionNumber());
		assertSame(a.getDoStatement(), latest.getDoStatement());

		// x was never stored in the network, so it cannot take a version.
		assertThrows(IllegalArgumentException.class,
				() -> versioned.appendVersion(Nodes.define().node("x").at(BASE + "x"), a));
	}

	@Test
	public void clearVersionsKeepsTheNewest() {
		append("a");
		append("b");
		ChainedVersionData c = append("c");
		final List<Integer> removed = new ArrayList<Integer>();
		ClearVersionsCallback callback = new ClearVersionsCallback() {
			@Override
			public void onSuccess(int noOfVersionsRemoved) {
				removed.add(noOfVersionsRemoved);
			}

			@Override
			public void onFailure(Throwable error) {
				// Any failure reported to the callback fails the test.
				throw new AssertionError(error);
			}
		};
		NxVersions.clearVersions(versioned, root, 1, callback);
		NxVersions.clearVersions(versioned, root, 1, callback);
		// Keeping 1 of 3 versions removes 2, and a second call has nothing left to remove.
		assertEquals(Arrays.asList(2, 0), removed);
		assertEquals(Arrays.asList(c), allVersions());
	}

	@Test
	public void versionIsDefinedWhileInTheChain() {
		ChainedVersionData a = append("a");
		ChainedVersionData b = append("b");
		append("c");
		versioned.removeVersion(b);
		// After the chain is relinked, a is still reachable and b is not. The initial version of a
		// node without versions of its own is not defined.
		assertTrue(NxVersionsUtils.isVersionDefinedInNetwork(versioned, a));
		assertTrue(NxVersionsUtils.isVersionDefinedInNetwork(versioned, NxVersions.initialVersion(root)));
		assertFalse(NxVersionsUtils.isVersionDefinedInNetwork(versioned, b));
		assertFalse(NxVersionsUtils.isVersionDefinedInNetwork(versioned,
				NxVersions.initialVersion(Nx.reference(BASE + "a"))));
	}

	@Test
	public void undefinedVersionsReferencesAndLocalStores() {
		assertTrue(NxVersionsExt.isUndefinedVersion(Nx.reference(NxVersionsExt.undefinedVersion())));
		assertFalse(NxVersionsExt.isUndefinedVersion(Nx.reference(NxVersions.initialVersion(root))));

		Network storeNetwork = Nx.newNetwork();
		Tree<? extends Addressable> store = NxVersionsExt.newLocalVersionStore(storeNetwork);
		VersionedNetwork withStore = NxVersions.newVersionedNetwork(network, store);
		append(withStore, "a");
		ChainedVersionData b = append(withStore, "b");
		// Two versions of root still give one child under the store root, the single version list
		// for root, since VersionManager.assertVersionList makes it only when missing.
		assertEquals(1, Nx.getChildrenReferences().ofNode(store.getRoot()).in(storeNetwork).size());

		ChainedVersionData reference = NxVersionsExt.reference(b);
		assertEquals(b, reference);
		assertEquals(2, reference.getVersionNumber());
		assertEquals(b.getPreviousVersion(), reference.getPreviousVersion());
		assertEquals(Nx.reference(root), reference.getHook());
		// The light reference equals b by URI, carries its number, previous version and hook, and
		// is enough to remove b.
		assertTrue(withStore.removeVersion(reference));
		assertEquals(1, withStore.pullVersionsForNode(root, NxVersions.initialVersion(root),
				NxVersions.currentVersion(root)).size());
	}

}
