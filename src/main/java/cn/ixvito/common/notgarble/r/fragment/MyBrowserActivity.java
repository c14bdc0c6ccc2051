package cn.ixvito.common.notgarble.r.fragment;

/**
 * The in-app browser a message's page opens in.
 */
public class MyBrowserActivity extends BrowserBaseActivity {
}
