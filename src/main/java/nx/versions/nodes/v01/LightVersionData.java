package nx.versions.nodes.v01;

import nx.core.nodes.v01.Reference;

/**
 * A version without its statements, referring to its hook.
 */
public class LightVersionData extends ChainedVersionData {

	public LightVersionData(Reference<?> hook, int versionNumber,
			Reference<?> previousVersion, String uri) {
		super(hook, versionNumber, previousVersion, uri, null, null);
	}

}
