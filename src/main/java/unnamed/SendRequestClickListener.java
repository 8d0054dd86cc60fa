/*
 * Forwards a debounced click to the fragment's onClickSendRequest, holding the view binding and
 * the fragment that were passed in. As a ButterKnife DebouncingOnClickListener, it drops clicks
 * that arrive in quick succession.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.member_view.GeneralDataFragment;
import com.gardatix.dho.doc.member_view.GeneralDataFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class SendRequestClickListener extends DebouncingOnClickListener {
    final GeneralDataFragment_ViewBinding binding;
    final GeneralDataFragment generalDataFragment;

    public SendRequestClickListener(GeneralDataFragment_ViewBinding binding, GeneralDataFragment generalDataFragment) {
        this.binding = binding;
        this.generalDataFragment = generalDataFragment;
    }

    @Override
    public final void doClick(View view) {
        this.generalDataFragment.onClickSendRequest();
    }
}
