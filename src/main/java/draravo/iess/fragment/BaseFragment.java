package draravo.iess.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import draravo.iess.R;
import draravo.iess.helper.AppHelper;
import draravo.iess.util.ViewUtils;

/**
 * Base class for fragments, it contains the basic header methods shared by
 * the fragments that extend it.
 */
public class BaseFragment extends Fragment {

	/**
	 * Null until onActivityCreated runs, so subclasses must not read it from onCreateView.
	 */
	public FragmentActivity mActivity;

	/**
	 * This method will be called after onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
	}

	/**
	 * Set the title view in it's parent view.
	 * 
	 * @param rootView
	 * @param title
	 */
	protected void setHeaderTitle(View rootView, CharSequence title) {
		// The root view must contain a TextView with id header_title; the cast and setText leave
		// no fallback if it is absent.
		TextView headerTv = (TextView) rootView.findViewById(R.id.header_title);
		headerTv.setText(title);
	}

	/**
	 * use the default back button as the left button, the view must have a
	 * view with the id header_back_btn.
	 * 
	 * 设置顶部导航 左侧关闭的按钮
	 * 
	 * @param rootView
	 */
	protected void setHeaderBackBtn(View rootView) {
		// Besides being shown, the button pops the back stack through onBackClick, which
		// subclasses in this package may override.
		ImageButton imageButton = (ImageButton) rootView
				.findViewById(R.id.header_back_btn);
		ViewUtils.visible(imageButton);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
	}

	protected void setHeaderRightBtn(View rootView,
			Drawable rightDrawable) {
		// The right button is cast to TextView in both overloads, so the layout's header_right_btn
		// must be a TextView or a subclass of it.
		TextView imageButton = (TextView) rootView
				.findViewById(R.id.header_right_btn);
		ViewUtils.visible(imageButton);
		imageButton.setBackgroundDrawable(rightDrawable);
	}
	protected void setHeaderRightBtn(View rootView,
									 CharSequence rightText) {
		TextView imageButton = (TextView) rootView
				.findViewById(R.id.header_right_btn);
		ViewUtils.visible(imageButton);
		imageButton.setText(rightText);
	}

	/**
	 * It will be called when the planned back button has been clicked.
	 */
	void onBackClick() {
		// Pops synchronously, so the previous fragment is back on screen before this call returns.
		FragmentManager mFragmentManager = getFragmentManager();
		mFragmentManager.popBackStackImmediate();
	}

	protected AppHelper getAppHelper() {
		return AppHelper.getInstance();
	}

}
