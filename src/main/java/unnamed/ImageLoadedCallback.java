package unnamed;

/**
 * Receives the ChatMessage of a row when one of CallListAdapter's item listeners fires.
 */
public abstract interface ImageLoadedCallback
{
	public abstract void onItemSelected(ChatMessage item);
}
