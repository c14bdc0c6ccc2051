package cn.ixvito.common.notgarble.r.biz;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/** The logged-in user's account, as the home screens ask about it. */
public class DefaultService {
	private static final DefaultService INSTANCE = new DefaultService();

	public static DefaultService getInstance() {
		return INSTANCE;
	}

	/** A user is logged in and the account is special (an admin account, user state 1). */
	public boolean isLoginUserAccount_special() {
		ServiceApplication app = ServiceApplication.getInstance();
		// getInstance must not be null here. isAdmin is asked only when a user is logged in.
		return app.isLogin() && app.isAdmin();
	}
}
