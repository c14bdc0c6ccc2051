/*
 * Loads a bundled XML layout description into a Version tree and maps each layout or module code
 * named in it to an Activity class, which callers load by name with Class.forName. The asset is
 * model_en.xml when the default locale language is "en", and model.xml otherwise. The constructor
 * first builds the lookup tables from string resources and then parses, because the parse itself
 * resolves class names for top-level home icons and for some user-defined entries. Afterwards the
 * public getters read the shared version field together with those tables. Any exception during
 * construction is printed and swallowed, and version stays null if the parse did not finish.
 */
package cn.ixvito.common.notgarble.r.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ixvito.common.notgarble.unr.bean.Center;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.HomePage;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;
import cn.ixvito.common.notgarble.unr.bean.NotifyBean;
import cn.ixvito.common.notgarble.unr.bean.Relation;
import cn.ixvito.common.notgarble.unr.bean.Title;
import cn.ixvito.common.notgarble.unr.bean.UserDefined;
import cn.ixvito.common.notgarble.unr.bean.Version;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.log.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelBiz {
	private HashMap<String, String> homeMap;
	private HashMap<String, String> centerMap;
	private HashMap<String, String> moreMap;
	/**
	 * Lookup by section key (HOME_PAGE or CENTER), then by module code, then by layout name,
	 * giving a class-name string. A module that has only one screen stores it under the
	 * empty-string layout key. For example, code "modulepiclist" with layout "layoutpiclist2"
	 * resolves through the entry built in getHomePageMap.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> modelMap;
	/**
	 * Keyed by a list screen's class-name string rather than by a layout name, so getDetail can
	 * look up a HomeIcon.className directly.
	 */
	private HashMap<String, String> detailMap;
	/**
	 * Assigned only at the end of parserModel, after parserVersion returns. The getters below all
	 * dereference it.
	 */
	public Version version;
	private Context context;
	private String packageName;
	/**
	 * homeIcon, centerIcon and userDefined hold the element currently being built while parsing.
	 * Each is created on its START_TAG and added to its list on the matching END_TAG.
	 */
	private HomeIcon homeIcon;
	private CenterIcon centerIcon;
	private UserDefined userDefined;
	private static final String TAG = ModelBiz.class.getSimpleName();
	/**
	 * HOME_PAGE and CENTER are the two outer keys of modelMap.
	 */
	private final String HOME_PAGE = "homePage";
	private final String CENTER = "center";

	/**
	 * All parsing happens synchronously here. When the constructor returns, the maps exist (unless
	 * building them threw) and version may still be null.
	 */
	public ModelBiz(Context context) {
		parserModel(context);
	}

	/**
	 * Builds the CENTER section of modelMap. Most entries sit under the "" layout key, so a center
	 * icon with an empty layout reaches them.
	 */
	private HashMap<String, HashMap<String, String>> getCenterMap(
			Context context) {
		HashMap<String, HashMap<String, String>> model = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> module;
		// 我的收藏
		module = new HashMap<String, String>();
		module.put("",
				context.getString(2131165242));
		model.put("modulecentercollection", module);

		// 资料上传
		module = new HashMap<String, String>();
		// The map created here also receives a second layout key just below. That gives
		// "modulecentermaterial" two screens, chosen by the icon's layout value.
		module.put("modulecentermaterial_common",
				context.getString(2131165246));
		model.put("modulecentermaterial", module);

		// 资料上传：租车用户
		module.put("modulecentermaterial_car",
				context.getString(2131165245));
		model.put("modulecentermaterial", module);

		// 账户管理
		module = new HashMap<String, String>();
		module.put("",
				context.getString(2131165248));
		model.put("modulecenteraccount", module);

		// 我的咨询
		module = new HashMap<String, String>();
		module.put("",
				context.getString(2131165249));
		model.put("modulecenterreplyconsult", module);

		// 消息
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165243));
		model.put("message", module);

		// 分享
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165244));
		model.put("share", module);

		// 绑定账号
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165247));
		model.put("bindAccount", module);
		
		// 提问:论坛
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165255));
		model.put("modulecenterbbs", module);
		
		// 我的预约试驾
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165263));
		model.put("moduledrivecarreserve", module);
		
		// 中心秀时间
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165264));
		model.put("modulecentershowtime", module);
		
		//表单1
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165267));
		model.put("modulecentermyform1", module);
		
		//表单2
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165268));
		model.put("modulecentermyform2", module);
		
		//表单3
		module = new HashMap<String, String>();
		module.put("", context.getString(2131165269));
		model.put("modulecentermyform3", module);
		
		return model;

	}

	/**
	 * Builds the HOME_PAGE section. Modules with several looks (picture list, info list, rich
	 * list, product center, map, rich text) are keyed by layout name. All the others sit under "".
	 */
	private HashMap<String, HashMap<String, String>> getHomePageMap(
			Context context) {
		HashMap<String, HashMap<String, String>> model = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> layout;
		// 各种列表
		// 图片列表
		layout = new HashMap<String, String>();
		layout.put("layoutpiclist1",context.getString(2131165220));
		layout.put("layoutpiclist2",context.getString(2131165221));
		layout.put("layoutpiclist3",context.getString(2131165222));
		layout.put("layoutpiclist4",context.getString(2131165223));
		layout.put("layoutpiclist5",context.getString(2131165224));
		model.put("modulepiclist", layout);
		// 信息列表
		layout = new HashMap<String, String>();
		layout.put("layoutinfolist1", context.getString(2131165225));
		layout.put("layoutinfolist2", context.getString(2131165226));
		layout.put("layoutinfolist3", context.getString(2131165227));
		layout.put("layoutinfolist4", context.getString(2131165228));
		model.put("moduleinfolist", layout);
		// 地图
		layout = new HashMap<String, String>();
		layout.put("map_1", context.getString(2131165240));
		model.put("map", layout);
		// 服务支持
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165241));
		model.put("modulesupport", layout);
		// 关于系统
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165239));
		model.put("moduleabout", layout);
		// 检查升级
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165239));
		model.put("moduleupgrade", layout);
		// 专家对话
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165256));
		model.put("moduleexpertdialog", layout);
		// 论坛
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165257));
		model.put("modulebbs", layout);
		// 全景
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165258));
		model.put("modulepanorama", layout);
		// 有奖调查
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165260));
		model.put("modulecanon", layout);
		// 中心公告
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165261));
		model.put("modulecenternotification", layout);
		// 富文本
		layout = new HashMap<String, String>();
		layout.put("layoutrichtext1",context.getString(2131165262));
		model.put("modulerichtext", layout);
		// 富文本列表
		layout = new HashMap<String, String>();
		layout.put("layoutrichlist1", context.getString(2131165233));
		layout.put("layoutrichlist2", context.getString(2131165234));
		layout.put("layoutrichlist3", context.getString(2131165235));
		layout.put("layoutrichlist4", context.getString(2131165236));
		model.put("modulerichlist", layout);
		// 秀时间
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165259));
		model.put("moduleshowtime", layout);
		// 产品特色
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165265));
		model.put("moduleproductfeature", layout);
		// 表单
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165266));
		model.put("modulecustomform", layout);
		// 商城
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165270));
		model.put("modulemobilemall", layout);
		
		//图片流
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165271));
		model.put("modulepictureflow", layout);
		
		//周边
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165272));
		model.put("modulearound", layout);
		
		//产品中心
		layout = new HashMap<String, String>();
		layout.put("layoutproductcenter1", context.getString(2131165273));
		layout.put("layoutproductcenter2", context.getString(2131165274));
		model.put("moduleproductcenter", layout);
		
		// 视频集合
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165275));
		model.put("modulevideogroup", layout);

		// 视频
		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165276));
		model.put("modulevideo", layout);

		layout = new HashMap<String, String>();
		layout.put("", context.getString(2131165277));
		model.put("moduleHlink", layout);

		return model;
	}


	/**
	 * Fills the flat lookup tables. homeMap maps a homepage layout to its main screen, centerMap a
	 * center layout, and moreMap a more-screen layout. detailMap maps a list screen's class name
	 * to its detail screen.
	 */
	private void initHomePageAndCenter(Context context){
		homeMap = new HashMap<String, String>();
		// 首页：布局名 -> Activity 类名
		homeMap.put("layouthomepage1",context.getString(2131165184));
		homeMap.put("layouthomepage2",context.getString(2131165185));
		homeMap.put("layouthomepage3",context.getString(2131165186));
		homeMap.put("layouthomepage4",context.getString(2131165187));
		homeMap.put("layouthomepage5",context.getString(2131165188));
		homeMap.put("layouthomepage6",context.getString(2131165189));
		homeMap.put("layouthomepage7",context.getString(2131165190));
		homeMap.put("layouthomepage8",context.getString(2131165191));
		homeMap.put("layouthomepage9",context.getString(2131165192));
		homeMap.put("layouthomepage10",context.getString(2131165193));
		homeMap.put("layouthomepage11",context.getString(2131165194));
		homeMap.put("layouthomepage12",context.getString(2131165195));
		homeMap.put("layouthomepage13",context.getString(2131165196));
		homeMap.put("layouthomepage14",context.getString(2131165197));
		homeMap.put("layouthomepage15",context.getString(2131165198));
		homeMap.put("layouthomepage16",context.getString(2131165199));
		homeMap.put("layouthomepage17",context.getString(2131165200));
		homeMap.put("layouthomepage18",context.getString(2131165201));
		homeMap.put("layouthomepage19",context.getString(2131165202));
		homeMap.put("layouthomepage20",context.getString(2131165203));
		homeMap.put("layouthomepage21",context.getString(2131165204));
		homeMap.put("layouthomepage22",context.getString(2131165205));
		homeMap.put("layouthomepage23",context.getString(2131165206));
		homeMap.put("layouthomepage24",context.getString(2131165207));
		homeMap.put("layouthomepage26",context.getString(2131165209));
		homeMap.put("layouthomepage25",context.getString(2131165208));
		homeMap.put("layouthomepage27",context.getString(2131165210));
		homeMap.put("layouthomepage28",context.getString(2131165211));
		homeMap.put("layouthomepage29",context.getString(2131165212));
		homeMap.put("layouthomepage30",context.getString(2131165213));
		homeMap.put("layouthomepage31",context.getString(2131165214));
		homeMap.put("layouthomepage32",context.getString(2131165215));
		homeMap.put("layouthomepage33",context.getString(2131165216));
		homeMap.put("layouthomepage34",context.getString(2131165217));
		homeMap.put("layouthomepage35",context.getString(2131165218));
		homeMap.put("layouthomepage36",context.getString(2131165219));
		// 个人中心

		centerMap = new HashMap<String, String>();

		// 竖列
		centerMap.put("layoutcenter1",context.getString(2131165250));
		// 表格
		centerMap.put("layoutcenter2",context.getString(2131165251));

		// 更多
		moreMap = new HashMap<String, String>();

		// 无底图
		moreMap.put("layoutmore1",context.getString(2131165237));
		// 有底图
		moreMap.put("layoutmore2",context.getString(2131165238));

		// 二级模块
		detailMap = new HashMap<String, String>();
		// 图片列表
		detailMap.put(context.getString(2131165220),context.getString(2131165253));
		// The keys reuse the same resources as the values of getHomePageMap, so a class name
		// resolved for a home icon during parsing can be found here.
		detailMap.put(context.getString(2131165221),context.getString(2131165253));
		detailMap.put(context.getString(2131165222),context.getString(2131165253));
		detailMap.put(context.getString(2131165223),context.getString(2131165254));
		// 信息列表
		detailMap.put(context.getString(2131165225),context.getString(2131165252));
		detailMap.put(context.getString(2131165226),context.getString(2131165252));
		detailMap.put(context.getString(2131165227),context.getString(2131165252));
		detailMap.put(context.getString(2131165228),context.getString(2131165252));

		detailMap.put(context.getString(2131165223),context.getString(2131165254));

		// 富文本列表
		detailMap.put(context.getString(2131165233),context.getString(2131165233));
		detailMap.put(context.getString(2131165235),context.getString(2131165235));
		detailMap.put(context.getString(2131165234),context.getString(2131165234));
		detailMap.put(context.getString(2131165236),context.getString(2131165236));
	
	}
	
	/**
	 * Builds the two-level tables that getHomePageClass, getCenterDetailClass,
	 * getHomePageDetailClass and getRelationClass read.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> initModelMap(Context context){
		HashMap<String, HashMap<String, HashMap<String, String>>> modelMap = new HashMap<String, HashMap<String, HashMap<String, String>>>();

		HashMap<String, HashMap<String, String>> homePageModelMap = getHomePageMap(context);
		HashMap<String, HashMap<String, String>> centerModelMap = getCenterMap(context);

		modelMap.put(HOME_PAGE, homePageModelMap);
		modelMap.put(CENTER, centerModelMap);
		return modelMap;
	}

	/**
	 * The order matters: modelMap must exist before parserVersion runs, because the parse calls
	 * getHomePageClass and getRelationClass. A missing asset, malformed XML, or a bad number
	 * attribute lands in the catch below.
	 */
	private void parserModel(Context context) {
		this.context = context;
		try {
			packageName = context.getPackageName();

			InputStream input = null;
			// 解析xml
			String str = Locale.getDefault().getLanguage();
			Logger.d(TAG, "The locale current language: "+str);
			// Only the exact language code "en" selects the English file. Every other language, or
			// none, uses model.xml.
			boolean isEnglish = "en".equals(str);
			if (isEnglish){
				input = context.getAssets().open("model_en.xml");
			}else {
				input = context.getAssets().open("model.xml");
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(input, "UTF-8");

			// Must run before parserVersion, as noted in the method comment above.
			modelMap = this.initModelMap(context);
			this.initHomePageAndCenter(context);
			version = parserVersion(parser);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks the pull-parser events once. group records whether module elements belong to the
	 * homepage (0) or the center (1). deep counts nested module elements inside the current
	 * homeicon.
	 */
	private Version parserVersion(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// 检测事件类型
		int event = parser.getEventType();

		Version version = new Version();
		// Starts at 0, so module elements seen before any center element are treated as homepage
		// modules.
		int group = 0;
		int deep = 0;
		// 一直解析到文档结束
		while (event != XmlPullParser.END_DOCUMENT) {

			// 获取解析器当前指向的元素的名字
			String tagName = parser.getName();

			// Worked example: for homeicon > module(code=modulepiclist) > module, the first module
			// start sees deep 0, fills homeIcon and resolves its class, then deep becomes 1. The
			// inner module start sees deep 1, becomes homeIcon.module, and deep becomes 2. The two
			// module end tags bring deep back to 0, and the homeicon end tag adds the icon.
			switch (event) {
			// 判断是否是XmlPullParser.START_TAG
			case XmlPullParser.START_TAG:
				if ("version".equals(tagName)) {
					version.name = parser.getAttributeValue(null, "name");
				}
				else if ("app-bg".equals(tagName)) {
					version.appBgModel = parser.getAttributeValue(null, "name");
				}else if ("homepage".equals(tagName)) {
					version.homePage = new HomePage();
					version.homePage.layout = parser
							.getAttributeValue(null, "layout");
					// parseInt throws NumberFormatException when maxCount is missing or not
					// numeric. That ends the whole parse through parserModel's catch.
					version.homePage.maxCount = Integer.parseInt(parser
							.getAttributeValue(null, "maxCount"));
					group = 0;
				} else if ("center".equals(tagName)) {
					version.center = new Center();
					version.center.layout = parser.getAttributeValue(null,
							"layout");
					group = 1;
				} else if ("more".equals(tagName)) {
					version.more = new ModelMore();
					version.more.name = parser.getAttributeValue(null, "name");
					version.more.layout = parser.getAttributeValue(null,
							"layout");

					version.more.bgcolor = parser.getAttributeValue(null,
							"bgcolor");
					version.more.fontcolor = parser.getAttributeValue(null,
							"fontcolor");
					version.more.fontdisplay = parser.getAttributeValue(null,
							"fontdisplay");
					version.more.micondisplay = parser.getAttributeValue(null,
							"micondisplay");
				} else if ("relation".equals(tagName)) {
					// Created with no attributes. A userDefined end tag adds into
					// version.relation, so a relation element has to come before any userDefined
					// element.
					version.relation = new Relation();

				}else if ("userDefined".equals(tagName)) {
					userDefined = new UserDefined();
					userDefined.name = parser.getAttributeValue(null, "name");
					userDefined.code = parser.getAttributeValue(null, "code");
					userDefined.param = parser.getAttributeValue(null, "param");
					userDefined.layout = parser.getAttributeValue(null,
							"layout");
					userDefined.title = parser.getAttributeValue(null, "title");
					// A missing layout becomes "" so the later lookup can reach a module's
					// single-screen "" entry.
					if (userDefined.layout == null) {
						userDefined.layout = "";
					}

					// A className is resolved only when code is set and layout is empty or absent.
					// With layout="" (or none) the lookup reaches the single-screen "" entry of that
					// module.
					if (!TextUtils.isEmpty(userDefined.code)) {
						if (TextUtils.isEmpty(userDefined.layout)) {
							Class<Activity> act = getRelationClass(userDefined);
							userDefined.className=act.getName();
						}
					}

				} else if ("logo-title".equals(tagName)) {
					version.logoTitle = new Title();
					version.logoTitle.name = parser.getAttributeValue(null,
							"name");
					version.logoTitle.pic_align = parser.getAttributeValue(
							null, "pic_align");
					version.logoTitle.font_align = parser.getAttributeValue(
							null, "font_align");

				} else if ("share-url".equals(tagName)) {
					version.shareUrl = parser.getAttributeValue(null, "name");
				} else if ("push-url".equals(tagName)) {
					version.pushUrl = parser.getAttributeValue(null, "name");
				} else if ("push-port".equals(tagName)) {
                    version.pushPort = parser.getAttributeValue(null, "name");
				} else if ("i18n-en".equals(tagName)) {
					version.I18nEn = parser.getAttributeValue(null, "name");
				} else if ("homeicon".equals(tagName)) {
					homeIcon = new HomeIcon();
					// Like maxCount, a missing or non-numeric index aborts the parse.
					homeIcon.index = Integer.parseInt(parser
							.getAttributeValue(null, "index"));
				} else if ("centericon".equals(tagName)) {
					centerIcon = new CenterIcon();
				} else if ("request-url".equals(tagName)) {
					version.hostUrl = parser.getAttributeValue(null, "name");
				} else if ("module".equals(tagName)) {
					// 首页图标：第一层 module 为图标本身，嵌套的 module 为其二级模块
					if (group == 0) {
						if (deep == 0) {
							homeIcon.param = parser.getAttributeValue(
									null, "param");
							homeIcon.code = parser.getAttributeValue(
									null, "code");
							homeIcon.layout = parser.getAttributeValue(
									null, "layout");
							homeIcon.title = parser.getAttributeValue(
									null, "title");
							homeIcon.bgcolor = parser.getAttributeValue(
									null, "bgcolor");
							homeIcon.fontcolor = parser
									.getAttributeValue(null, "fontcolor");
							homeIcon.fontdisplay = parser
									.getAttributeValue(null, "fontdisplay");
							homeIcon.micondisplay = parser
									.getAttributeValue(null, "micondisplay");

							// Resolved during parsing, so modelMap must already be built. The
							// stored name is the key getDetail uses in detailMap.
							Class<Activity> act = getHomePageClass(homeIcon);
							homeIcon.className=act.getName();
						} else {
							cn.ixvito.common.notgarble.unr.bean.Module module = new cn.ixvito.common.notgarble.unr.bean.Module();
							module.code = parser
									.getAttributeValue(null, "code");
							module.layout = parser.getAttributeValue(
									null, "layout");
							module.title = parser.getAttributeValue(
									null, "title");
							module.bgcolor = parser.getAttributeValue(
									null, "bgcolor");

							// Only the latest nested module is kept. A second nested module
							// overwrites the first.
							homeIcon.module = module;
						}
						deep++;

					} else if (group == 1) {
						centerIcon.param = parser.getAttributeValue(
								null, "param");
						centerIcon.code = parser.getAttributeValue(
								null, "code");
						centerIcon.layout = parser.getAttributeValue(
								null, "layout");
						centerIcon.title = parser.getAttributeValue(
								null, "title");
						String isM = parser.getAttributeValue(null,
								"isManager");
						// A missing or non-numeric isManager throws NumberFormatException and
						// aborts the parse.
						centerIcon.isManager = Integer.valueOf(isM);
					}
				}
				break;
			// 判断当前事件是否是标签元素结束事件
			case XmlPullParser.END_TAG:
				if ("homeicon".equals(tagName)) {
					// homeIcon is replaced on every homeicon start, so each list entry is a
					// separate object.
					version.homePage.homepage.add(homeIcon);

				} else if ("centericon".equals(tagName)) {
					version.center.center.add(centerIcon);
				} else if ("module".equals(tagName)) {
					deep--;

				}else if ("userDefined".equals(tagName)) {
					version.relation.userDefineds.add(userDefined);
					// Cleared so a later userDefined element cannot reuse this object.
					userDefined = null;

				}
				break;

			}

			event = parser.next(); // 进入下一个元素并触发相应事件
		}
		// Called once, after every icon and entry has been collected.
		version.sort();
		return version;
	}

	/**
	 * 二级模块
	 */
	public NotifyBean getActivityClassByParam(String param) {
		// Searches home icons first and then center icons, comparing param. The first match wins.
		// type is 1 for a home icon and 2 for a center icon, and the result is null when nothing
		// matches.
		NotifyBean nb=new NotifyBean();
		HomePage homepage = version.homePage;
		Center center = version.center;

		List<HomeIcon> homeIcons = homepage.homepage;
		for (HomeIcon homeIcon : homeIcons) {
			if (homeIcon.param.equals(param)) {
				Class<Activity> c = getHomePageClass(homeIcon);
				nb.clazz=c;
				nb.obj=homeIcon;
				nb.type=1;

				return nb;
			}
		}

		List<CenterIcon> centerIcons = center.center;
		for (CenterIcon centerIcon : centerIcons) {
			if (centerIcon.param.equals(param)) {
				Class<Activity> c = getCenterDetailClass(centerIcon);
				nb.clazz=c;
				nb.obj=centerIcon;
				nb.type=2;
				return nb;
			}

		}
		return null;
	}

	public int getAppBg() {
		// "tile" selects one drawable resource. Any other value, including null, selects the
		// other.
		if ("tile".equals(version.appBgModel)) {
			return 2130837507;
		}
		return 2130837506;
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getCenterClass() {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(centerMap.get(version.center.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getCenterDetailClass(CenterIcon icon) {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(modelMap
							.get(CENTER).get(icon.code).get(icon.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getDetail(String title) {
		List<HomeIcon> icons;

		try {
			if(StringUtils.isEmpty(title)){
				return null;
			}

			icons = version.homePage.homepage;
			for (int i = 0; i < icons.size(); i++) {
				HomeIcon icon = icons.get(i);
				if (title.equals(icon.param)) {
					String detailName = detailMap.get(icon.className);
					if (detailName == null) {
						return null;
					}
					Class<Activity> clazz = (Class<Activity>) Class
							.forName(detailName);
					return clazz;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getHomeActivity() {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(homeMap.get(version.homePage.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;

		}
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getHomePageClass(HomeIcon icon) {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(modelMap
							.get(HOME_PAGE).get(icon.code).get(icon.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getHomePageDetailClass(HomeIcon icon) {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(modelMap
							.get(HOME_PAGE).get(icon.code).get(icon.module.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getHostUrl() {
		return version.hostUrl;
	}
	@SuppressWarnings("unchecked")
	public int getImageId(String name) {
		int resId = -1;
		try {
			Class drawable = Class.forName(packageName + ".R$drawable");
			Object id = drawable.getField(name).get(drawable);
			resId = Integer.valueOf(id.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
	@SuppressWarnings("unchecked")
	public int getResourceId(String name, String type) {
		int resId = 0;
		resId = context.getResources().getIdentifier(name, type,
				context.getPackageName());
		return resId;
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getMore() {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(moreMap.get(version.more.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the icons from index maxCount-1 to the end. For example, with maxCount 5 and 8 icons
	 * it returns indices 4 through 7, which is four icons. A null list, or one no longer than
	 * maxCount-1, gives an empty list.
	 */
	public List<HomeIcon> getMoreList(List<HomeIcon> original) {
		int maxCount = version.homePage.maxCount;
		Logger.d(TAG, "maxCount="+maxCount);

		List<HomeIcon> moreList = new ArrayList<HomeIcon>();
		if (original!=null&&original.size() > maxCount - 1) {

			for (int i = maxCount - 1; i < original.size(); i++) {
				moreList.add(original.get(i));
			}
		}
		return moreList;
	}

	@SuppressWarnings("unchecked")
	public <T> Class<Activity> getRelationClass(UserDefined userDefined) {
		try {
			Class<Activity> clazz = (Class<Activity>) Class
					.forName(modelMap
							.get(HOME_PAGE).get(userDefined.code).get(userDefined.layout));
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}


	/** Class name of the module of the home icon titled title; null if none. */
	public String getHomePageClass(String title) {
		List<HomeIcon> icons = version.homePage.homepage;
		for (int i = 0; i < icons.size(); i++) {
			HomeIcon icon = icons.get(i);
			if (title != null && title.equals(icon.title)) {
				Class<Activity> clazz = getHomePageClass(icon);
				return clazz == null ? null : clazz.getName();
			}
		}
		return null;
	}

	/** A home banner answer (JSON) as its bean; null when it can't be read. */
	public cn.ixvito.common.notgarble.unr.bean.CarHomePageResult parseCarHomePageResult(String json) {
		try {
			return new com.google.gson.Gson().fromJson(json, cn.ixvito.common.notgarble.unr.bean.CarHomePageResult.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Whether a member is logged in; if not, opens the login screen from activity. */
	public boolean isLogin(Activity activity) {
		if (cn.ixvito.common.notgarble.r.application.ServiceApplication.getInstance().isLogin()) {
			return true;
		}
		activity.startActivity(new android.content.Intent(activity, cn.ixvito.common.notgarble.r.actvity.LoginActivity.class));
		return false;
	}

	/** The bundled banner picture a home screen shows when the server sends no banner. */
	public int getCarHomePic() {
		return cn.ixvito.common.notgarble.r.R.drawable.cache_banner;
	}
}
