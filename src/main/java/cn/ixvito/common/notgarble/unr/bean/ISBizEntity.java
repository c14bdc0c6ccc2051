package cn.ixvito.common.notgarble.unr.bean;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * A business target a home icon's param_json names (JSON {"biz": "..."}), other than a page
 * address: it knows the screen that opens it.
 */
public abstract class ISBizEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The Intent that opens this target in context; special: the logged-in account is special. */
	protected abstract Intent toIntent(Context context, boolean special);

	/** The Intent that opens biz in context, or null when there is none. */
	public static Intent biz2Intent(ISBizEntity biz, Context context, boolean special) {
		// A null target gives a null Intent instead of throwing, so callers check the result
		// before starting it.
		return biz == null ? null : biz.toIntent(context, special);
	}
}
