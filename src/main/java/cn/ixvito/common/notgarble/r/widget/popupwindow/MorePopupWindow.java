/*
 * Builds a popup with share, favor-or-download and report buttons, and sends each button tap to a
 * listener the caller sets. The constructor inflates the view and points all three buttons at this
 * object's onClick. onClick runs the stored listener for the tapped id and then dismisses the
 * popup. The favor button doubles as a download button: setFavorButton and setDownloadButton each
 * set its icon and label and clear the other's listener. The View.OnClickListener setters wrap the
 * caller's listener so it receives the tapped TextView.
 */
package cn.ixvito.common.notgarble.r.widget.popupwindow;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a popup with share, favor/download and report buttons. Each click runs the listener stored
 * in this instance for that button, if one is set, and then closes the popup.
 */
public class MorePopupWindow implements View.OnClickListener {
    private CustomPopupWindow mMorePopupWindow; // 更多弹出窗口
    private TextView mShareTV; // 分享
    private TextView mFavorTV; // 收藏，还可以显示为下载，取决于对应的监听器
    private TextView mReportTV; // 举报
    /**
     * Kept for the life of the popup, because every button setter reads drawables and strings
     * through it after construction.
     */
    private Context context; // 需要传入上下文来初始化
    private OnMyClickListener mShareListener;
    private OnMyClickListener mFavorListener;
    private OnMyClickListener mDownloadListener;
    private OnMyClickListener mReportListener;

    public MorePopupWindow(Context c) {
        context = c;
        init();
    }

    private void init() {
        // Inflating with a null parent means the layout root's own params are not applied, so the
        // popup size is given as wrap content below.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View morePopupView = layoutInflater.inflate(
                R.layout.notgarble_common_service_layout_more_popup, null);
        // 分享,下载,举报Layout Frame找到控件并设置监听器
        mShareTV = (TextView) morePopupView.findViewById(R.id.tv_share);
        mFavorTV = (TextView) morePopupView.findViewById(R.id.tv_favor);
        mReportTV = (TextView) morePopupView.findViewById(R.id.tv_report);
        mShareTV.setOnClickListener(this);
        mFavorTV.setOnClickListener(this);
        mReportTV.setOnClickListener(this);
        // 创建PopupWindow
        mMorePopupWindow = new CustomPopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 设置TextView的左侧Drawable
    private void setTextViewDrawableLeft(TextView textView, int resId, String buttonName) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws the drawable at its current bounds, which start empty, so the
        // bounds are set to its minimum size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(buttonName);
    }

    // MorePopupWindow消失
    public void dismiss() {
        // With both checks, a second dismiss, or one made before the popup was shown, does
        // nothing.
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        }
    }

    // MorePopupWindow是否显示
    public boolean isShowing() {
        return mMorePopupWindow != null ? mMorePopupWindow.isShowing() : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_share:
            if (mShareListener != null) {
                mShareListener.onClick();
            }
            dismiss();
            break;
        // The setters keep at most one of these two listeners non-null, so a tap runs the favor
        // action, the download action, or nothing if no setter was called yet; the popup closes in
        // every case.
        case R.id.tv_favor:
            if (mFavorListener != null) {
                mFavorListener.onClick();
            }
            if (mDownloadListener != null) {
                mDownloadListener.onClick();
            }
            dismiss();
            break;
        case R.id.tv_report:
            if (mReportListener != null) {
                mReportListener.onClick();
            }
            dismiss();
            break;
        default:
            break;
        }
    }

    // 设置“下载”按钮,点击事件监听器取决于OnMyClickListener
    public void setDownloadButton(int resId, OnMyClickListener onMyClickListener) {
        // Reuses the favor TextView; clearing mFavorListener stops a later tap from also running a
        // favor action set earlier.
        setTextViewDrawableLeft(mFavorTV, resId, context.getString(R.string.service_more_pop_download));
        mDownloadListener = onMyClickListener;
        mFavorListener = null;
    }

    // 设置“收藏”按钮,点击事件监听器取决于OnMyClickListener
    public void setFavorButton(int resId, OnMyClickListener onMyClickListener) {
        setTextViewDrawableLeft(mFavorTV, resId, context.getString(R.string.service_more_pop_favor));
        mFavorListener = onMyClickListener;
        mDownloadListener = null;
    }

    // 设置“收藏”按钮左侧Drawable资源
    public void setFavorDrawableLeft(int resId) {
        // Changes only the icon and resets the label to the favor text; both listeners stay as
        // they are, so after setDownloadButton the favor label shows while a tap still runs the
        // download listener.
        setTextViewDrawableLeft(mFavorTV, resId, context.getString(R.string.service_more_pop_favor));
    }

    // 设置“举报”按钮,点击事件监听器外部设定
    public void setReportButton(int resId, OnMyClickListener onMyClickListener) {
        setTextViewDrawableLeft(mReportTV, resId, context.getString(R.string.service_more_pop_report));
        mReportListener = onMyClickListener;
    }

    // 设置“分享”按钮,点击事件监听器外部设定
    public void setShareButton(int resId, OnMyClickListener onMyClickListener) {
        setTextViewDrawableLeft(mShareTV, resId, context.getString(R.string.service_more_pop_share));
        mShareListener = onMyClickListener;
    }

    // 显示mMorePopupWindow
    public void showAsDropDown(View view) {
        // Skipped when already showing, so a repeated call does not show the popup twice.
        if (mMorePopupWindow != null && !mMorePopupWindow.isShowing()) {
            mMorePopupWindow.showAsDropDown(view);
        }
    }

    // The setters in View.OnClickListener form: the listener gets the tapped button.
    public void setShareButton(int resId, final View.OnClickListener listener) {
        // A zero-argument lambda fits only OnMyClickListener, so this calls the overload above
        // rather than itself; the wrapper hands the share TextView to the caller's listener.
        setShareButton(resId, () -> listener.onClick(mShareTV));
    }

    public void setFavorButton(int resId, final View.OnClickListener listener) {
        setFavorButton(resId, () -> listener.onClick(mFavorTV));
    }

    public void setReportButton(int resId, final View.OnClickListener listener) {
        setReportButton(resId, () -> listener.onClick(mReportTV));
    }

    public void setDownloadButton(int resId, final View.OnClickListener listener) {
        // Download has no TextView of its own, so its listener receives the favor TextView it is
        // shown on.
        setDownloadButton(resId, () -> listener.onClick(mFavorTV));
    }
}
