/*
 * Holds an article response. code defaults to "200", msg defaults to the app's error_msg string,
 * and result carries the JsonCarCanonArticle.
 */
package cn.ixvito.common.notgarble.r.bean;

import cn.ixvito.common.notgarble.r.R;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.JsonCarCanonArticle;

/**
 * 文章内容
 * 
 */
public class JsonCarCanonArticleResult {
    public String                 code   = "200";
    /**
     * Resolved at construction through ServiceApplication.getInstance(), so that instance must
     * exist before any result object is built.
     */
    public String                 msg    = ServiceApplication
                                             .getInstance().getString(
                                                 R.string.error_msg);
    public JsonCarCanonArticle    result;
}
