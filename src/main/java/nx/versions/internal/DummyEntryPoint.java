/*
 * Declares a public onModuleLoad method whose body does nothing.
 */
package nx.versions.internal;

public class DummyEntryPoint{

	public void onModuleLoad() {
	}

}
