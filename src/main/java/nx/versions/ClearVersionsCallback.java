/*
 * Receives the outcome of clearing versions: the number removed, or the error.
 */
package nx.versions;

public interface ClearVersionsCallback {
	
	void onSuccess(int noOfVersionsRemoved);

	void onFailure(Throwable error);

}
