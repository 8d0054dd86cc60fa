/*
 * Callback for a control that has an on/off state and a separate action.
 */
package unnamed;

public interface ToggleActionListener {

	void onToggle(boolean status);
	void onAction();
}
