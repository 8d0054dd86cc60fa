/*
 * Makes Observable.setChanged public so outside callers can flag a change before notifying
 * observers.
 */
package unnamed;

import java.util.Observable;

public final class ChangeNotifier extends Observable {
    @Override
    public final void setChanged() {
        super.setChanged();
    }
}
