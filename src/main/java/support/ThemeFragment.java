package support;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.theme.R;
import app.theme.heart.shaped.embroidery.crystalbluedew.kUcueCgApActivity;
import app.theme.heart.shaped.embroidery.crystalbluedew.tujVyaService;
import app.widget.support.AppUtils;

/** The Beautify page: the theme's preview, its title, and the apply and wallpaper buttons. */
public class ThemeFragment extends Fragment {
	private TextView mTitle;
	private Button mApply;
	private String mTitleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.theme_fragment, container, false);
		if (savedInstanceState != null) {
			mTitleText = savedInstanceState.getString("title");
		}
		mTitle = v.findViewById(R.id.theme_title);
		mApply = v.findViewById(R.id.apply_button);
		mApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.asMainActivity(getActivity()).applyTheme();
			}
		});
		v.findViewById(R.id.wallpaper_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(getActivity(), tujVyaService.class));
				getActivity().startActivityForResult(i, 111);
			}
		});
		showTexts();
		return v;
	}

	/** Keeps the title; support-v4 r7 can save a page hidden from the user only with state of its own. */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", mTitleText);
	}

	/** Shows the title and the button text the home-settings answer gave; pkg may be null. */
	public void update(String pkg, String title) {
		Logger.d("ThemeFragment", "update pkg:" + pkg);
		mTitleText = title;
		showTexts();
	}

	private void showTexts() {
		if (mTitle == null || getActivity() == null) {
			return;
		}
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitle.setText(mTitleText);
		}
		String button = kUcueCgApActivity.getButtonText(AppUtils.asMainActivity(getActivity()));
		if (!TextUtils.isEmpty(button)) {
			mApply.setText(button);
		}
	}
}
