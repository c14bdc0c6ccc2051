/*
 * Holds a JsonCarCanon response. code defaults to "200", and msg is read from the application's
 * error_msg resource at construction, which needs ServiceApplication's instance to exist first.
 */
package cn.ixvito.common.notgarble.r.bean;

import cn.ixvito.common.notgarble.r.R;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.JsonCarCanon;

/**
 * 车联名知识大全
 * 
 */
public class JsonCarCanonResult {
    public String            code   = "200";
    public String            msg    = ServiceApplication.getInstance()
                                        .getString(R.string.error_msg);
    public JsonCarCanon      result;
}
