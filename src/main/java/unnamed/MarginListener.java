/*
 * Callback taking four margins in left, top, right, bottom order.
 */
package unnamed;

public interface MarginListener {
    void onMarginsSet(int left, int top, int right, int bottom);
}
