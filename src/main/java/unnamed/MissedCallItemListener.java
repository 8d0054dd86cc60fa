/*
 * Attached to CallListAdapter's consultation rows; forwards the row's record to the adapter's
 * listener, which must already be set.
 */
package unnamed;

final class MissedCallItemListener implements ItemActionListener

{

    final CallListAdapter adapter;



    MissedCallItemListener(CallListAdapter adapter)

    {

      this.adapter = adapter;

    }



    @Override
    public final void onItemAction(MessageRec item)

    {

      this.adapter.listener.onItemSelected(item);

    }

  }
