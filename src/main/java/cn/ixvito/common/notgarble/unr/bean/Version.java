package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * Everything model.xml configures, as ModelBiz's parser fills it in.
 */
public class Version implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	/** app-bg name: "tile" or stretched */
	public String appBgModel;
	public HomePage homePage;
	public Center center;
	public ModelMore more;
	/** userDefined entries; empty until a relation element is read */
	public Relation relation = new Relation();
	public Title logoTitle;
	public String shareUrl;
	public String pushUrl;
	public String pushPort;
	/** "1": the app sends the device language to the backend */
	public String I18nEn;
	/** backend host (request-url) */
	public String hostUrl;
	public String adUrl;

	/**
	 * Puts the home icons in the order of their index attribute (icons with equal index keep
	 * their model.xml order) and gives each icon its short key codeHead ("A" + index).
	 */
	public void sort() {
		// Without a home page or its icons there is nothing to sort, and codeHead stays unset.
		if (homePage == null || homePage.homepage == null) {
			return;
		}
		// Collections.sort is stable, and that is what keeps model.xml order among equal indexes.
		Collections.sort(homePage.homepage, new Comparator<HomeIcon>() {
			@Override
			public int compare(HomeIcon lhs, HomeIcon rhs) {
				// Compares without subtracting, so large or negative indexes cannot overflow.
				return lhs.index < rhs.index ? -1 : (lhs.index == rhs.index ? 0 : 1);
			}
		});
		for (HomeIcon icon : homePage.homepage) {
			// Runs after the sort. An index of 3 gives "A3", and icons with equal indexes get the
			// same key.
			icon.codeHead = HomeIcon.CODE_HEAD_PREFIX + icon.index;
		}
	}
}
