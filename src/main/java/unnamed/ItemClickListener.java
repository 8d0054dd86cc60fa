/*
 * Click callback that CallListAdapter hands to its two document row holders.
 */
package unnamed;

import android.view.View;

public abstract interface ItemClickListener
{
	public abstract void onItemClick(View view, MessageRec item, int i);
}
