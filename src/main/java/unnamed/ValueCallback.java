/*
 * Callback interface delivering either a text value or a boolean flag.
 */
package unnamed;

public interface ValueCallback
{
    void onText(String value);

    void onFlag(boolean value);
}
