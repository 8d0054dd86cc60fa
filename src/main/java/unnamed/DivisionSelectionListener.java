/*
 * Receives the chosen entry's id as text, or an empty string when the entry is unchecked.
 */
package unnamed;

public interface DivisionSelectionListener
{

    void onDivisionSelected(String s);
}
