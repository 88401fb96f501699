package nx.versions.nodes.v01;

import nx.core.Addressable;
import nx.core.Nx;
import nx.core.nodes.v01.Reference;
import nx.persistence.ModifyingStatement;
import nx.versions.nodes.ChainedVersion;

/**
 * One version of a node: its number in the node's chain, the version before it and the statements
 * that make and reverse it. Equal to any Addressable with the same URI, as a reference is.
 */
public class ChainedVersionData implements ChainedVersion, Addressable {

	private final Addressable hook;
	private final int versionNumber;
	public Reference<?> previousVersion;
	private final String uri;
	private final ModifyingStatement doStatement;
	private final ModifyingStatement undoStatement;

	public ChainedVersionData(Addressable hook, int versionNumber,
			Reference<?> previousVersion, String uri,
			ModifyingStatement doStatement, ModifyingStatement undoStatement) {
		this.hook = hook;
		this.versionNumber = versionNumber;
		this.previousVersion = previousVersion;
		this.uri = uri;
		this.doStatement = doStatement;
		this.undoStatement = undoStatement;
	}

	@Override
	public Addressable getHook() {
		return hook;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public Reference<?> getPreviousVersion() {
		return previousVersion;
	}

	@Override
	public String getURI() {
		return uri;
	}

	@Override
	public ModifyingStatement getDoStatement() {
		return doStatement;
	}

	@Override
	public ModifyingStatement getUndoStatement() {
		return undoStatement;
	}

	@Override
	public boolean equals(Object o) {
		return Nx.reference(this).equals(o);
	}

	@Override
	public int hashCode() {
		return Nx.reference(this).hashCode();
	}

}
