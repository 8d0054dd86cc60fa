/*
 * Attached to CallListAdapter's module 1 sent rows; it keeps the adapter and defines no methods.
 */
package unnamed;

final class DocumentItemListener implements DocumentActionListener

{

    final CallListAdapter adapter;



    DocumentItemListener(CallListAdapter adapter) {

      this.adapter = adapter;

    }

  }
