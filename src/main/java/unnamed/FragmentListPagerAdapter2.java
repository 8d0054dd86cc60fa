/*
 * Pager adapter backed by a list of BaseFragment pages. A position indexes that list directly for
 * the page, its tag and its title.
 */
package unnamed;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;

import java.util.List;

public final class FragmentListPagerAdapter2 extends BaseFragmentPagerAdapter {
	public final List<BaseFragment> fragments;
	private final Resources resources;

	public FragmentListPagerAdapter2(FragmentManager manager, Resources resources, List<BaseFragment> fragments) {
		super(manager);
		this.resources = resources;
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return this.getFragment(position);
	}

	public final BaseFragment getFragment(int position) {
		return this.fragments.get(position);
	}

	@Override
	public final int getCount() {
		// A null list reports zero pages. The other lookups need a non-null list and an index
		// below its size.
		return this.fragments != null ? this.fragments.size() : 0;
	}

	@Override
	public final String getFragmentTag(int position) {
		return this.fragments.get(position).getFragmentTag();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return this.fragments.get(position).getTitle();
	}
}
