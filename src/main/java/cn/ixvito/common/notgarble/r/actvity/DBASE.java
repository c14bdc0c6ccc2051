package cn.ixvito.common.notgarble.r.actvity;

import net.tsz.afinal.FinalDb;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/** The app's local database of the member's own things (pictures taken for the homepage). */
final class DBASE {
	static final String NAME = "Personal_Media.db";

	private DBASE() {
	}

	static FinalDb db() {
		ServiceApplication app = ServiceApplication.getInstance();
		// The database lives in the cache directory, which the system may clear when storage runs
		// low.
		return FinalDb.create(app, app.getCacheDir().getAbsolutePath(), NAME);
	}

	static void save(Object entity) {
		db().save(entity);
	}
}
