/*
 * Screen for posting a question with photos, text and the device location. The photo grid shows
 * mList, which ends with an add tile while isSave is true; grid taps go to LookOrAddPicture, and
 * picked photos come back through onActivityResult into saveImage, which puts each new photo
 * first. MyLocationListener, registered in locate, fills latitude, longitude, detailLocation and
 * the address text. The title button runs submit once at least one photo is held, and submit needs
 * a login before it uploads text, address, coordinate and photo files in one multipart post.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.adapter.AskQuestionAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.MyCustomGridView;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.UploadFile;
import cn.ixvito.common.notgarble.unr.util.MyLog;
import cn.ixvito.common.notgarble.unr.util.StringUtils;
import cn.ixvito.common.notgarble.unr.util.ViewUtil;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShowActivity extends BaseTitleActivity {

    public final static String TAG = ShowActivity.class.getSimpleName();

    private Button camera, annex, cancel;
    /**
     * The source chooser; showPPW builds a new window only when none is showing.
     */
    PopupWindow pw;
    /**
     * File the camera or picker writes the next photo to; getPhotoFileName sets it just before
     * each launch, and onSaveInstanceState keeps it across recreation.
     */
    File tempFile;
    ProcessImageTask mProcessImageTask;
    IphoneDialog iphoneDialog;
    AskQuestionAdapter adapter;
    /**
     * Grid items: photos first, newest at index 0, then the add tile while isSave is true.
     */
    List<UploadFile> mList = new ArrayList<UploadFile>();
    TextView address;
    private EditText content;
    private String photo_dir;
    private String pathIV;

    private MyCustomGridView postings_grid;

    /**
     * Filled by MyLocationListener; until the first fix they stay 0.0 and null, so submit then
     * sends coordinate "0.0,0.0" and leaves the address key out.
     */
    double latitude;
    double longitude;
    LatLng latLng;
    String detailLocation;

    private LocationClient mLocClient;
    private LocationClient locationClient;
    /**
     * Built during field initialisation with this activity, so the listener can write the fields
     * above; it is registered in locate and unregistered in onDestroy.
     */
    private BDLocationListener bdLocationListener = new MyLocationListener(this);
    private String addressStr = ServiceApplication.getInstance().getString(R.string.distance_people);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        iphoneDialog = new IphoneDialog(this);
        // Optional photo path handed in by the caller; when present it becomes the first grid
        // item.
        pathIV = getIntent().getStringExtra(PATH);
        initView();
        // Runs after initView, because a fix writes into address, which initView looks up.
        locate();
    }

    private void initView() {

        // 新增提问按钮
        ImageView postings = new ImageView(this);
        // onClick matches id 1 as this submit button.
        postings.setId(1);
        postings.setImageResource(R.drawable.arak_input);
        postings.setOnClickListener(this);
        setRightView(postings);

        // Add tile: an empty path and no bitmap, so submit finds no file for it and skips it.
        UploadFile upf = new UploadFile("", null);
        upf.isAdd = true;
        // With a passed-in path the list starts as [photo, add tile], otherwise as [add tile].
        if (StringUtils.isNotEmpty(pathIV)) {
            UploadFile uploadFile = new UploadFile(pathIV, BitmapFactory.decodeFile(pathIV));
            mList.add(0, uploadFile);
            mList.add(1, upf);
        } else {
            mList.add(0, upf);
        }
        postings_grid = (MyCustomGridView) findViewById(R.id.postings_grid);
        adapter = new AskQuestionAdapter(mList, this);
        postings_grid.setAdapter(adapter);
        adapter.listener = this::LookOrAddPicture;
        address = (TextView) findViewById(R.id.address);
        ImageView contents = (ImageView) findViewById(R.id.delecte_question);
        content = (EditText) findViewById(R.id.add_question);
        clearMethod(contents, content);
    }

    /**
     * Asks for address details so that getAddrStr in MyLocationListener is filled; the listener is
     * registered before start and requestLocation, so it is in place for the first fix.
     */
    private void locate() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * While isSave is true the last item is the add tile, so a p pointing at it is ignored. With
     * isSave false the list holds photos only, so after the removal a new add tile is appended and
     * isSave turns true; e.g. [p1,p2,p3,p4,p5] minus p2 gives [p1,p3,p4,p5,add].
     */
    public void DelePicture(int p) {
        List<UploadFile> list = adapter.getList();

        if (isSave) {
            if (list != null && p != (list.size() - 1)) {
                list.remove(p);
            }
        } else {
            if (list != null) {
                list.remove(p);
                // 删除后，最后一个位置变成加号状态
                UploadFile upf = new UploadFile("", null);
                upf.isAdd = true;
                list.add(upf);
                isSave = true;
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * The path list leaves out the trailing add tile while isSave is true, so index p lines up
     * with photo positions. A tap on the add tile opens the camera directly rather than the
     * chooser; any other tap opens LookImageActivity at index p.
     */
    public void LookOrAddPicture(int p) {
        Log.e("Lookweizhi", p + "");
        List<UploadFile> list = adapter.getList();
        ArrayList<String> images = new ArrayList<String>();
        if (isSave) {
            for (int i = 0; i < list.size() - 1; i++) {
                images.add(list.get(i).path);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).path);
            }
        }

        if (list.get(p).isAdd) {
            camera();
        } else {
            LookImage mLookImages = new LookImage();
            mLookImages.images = images;
            mLookImages.index = p;
            ShareContent shareContent = new ShareContent();
            shareContent.setImagePath(images.get(p));
            Intent intent = new Intent(ShowActivity.this, LookImageActivity.class);
            intent.putExtra("lookImage", mLookImages);
            startActivity(intent);
        }
    }

    public final static String PATH = "path";

    private void camera() {
        try {
            // A fresh file for each shot; the camera writes the picture there, and code 101 brings
            // control back to onActivityResult. A launch failure, such as no camera app being
            // present, only shows a toast.
            tempFile = getPhotoFileName();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            showToast(getString(R.string.camera_error));
            e.printStackTrace();
        }
    }

    /**
     * True while the list ends with the add tile; saveImage clears it when a photo takes the
     * tile's place, and DelePicture sets it again.
     */
    boolean isSave = true;

    private void annex() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        shearImage(intent);
    }

    protected void showPPW() {
        // Builds and shows the full-screen chooser only when no window is showing, so a second
        // call while it is open does nothing; its three buttons report to onClick.
        if (pw == null || !pw.isShowing()) {
            View popupRootView = LayoutInflater.from(this).inflate(R.layout.popup_layout,
                    null);
            popupRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            camera = (Button) popupRootView.findViewById(R.id.camera);
            annex = (Button) popupRootView.findViewById(R.id.annex);
            cancel = (Button) popupRootView.findViewById(R.id.cancel);
            camera.setOnClickListener(this);
            annex.setOnClickListener(this);
            cancel.setOnClickListener(this);

            pw = new PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.getContentView().setOnTouchListener(new PopupTouchListener(this));

            View popupInsideView = popupRootView.findViewById(R.id.popupInsideLayout);
            popupInsideView.setFocusableInTouchMode(true);
            popupInsideView.setOnKeyListener(new PopupKeyListener(this));
            pw.showAtLocation(postings_grid, Gravity.CENTER, 0, 0);

        }
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.applying_for_question);
    }

    @Override
    public void onClick(View v) {
        // pw is non-null only after showPPW has run, so the three chooser cases rely on the window
        // having been built. Case 1 is the title button from initView, which refuses to post
        // without a photo.
        switch (v.getId()) {
            case R.id.camera:
                pw.dismiss();
                camera();
                break;
            case R.id.annex:
                pw.dismiss();
                annex();
                break;
            case R.id.cancel:
                pw.dismiss();
                break;
            case 1:
                if (adapter.getPicCount() == 0) {
                    showToast(getString(R.string.add_default_pic));
                    break;
                }
                submit();
                break;

            default:
                break;
        }

    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    /**
     * Shows a cancelable loading dialog and then starts ProcessImageTask; ProcessCancelListener
     * handles a cancel of the dialog.
     */
    private void processImage(File file) {
        if (iphoneDialog == null)
            iphoneDialog = new IphoneDialog(ShowActivity.this);
        iphoneDialog.setMessage(getString(R.string.loadings));
        iphoneDialog.setCancelable(true);
        iphoneDialog.setOnCancelListener(new ProcessCancelListener(this));
        iphoneDialog.show();

        mProcessImageTask = new ProcessImageTask(this);
        mProcessImageTask.execute();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped before any code is checked, so an aborted camera or picker
        // leaves the grid unchanged. Code 101 is the camera, 100 the gallery pick, and 200 the
        // login started by submit.
        if (resultCode == RESULT_CANCELED)
            return;
        if (requestCode == 101) {
            processImage(tempFile);
        }
        if (requestCode == 100) {
            // A picker that only returns the picture's Uri leaves tempFile unwritten, so the
            // picture is copied into it first.
            if (!tempFile.exists()) {
                try {
                    ViewUtil.processFile(tempFile, BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(data.getData())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            saveImage();
        }
        // After the login started by submit, only RESULT_OK goes on, through refinalNew.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            refinalNew();
        }

    }

    /**
     * A sixth element means five photos plus the add tile, so the last element is dropped and
     * isSave turns false; e.g. [p1,p2,p3,p4,add] plus p5 gives [p5,p1,p2,p3,p4].
     */
    void saveImage() {
        UploadFile uploadFile = new UploadFile(tempFile.getAbsolutePath(), BitmapFactory
                .decodeFile(tempFile.getAbsolutePath()));
        mList.add(0, uploadFile);

        if (mList.size() == 6) {
            mList.remove(mList.size() - 1);
            isSave = false;
        }
        adapter.replaceList(mList);
    }

    /**
     * Picks a new target file and asks the picker for a square 700 by 700 JPEG written to it;
     * return-data false means no bitmap comes back in the Intent. The result returns with code
     * 100.
     */
    private void shearImage(Intent intent) {
        tempFile = getPhotoFileName();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 100);
    }

    @SuppressLint("SimpleDateFormat")
    private File getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        photo_dir = ServiceApplication.getInstance().getCacheDirPath() + File.separator + "photo";
        File dir = new File(photo_dir);
        if (!dir.exists())
            dir.mkdirs();
        return new File(photo_dir, dateFormat.format(date) + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may return after the activity has been rebuilt, so tempFile must survive
        // recreation; the list goes to the application object instead of the Bundle.
        outState.putSerializable("tempFile", tempFile);
        outState.putBoolean("isSave", isSave);
        ServiceApplication.getInstance().setUploadFiles(mList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempFile = (File) savedInstanceState.getSerializable("tempFile");
        isSave = savedInstanceState.getBoolean("isSave");
        // The pictures go into the list that the grid shows (mList itself), so the grid, a
        // removal and submit keep working on one list.
        adapter.replaceList(ServiceApplication.getInstance().getUploadFiles());
    }

    /**
     * Without a login this opens LoginActivity with code 200 and sends nothing. Otherwise it shows
     * the progress dialog and posts one multipart request: requestParams holds the JSON text, and
     * each existing photo file is added with its path as the key.
     */
    private void submit() {
        if (!ServiceApplication.getInstance().isLogin()) {
            Intent registerIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(registerIntent, 200);
        } else {
            iphoneDialog.setMessage(getString(R.string.release_ques));
            iphoneDialog.show();
            try {
                String contents = content.getText().toString();

                String method = getString(R.string.action_problem_add);
                AjaxParams ajaxParams = new AjaxParams();
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("content", contents);
                jsonobject.put("address", detailLocation);
                // e.g. latitude 30.5 and longitude 114.3 give "30.5,114.3".
                jsonobject.put("coordinate", this.latitude + "," + this.longitude);
                jsonobject.put("picCount", adapter.getPicCount());
                ajaxParams.put("requestParams", jsonobject.toString());

                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        File file = new File(mList.get(i).path);
                        if (file.exists() && StringUtils.isNotEmpty(mList.get(i).path)) {
                            ajaxParams.put(mList.get(i).path, file);
                        }
                    }
                }

                finalHttp.postFile(host + method, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        iphoneDialog.cancel();
                        MyLog.writeToFile(strMsg + ":errorNo:" + t.getMessage());
                        ToastUtil.show(getString(R.string.release_ques_f));
                    }

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");
                            showToast(msg);
                            iphoneDialog.cancel();
                            // Success returns SHOWOK to the caller, deletes the cached photos and
                            // closes. Code 600 sends the user to log in, and any other code only
                            // leaves the toast. The dialog is cancelled only after code and msg
                            // have been read.
                            if (HttpJsonResult.CODE_SUCCESS == code) {
                                setResult(PersonalHomepageActivity.SHOWOK);
                                deleteFile();
                                finish();
                            } else if (600 == code) {
                                loginActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient was set by locate during onCreate; the listener is unregistered before
        // the client stops.
        locationClient.unRegisterLocationListener(bdLocationListener);
        locationClient.stop();
        if (iphoneDialog != null)
            iphoneDialog.dismiss();
        // Also runs when the screen closes, so captured photos are removed whether or not the
        // question was posted. A recreation keeps them for the restored list.
        if (isFinishing())
            deleteFile();
    }

    final void deleteFile() {
        DeleteFileThread deleteThread = new DeleteFileThread(ShowActivity.this);
        deleteThread.start();
    }

}
