/*
 * Wraps a network so that modifying statements run on the decorated network and the undoable
 * version each one yields is recorded by a VersionManager in a separate version store tree, while
 * retrieving and other statements pass straight through. The versions of a node form a chain
 * through previous-version references. The pull methods walk that chain between two versions,
 * turning a current-version marker into the node's latest stored version. Undo first trial-runs
 * every undo statement from the requested version to the latest on the decorated network and
 * restores it, then undoes for real and deletes each undone version from the node's version list.
 */
package nx.versions.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import mx.gwtutils.MxroGWTUtils;
import mx.gwtutils.Preconditions;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nx;
import nx.core.NxExt;
import nx.core.domain.Tree;
import nx.core.domain.Version;
import nx.core.grammars.network.AbstractNetworkStatement;
import nx.core.nodes.v01.Reference;
import nx.core.statements.IsModifiying;
import nx.core.statements.IsRetrieving;
import nx.core.statements.v01.CommitNoVersionStatement;
import nx.persistence.ModifyingStatement;
import nx.persistence.NxPersistenceExt;
import nx.persistence.RetrievingStatement;
import nx.persistence.UndoableVersion;
import nx.persistence.validationmessages.ValidationMessage;
import nx.persistence.validationmessages.ValidationMessages;
import nx.versions.NxVersions;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.ChainedVersion;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.CurrentVersionData;
import nx.versions.nodes.v01.InitialVersionData;

public class InternalVersionedNetwork implements VersionedNetwork {



	/**
	 * Receives every statement that is actually applied; undos and trial runs are sent to it
	 * directly so they create no versions.
	 */
	private final Network decoratedNetwork;
	/**
	 * Tree whose network holds the per-node version lists; versions are resolved, listed and
	 * removed in that network, not in the decorated one.
	 */
	private final Tree<? extends Addressable> versions;
	/**
	 * Built over the same store, so the manager and this class read and write the same version
	 * lists.
	 */
	private final VersionManager manager;



	public InternalVersionedNetwork(Network decoratedNetwork,
			final Tree<? extends Addressable> versionStore) {
		this.decoratedNetwork = decoratedNetwork;
		this.versions = versionStore;
		this.manager = new VersionManager(versions);

	}


	@Override
	public List<ChainedVersionData> pullVersionsForNode(Addressable forNode,Reference<?> fromVersionRef, Reference<?> toVersionRef)
	{
		Reference<ChainedVersionData> fromVersion = (Reference<ChainedVersionData>)fromVersionRef;
		Reference<ChainedVersionData> toVersion =  (Reference<ChainedVersionData>)toVersionRef;
		
		// A fromVersion that does not resolve in the version store is replaced by the node's
		// initial version, so the walk starts at the beginning of the chain.
		Object fromVersionRaw = VersionManager.resolveVersionSafe(fromVersion, this.versions.getNetwork());
		if (fromVersionRaw==null)
		{
			fromVersionRaw = new InitialVersionData(Nx.reference(forNode));
		}
		
		final ChainedVersionData fromVersionResolved= (ChainedVersionData)fromVersionRaw;
		
		Object toVersionRaw = VersionManager.resolveVersionSafe(toVersion, this.versions.getNetwork());
		// An unresolved toVersion is accepted only when its URI equals that of a fresh current
		// version for the node; the other overload then swaps that marker for the latest stored
		// version.
		if (toVersionRaw==null && toVersion.getURI().equals(new CurrentVersionData(Nx.reference(forNode)).getURI()))
		{
			toVersionRaw = new CurrentVersionData(Nx.reference(forNode));			
		}
		
		ChainedVersionData toVersionResolved= (ChainedVersionData)toVersionRaw;

		assert !(fromVersionResolved==null) : "The fromVersion ["+fromVersion+"] must exist in version network.";
		assert !(toVersionResolved==null) : "The toVersion ["+toVersion+"] must exist in version network.";

		return pullVersionsForNode(forNode, fromVersionResolved, toVersionResolved);
	}
	


	@Override
	public List<ChainedVersionData> pullVersionsForNode(Addressable forNode,
			ChainedVersionData fromVersion, ChainedVersionData toVersion) 
	{

		// Checks the node's version list before walking it, when the manager's debug mode allows.
		manager.validateVersionListIfDebugEnabled(Nx.reference(forNode));

		assert !(fromVersion == null) : ("The fromVersion must not be null.");
		assert !(toVersion == null) : ("The toVersion must not be null.");

		ChainedVersionData assertedToVersion = toVersion;

		// A current version is a marker rather than a stored version, so it is replaced by the
		// node's latest stored version before collecting.
		if (toVersion instanceof CurrentVersionData) {
			assertedToVersion = manager.getLatestVersionInVersionList(forNode);
		}

		List<ChainedVersionData> result = new LinkedList<ChainedVersionData>();
		// The manager fills result with the chain between the two versions; a new LinkedList is
		// returned on each call.
		manager.collectVersions(assertedToVersion, fromVersion, result);

		return result;
	}

	@Override
	public ChainedVersionData getLatestVersionForNode(Addressable node) 
	{
		return manager.getLatestVersionInVersionList(node);
	}

	/**
	 * Runs the statement on the decorated network and hands the UndoableVersion it yields to the
	 * manager, which stores it as the node's latest version; the stored chained version is what
	 * the caller gets back.
	 */
	private ChainedVersionData processStatement(ModifyingStatement statement) {
		UndoableVersion result = (UndoableVersion) Nx.execute()
				.statement((AbstractNetworkStatement) statement).inNetwork(decoratedNetwork);

		return manager.storeAsLatestVersion(result);
	}

	private <GPResult> GPResult processStatement(
			RetrievingStatement<GPResult> statement) {
		return decoratedNetwork.processStatement(statement);
	}


	@Override
	public <GPResult, GPNetwork extends Network> GPResult processStatement(
			AbstractNetworkStatement<GPResult, GPNetwork> statement) {

		// Checked first so the wrapped statement reaches the decorated network without any version
		// being stored, even if the wrapper would also match a later branch.
		if (statement instanceof CommitNoVersionStatement) {
			
			return (GPResult) decoratedNetwork.processStatement(((CommitNoVersionStatement)statement).getStatement());

		}
		
		// Marked modifying statements are translated into persistence form so that executing them
		// yields an undoable version that can be recorded.
		if (statement instanceof IsModifiying) {
			ModifyingStatement modifiyingStatement = NxPersistenceExt
					.translateIntoModifiyingStatement(statement, decoratedNetwork);
			
			return (GPResult) processStatement(modifiyingStatement);
		}

		 // Retrieving statements are translated only when the persistence layer reports that it
		 // can; others fall through to the later checks.
		 if (statement instanceof IsRetrieving
		 && NxPersistenceExt.isTranslatable(statement)) {
		 RetrievingStatement<GPResult> retrievingStatement = NxPersistenceExt
		 .translateIntoRetrievingStatement(statement,decoratedNetwork);
		 return processStatement(retrievingStatement);
		 } 
		
		
		// Statements already in persistence form are routed without translation.
		if (statement instanceof ModifyingStatement) {			
			return (GPResult) processStatement((ModifyingStatement) statement);
		}

		if (statement instanceof RetrievingStatement) {
			return processStatement((RetrievingStatement<GPResult>) statement);
		}
		
		// Anything not matched above runs on the decorated network without a version.
		return decoratedNetwork.processStatement(statement);
	}

	/**
	 * This method returns a list of versions which need to be undone, in order
	 * to undo a version. These versions must be undone in order to keep the
	 * network consistent.
	 * 
	 * Example:
	 * 
	 * 
	 * Versions: 0[id0] <----- 1[id1] <------ 2[id2] <-------- 3[id3] <------- 4[id4]
	 * 
	 * If you want to undo version 3, you must also undo 4. 
	 * 
	 * You may reapply any of these versions to the network in order to undo the
	 * network modification.
	 * 
	 * @param version
	 */
	private List<ChainedVersionData> getVersionsWhichNeedToBeUndone(
			ChainedVersionData version) {
		// The chain runs from the given version up to the latest stored version of its hook; if
		// the hook has no versions the state check fails.
		ChainedVersionData toVersion = getLatestVersionForNode(version
				.getHook());
		Preconditions.checkState(
				toVersion != null,
				"Version cannot be undone as there is no version specified for node [%s]",
				version.getHook());
		return pullVersionsForNode(
				version.getHook(), version, toVersion);
	}

	/**
	 * Checks whether the passed in version can be undone. Of course the version
	 * itself might be undoable, but perhaps there are following versions which 
	 * do no longer allow to be undone (as they heavily depend on this version).
	 * 
	 * @param versionParam
	 */
	@Override
	public ValidationMessage undoPossible(Version<?> versionParam) {
		Preconditions.checkArgument(versionParam instanceof ChainedVersion,
				"Version to undo must implement ManagedVersion and not be of type [%s]",
				versionParam.getClass());
		ChainedVersionData toUndo = (ChainedVersionData) versionParam;

		// Every version from toUndo up to the node's latest is trial-undone, because a later
		// version may depend on changes made by toUndo.
		List<ChainedVersionData> versionsToUndo = pullVersionsForNode(
				toUndo.getHook(), toUndo, getLatestVersionForNode(toUndo
						.getHook()));

		// undo temporarily, so each undo statement is checked on the network
		// as it would be after undoing the versions before
		List<ChainedVersionData> temporarilyUndone = new ArrayList<ChainedVersionData>();
		for (ChainedVersionData versionToUndo : versionsToUndo) {
			ValidationMessage check = versionToUndo.getUndoStatement()
					.isPossible(decoratedNetwork);
			// Example: with versions a, b, c where c's undo is impossible, a and b are already
			// undone, so both are redone here and the network ends as it started before c's
			// message is returned.
			if (ValidationMessages.isImpossible(check)) {
				// restore the versions undone so far
				for (ChainedVersionData versionToRestore : MxroGWTUtils.flip(temporarilyUndone)) {
					decoratedNetwork.processStatement((AbstractNetworkStatement) versionToRestore.getDoStatement());
				}
				return check;
			}
			// Sent to the decorated network so the trial undo stores no version; the next check
			// then sees the network as it would be after this undo.
			decoratedNetwork.processStatement((AbstractNetworkStatement) versionToUndo.getUndoStatement());
			temporarilyUndone.add(versionToUndo);
		}

		// reapply redo statement
		List<ChainedVersionData> versionsToRedo = MxroGWTUtils
				.flip(versionsToUndo);
		// Once all checks pass, every trial undo is redone, so the call leaves the network's
		// content as it found it; the assert expects each do statement to be possible again.
		for (ChainedVersionData versionToRedo : versionsToRedo) {
			assert !ValidationMessages.isImpossible(versionToRedo
					.getDoStatement().isPossible(decoratedNetwork)) : "Version which was temporarily undone to check undoPossible could not be reapplied.";
			decoratedNetwork.processStatement((AbstractNetworkStatement) versionToRedo.getDoStatement());
		}

		return ValidationMessages.possible();
	}

	/**
	 * Sends do statements through this network's own processStatement rather than the decorated
	 * network, so the versioning dispatch handles them; used to roll back a partly finished undo.
	 */
	private void applyVersions(List<ChainedVersionData> versionsToApply) {
		for (ChainedVersionData v : versionsToApply) {
			final Version<?> reapplyResult = processStatement(v.getDoStatement());
			assert !(reapplyResult==null);
		}

	}

	@Override
	public boolean removeVersion(Version<?> versionParam) {

		assert !(!(versionParam instanceof ChainedVersion));

		ChainedVersion version = (ChainedVersion) versionParam;

		// Reference to the hook's version list node in the version store.
		Reference<?> versionsNode = manager.assertVersionList(version
				.getHook());

		List<String> allVersions = (List) Nx.getChildrenReferences().ofNode(
				versionsNode).in(this.versions.getNetwork());

		List<String> removedVersions = new ArrayList<String>(5);
		boolean found = false;
		// Iterates over a copy so that removing a child from the list node cannot disturb the
		// loop; the break means only the first child equal to the version is removed.
		for (final String childUri : new ArrayList<String>(allVersions)) 
		{

			Object dereferencedChild = Nx.dereference(Nx.<Object> reference(childUri))
					.in(this.versions.getNetwork());

			if (dereferencedChild.equals(version)) 
			{

				final Addressable addressableChild;

				// The object handed to remove must be addressable: a stored addressable object is
				// used as it is, a stored reference is rejected, and any other object is given the
				// child's URI as its identity.
				if (NxExt.isAddressable(dereferencedChild)) {
				
					if (NxExt.isNotReference(dereferencedChild))
					{
					
						addressableChild = (Addressable) dereferencedChild;
					}
					else
					{
						throw new IllegalStateException("Version should not be reference "+dereferencedChild);
					
					}
				} 
				else {
					addressableChild = NxExt.identify(dereferencedChild).with(childUri);
				}
				// remove present version
				Nx.remove(addressableChild).from(versionsNode)
						.in(this.versions.getNetwork());

				removedVersions.add(childUri);
				found = true;
				break;
			}

		}

		if (!found)
			return false;

		// lastVersion tracks the chained version met just before each child in allVersions,
		// starting from the node's initial version; any child whose previous version is the
		// removed one is pointed at it.
		ChainedVersionData lastVersion = NxVersions
				.initialVersion(version.getHook());

		for (String child : allVersions) {
			final Object childVersion = Nx.dereference(
					Nx.<Object> reference(child)).in(
					this.versions.getNetwork());
			if (childVersion instanceof ChainedVersion) {

				final ChainedVersionData childVersionResolved = (ChainedVersionData) childVersion;
				
				if (removedVersions.contains(childVersionResolved
						.getPreviousVersion().getURI())
					){
					childVersionResolved.previousVersion = Nx
							.reference(lastVersion);
				}
				lastVersion = childVersionResolved;
			}
		}

		return true;

	}


	@Override
	public ValidationMessage undoVersion(Version<?> versionParam) {

		ChainedVersionData version = (ChainedVersionData) versionParam;

		final Reference<?> hookNode = Nx.<Object> reference(version
				.getDoStatement().getHook());

		manager
				.validateVersionListIfDebugEnabled(hookNode);

		// Checked as a whole first; undoPossible leaves the network unchanged, and an impossible
		// result fails the precondition with the undo statement's message before anything is
		// undone.
		ValidationMessage check = undoPossible(version);
		Preconditions.checkArgument(!ValidationMessages.isImpossible(check),
				"Undo statement cannot be applied on network for version [%s]. "
						+ check.asMessage(version.getUndoStatement()),
				versionParam);

		List<ChainedVersionData> toUndoList = getVersionsWhichNeedToBeUndone(version);


		List<ChainedVersionData> undone = new ArrayList<ChainedVersionData>(toUndoList.size());
		
		Reference<?> versionNodeList = manager.assertVersionList(version.getHook());

		// Child count before undoing; the final assert expects exactly one list entry to disappear
		// for each undone version.
		int sizeBeforeUndo = ((List) Nx.getChildrenReferences().ofNode(versionNodeList).in(this.versions.getNetwork())).size();
		
		for (ChainedVersionData toUndo : toUndoList) 
		{

			// Rechecked for each version on the network as the earlier undos left it; undoPossible
			// trial-runs this version and those after it up to the current latest, then restores
			// them.
			final ValidationMessage undoPossible = undoPossible(toUndo);
			if (ValidationMessages.isImpossible(undoPossible)) 
			{

				// Rollback: the list is reversed so the most recently undone version is reapplied
				// first.
				Collections.reverse(undone);
				applyVersions(undone);
				manager.validateVersionListIfDebugEnabled(hookNode);
				return undoPossible;
			}

			// The undo runs on the decorated network directly, so it records no new version.
			final Version<?> undoResult = (Version) decoratedNetwork
					.processStatement((AbstractNetworkStatement) toUndo.getUndoStatement());

			if (undoResult == null) {
				// TODO: validate if this case can ever be caught
				Collections.reverse(undone);
				applyVersions(undone);

				return ValidationMessages
						.unclassified("Application of version on network resulted <null> for version ["
								+ toUndo + "]");
			}

			undone.add(toUndo);
			
			// Each undone version is deleted from the node's version list as the loop goes,
			// keeping the list in step with the network.
			Version<?> removeVersionResult = Nx.remove(Nx.<Object> reference(toUndo)).from(versionNodeList).in(this.versions.getNetwork());

			assert !(removeVersionResult==null);
			
		}

		assert !(undone.size()!=toUndoList.size());
		
		List<String> after = (List) Nx.getChildrenReferences().ofNode(versionNodeList).in(this.versions.getNetwork());
		
		// Example: with 5 list entries before the loop and 2 versions undone, exactly 3 entries
		// must remain.
		assert !((sizeBeforeUndo-undone.size())!=after.size());

		manager
				.validateVersionListIfDebugEnabled(hookNode);

		return ValidationMessages.possible();
	}

	/**
	 * Adds a version as the latest version of the node. The node must already
	 * be defined in the decorated network.
	 */
	@Override
	public void appendVersion(Addressable node, ChainedVersion version) {
		// The node must be identifiable in the decorated network; the version is then only
		// recorded by the manager as the latest, and its do statement is not executed here.
		Addressable assertedNode = NxExt.identify(node).inNetwork(decoratedNetwork);

		Preconditions.checkArgument(assertedNode != null, "Node ["
				+ node
				+ "] for version not defined in network. Always add nodes to network first before specifiying verisons.");

		manager.storeAsLatestVersion(version);
	}

	@Override
	public boolean hasVersions(Addressable node) {
		// Answers from the version store through the manager, without consulting the decorated
		// network.
		return manager.hasVersionList(node);
	}

}
