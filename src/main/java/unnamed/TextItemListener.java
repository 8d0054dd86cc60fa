/*
 * Attached to CallListAdapter's incoming image rows; forwards the row's record to the adapter's
 * listener, which must already be set.
 */
package unnamed;

final class TextItemListener implements ItemActionListener

{

    final CallListAdapter adapter;



    TextItemListener(CallListAdapter adapter)

    {

      this.adapter = adapter;

    }



    @Override
    public final void onItemAction(MessageRec item)

    {

      this.adapter.listener.onItemSelected(item);

    }

  }
