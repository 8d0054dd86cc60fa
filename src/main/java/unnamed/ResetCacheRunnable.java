/*
 * Runnable that calls showLoadingDialog with null on the search member activity held by its
 * SearchMemberCallback owner.
 */
package unnamed;

final class ResetCacheRunnable implements Runnable
{
    final SearchMemberCallback owner;

    ResetCacheRunnable(final SearchMemberCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.activity.showLoadingDialog((String)null);
    }
}
