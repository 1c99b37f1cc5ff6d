// Stand-in for the theme-store SDK's pages: a plain page that shows its tab's name.
package support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.R;

public class FragmentFactory {

	/** 101 is the Themes page, 102 the Icons page. */
	public static Fragment create(int type) {
		Fragment f = new PageFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView v = new TextView(getActivity());
			v.setGravity(Gravity.CENTER);
			v.setText(getArguments().getInt("type") == 102 ? R.string.icons : R.string.themes);
			return v;
		}

		/** support-v4 r7 can save a page hidden from the user only when it has state of its own. */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("type", getArguments().getInt("type"));
		}
	}
}
