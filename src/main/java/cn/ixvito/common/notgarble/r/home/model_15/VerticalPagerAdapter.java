package cn.ixvito.common.notgarble.r.home.model_15;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;

import java.util.List;

/**
 * Pages of home screen 15's vertical pager: one picture a page from the server's list (a tap opens
 * the entry's link in the web page screen), or, when the server had none, one page with the bundled
 * picture.
 */
public class VerticalPagerAdapter extends PagerAdapter {
	private final List<CarHomePage> carHomePages;
	private final Context context;
	private final boolean hasData;
	/** The screen's handler (message 1 shows the page arrow). */
	final Handler handler;

	public VerticalPagerAdapter(List<CarHomePage> carHomePages, Context context, boolean hasData, Handler handler) {
		this.carHomePages = carHomePages;
		this.context = context;
		// A null list counts as no data, so getCount and instantiateItem never read it.
		this.hasData = hasData && carHomePages != null;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Without data there is exactly one page, the bundled picture from the layout.
		return hasData ? carHomePages.size() : 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BImageView image = (BImageView) LayoutInflater.from(context).inflate(R.layout.vertical_page, container, false);
		// The bundled page has no link, so it gets no click listener.
		if (hasData) {
			final CarHomePage page = carHomePages.get(position);
			image.setURL(page.url);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// page is captured per view, so each picture opens its own entry.
					page.openWebView(context);
				}
			});
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page's key.
		return view == object;
	}
}
