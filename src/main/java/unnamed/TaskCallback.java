/*
 * Callback with one method, onDone, taking no arguments and returning nothing.
 */
package unnamed;

public interface TaskCallback {

	void onDone();
	
}
