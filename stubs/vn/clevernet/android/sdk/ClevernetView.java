// Stand-in for Clevernet's banner view (no ad service here): a plain visible view of a 320x50 dp
// banner. Targeting values go to the ad server, which there is none of here.
package vn.clevernet.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ClevernetView extends View {

	public ClevernetView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public static void setAge(String age) {}

	public static void setGender(String gender) {}
}
