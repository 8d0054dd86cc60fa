/*
 * Attached to CallListAdapter's reply rows; forwards the row's record to the adapter's listener,
 * which must already be set.
 */
package unnamed;

final class ReplyItemListener implements ItemActionListener

{

    final CallListAdapter adapter;



    ReplyItemListener(CallListAdapter adapter)

    {

      this.adapter = adapter;

    }



    @Override
    public final void onItemAction(MessageRec item)

    {

      this.adapter.listener.onItemSelected(item);

    }

  }
