/*
 * Forwards a sent-image row's event to CallListAdapter.listener, which must be non-null by then
 * because it is not checked.
 */
package unnamed;

final class ImageItemListener implements ItemEventListener

{

    final CallListAdapter adapter;



    ImageItemListener(CallListAdapter adapter)

    {

      this.adapter = adapter;

    }



    @Override
    public final void onItemEvent(MessageRec item)

    {

      this.adapter.listener.onItemSelected(item);

    }

  }
