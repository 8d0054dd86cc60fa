package unnamed;

/**
 * Receives the MessageRec of a row when one of CallListAdapter's item listeners fires.
 */
public abstract interface ImageLoadedCallback
{
	public abstract void onItemSelected(MessageRec item);
}
