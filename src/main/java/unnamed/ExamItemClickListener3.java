/*
 * On a debounced click, asks the ProfileManager singleton to authorize the fragment's member,
 * passing the member profile's id and the fragment's activity.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.member_view.ExamDataFragment;

public final class ExamItemClickListener3 extends DebouncingOnClickListener {
    final ExamDataFragment examDataFragment;

    public ExamItemClickListener3(ExamDataFragment examDataFragment) {
        this.examDataFragment = examDataFragment;
    }

    @Override
    public final void doClick(View view) {
        ProfileManager.getInstance().authorizeMember(ExamDataFragment.getMemberProfile(this.examDataFragment).id, examDataFragment.getActivity());
    }
}
