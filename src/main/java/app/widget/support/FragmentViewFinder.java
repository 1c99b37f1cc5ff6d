package app.widget.support;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * View finder that uses fragments to find view.
 *
 */
public class FragmentViewFinder implements ViewFinder {

    final Fragment fragment;

    /**
     * Create new view finder.
     *
     * @param fragment fragment used to find view
     */
    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View findViewById(int id) {
    	// The fragment's view must exist; call hasView first, since a null view throws
    	// IllegalStateException.
    	if (fragment.getView() == null) {
            throw new IllegalStateException("Fragment does not have a view");
        }
        return fragment.getView().findViewById(id);
    }

    @Override
    public boolean hasView() {
        return fragment.getView() != null;
    }
}
