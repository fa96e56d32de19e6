// Stand-in for Adflex's banner view (no ad service here): a plain visible view of a 320x50 dp banner.
package vn.adflex.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdsView extends View {

	public AdsView(Context context) {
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

	public void loadAds(AdsRequest request) { setVisibility(VISIBLE); }
}
