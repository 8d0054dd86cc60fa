/*
 * Receives the index, 0 to 2, of the item picked in ShareChoiceDialog.
 */
package unnamed;

public interface ChoiceListener {
	void onChoiceSelected(int value);
}
