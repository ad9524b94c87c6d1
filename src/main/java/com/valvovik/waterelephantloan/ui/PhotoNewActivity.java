/*
 * Runs an identity-verification screen. The user captures the front and back of an ID card and a
 * liveness face photo, then each is uploaded and submitted to the server. On start, initData
 * builds the views, refreshes the recognition licence on a worker thread, and queries saved photos
 * to restore images and lock finished steps. Each image tap passes a permission check and the
 * licence flag, then opens a confirm dialog that launches a scan activity. onActivityResult writes
 * the returned bytes to app-private JPEG files and starts submitAliYun, which chains uploads by
 * IDCard type to the OCR, verification or save request. The step flags and the shared map are the
 * state all these paths read and write.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.app.App;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.ResultBean;
import com.valvovik.waterelephantloan.bean.idcard.IdCardInfo;
import com.valvovik.waterelephantloan.bean.photoInfo.PhotoAuthEntity;
import com.valvovik.waterelephantloan.bean.photoInfo.PhotoEntity;
import com.valvovik.waterelephantloan.bean.photoInfo.PhotoInfo;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.PutImage;
import com.valvovik.waterelephantloan.utils.TimeUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 照片信息
 */

public class PhotoNewActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.OnPermissionResult {


    private ImageView imgIdCardFront;
    private ImageView imgIdCardBack;
    private ImageView imgLiveness;
    private ImageView imgBack;
    private TextView tvSave;
    private Dialog saveDialog;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int FRONT = 100;
    private static final int BACK = 110;
    private static final int LIVENESS = 150;
    private TextView textName;
    private TextView textNumber;

    /**
     * When the "canEdit" extra is false, the three image taps do nothing, and onFinished of the
     * photo query hides the save button.
     */
    private boolean canEdit = true;
    /**
     * 正面照片
     */
    boolean idCardFront = false;
    /**
     * 反面照片
     */
    boolean idCardBack = false;
    /**
     * 人身照片
     */
    boolean idCardIcon = false;
    /**
     * 人脸照片
     */
    boolean bodyFace = false;

    /**
     * Set only when the server reports the face photo with photoState 1. Unlike bodyFace, which a
     * fresh local capture also sets, this flag locks the face step and hides the save button.
     */
    boolean hasBodyFace = false;
    /**
     * 是否是竖屏
     */
    boolean isVertical;
    /**
     * One parameter map shared by every request in this activity; each caller clears it and
     * refills it before posting.
     */
    private Map<String, String> map = new HashMap<>();


    /**
     * Absolute paths made by prefixing getPhotoRootPath() and a separator to a relative path from
     * getPathByByte; submitAliYun hands them to PutImage as the local file.
     */
    private String idCardFrontLocal;
    private String idCardIconLocal;
    private String idCardBackLocal;
    private String bodyFaceLocal;

    /**
     * Relative paths, such as "upload/backend/<time>/<name>.jpg", set after a capture or restored
     * from adjunctPath; they serve as the upload key and the image paths in server requests.
     */
    private String idCardFrontAliYun;
    private String idCardIconAliYun;
    private String idCardBackAliYun;
    private String bodyFaceAliYun;
    /**
     * Written on the UI thread when the background licence check ends; tap handlers open a capture
     * dialog only while this is true and otherwise call network() again.
     */
    private boolean flag;/*识别授权是否有效*/
    /**
     * Device identifier from ConUtil, filled in init and used as one of the two licence-request
     * ids in network().
     */
    private String uuidString;

    @Override
    public void initVar() {
        // Defaults to true when the extra is absent.
        canEdit = getIntent().getBooleanExtra("canEdit", true);
    }

    @Override
    public void initView() {

    }

    /**
     * String extra returned by the liveness activity with a face capture; it stays null until one
     * arrives and is forwarded as "delta" by savePhotoInfo.
     */
    private String delta;
    /**
     * Starts empty in init, then gets its name and number from the query's adjunctDesc or is
     * replaced by the OCR result in frontPhotoAuth; savePhotoInfo sends them as "name/number".
     */
    private IdCardInfo idCardInfo;
    private TextView tvPrompt;

    /**
     * 初始化
     */
    private void init() {
        // Must run before network() and queryPhotoInfo(), whose callbacks write to the views and
        // fields set here.
        setContentView(R.layout.activity_new_photo);
        uuidString = ConUtil.getUUIDString(this);
        imgIdCardFront = (ImageView) findViewById(R.id.img_idCardFront);
        imgIdCardBack = (ImageView) findViewById(R.id.img_idCardBack);
        imgLiveness = (ImageView) findViewById(R.id.img_liveness);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        textName = (TextView) findViewById(R.id.text_name);
        textNumber = (TextView) findViewById(R.id.text_number);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        imgIdCardFront.setOnClickListener(this);
        imgIdCardBack.setOnClickListener(this);
        imgLiveness.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // An empty instance so the query's setters and savePhotoInfo's getters work before any OCR
        // result exists.
        idCardInfo = new IdCardInfo();
    }

    @Override
    public void initData() {
        // Order matters: views first, then the licence fetch and the photo query, which both
        // update them from callbacks.
        init();
        network();
        queryPhotoInfo();
    }

    /**
     * 联网获取识别授权
     */
    private void network() {
        // Licence requests go to the network, so they run on a new thread; only the final flag
        // write is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(PhotoNewActivity.this);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(PhotoNewActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(PhotoNewActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.registerLicenseManager(idCardLicenseManager);
                // A fixed id is requested and read next to the device id, each through
                // takeLicenseFromNetwork and then getContext.
                String uuid = "13213214321424";

                manager.takeLicenseFromNetwork(uuid);
                manager.takeLicenseFromNetwork(uuidString);

                // 读取授权信息
                manager.getContext(uuid);

                // uuidString 是每台设备的唯一性标示
                manager.getContext(uuidString);
                // Only the ID-card quality licence decides the flag. For example, a result of 0 or
                // below sets flag false, so the next tap calls network() again rather than opening
                // a dialog.
                final long result = idCardLicenseManager.checkCachedLicense();
                // Posting the write keeps flag on the same thread as the click handlers that read
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result > 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // A locally captured face starts the final upload, which leads to savePhotoInfo.
                // Otherwise the toast names the first missing step, checked in the order front,
                // back, face.
                if (bodyFaceLocal != null) {

                    ProgressUtils.createDialog(PhotoNewActivity.this, "正在上传照片，请稍后...");
                    // The progress dialog shown here is cancelled by savePhotoInfo's onFinished or
                    // by the upload failure callback.
                    submitAliYun(IDCard.bodyFaceType);
                } else if (!idCardFront || !idCardIcon) {
                    Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证正面照...", Toast.LENGTH_LONG).show();
                } else if (!idCardBack) {
                    Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证反面照...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PhotoNewActivity.this, "人脸还未识别", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_idCardFront:

				/*请求网络*/
                if (canEdit) {
                    // Request code 0 is the code permissionResultSuccess checks, so a grant that
                    // arrives later repeats this same branch there.
                    if (PermissionUtil.instance().requestPermission(this, 0, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // With no valid licence the tap only retries the fetch; the user has to
                        // tap again once flag turns true.
                        if (!flag) {
                            network();
                        } else {
                            // A front already verified, by a restored photoState 1 or by OCR
                            // success, cannot be recaptured.
                            if (idCardFront) {
                                Toast.makeText(PhotoNewActivity.this, "身份证正面已认证,不能修改", Toast.LENGTH_LONG).show();
                            } else {
                                showDialog(R.layout.dialog_img_front, 1);
                            }
                        }
                    }
                }
                break;
            case R.id.img_idCardBack:
                if (canEdit) {
                    if (PermissionUtil.instance().requestPermission(this, 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /*请求网络*/
                        if (!flag) {
                            network();
                        } else {
                            if (idCardBack) {
                                Toast.makeText(PhotoNewActivity.this, "身份证反面已认证,不能修改", Toast.LENGTH_LONG).show();
                            } else {
                                showDialog(R.layout.dialog_img_back, 2);
                            }
                        }
                    }
                }
                break;
            // The face step needs the front, portrait and back flags, checked in that order so the
            // toast names the earliest missing photo.
            case R.id.img_liveness:
                if (canEdit) {
                    if (PermissionUtil.instance().requestPermission(this, 2, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        if (!flag) {
                            network();
                        } else {

                            if (!idCardFront || !idCardIcon) {
                                Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证正面照...", Toast.LENGTH_LONG).show();
                            } else {
                                if (!idCardBack) {
                                    Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证反面照...", Toast.LENGTH_LONG).show();
                                } else {

                                    // The lock uses hasBodyFace, which comes from the server, and
                                    // not bodyFace, so an unsaved local face capture can still be
                                    // retaken.
                                    if (hasBodyFace) {
                                        Toast.makeText(PhotoNewActivity.this, "人脸识别已认证,不能修改", Toast.LENGTH_LONG).show();
                                    } else {
                                        showDialog(R.layout.dialog_img_face, 3);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 回显照片信息
     */
    private void queryPhotoInfo() {
        // Parameters are filled only when a user is logged in; otherwise the map is posted as it
        // stands.
        if (Global.userInfo != null) {
            map.clear();
            map.put("loginToken", Global.loginToken);
            map.put("bwId", Global.userInfo.getId() + "");
            map.put("orderId", Global.orderId + "");
            // Sent as "name/idCard", the same slash-separated form the response's adjunctDesc is
            // split on below.
            map.put("adjunctDesc", Global.userInfo.getName() + "/" + Global.userInfo.getIdCard() + "");
        }
        HttpUtils.doPost(URLConstant.QUERY_PHOTOINFO, map, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {

                PhotoEntity photoEntity = JSONObject.parseObject(result, PhotoEntity.class);
                // Only code "000" is handled here; any other code leaves the screen in its initial
                // state. savePhotoInfo checks for "0000" instead.
                if ("000".equals(photoEntity.getCode())) {
                    List<PhotoInfo> PhotoInfos = photoEntity.getResult();
                    if (PhotoInfos != null) {
                        for (int i = 0; i < PhotoInfos.size(); i++) {
                            // adjunctType selects the slot: 1 is the ID front, 2 the back, 3 the
                            // face; other values are ignored.
                            switch (PhotoInfos.get(i).getAdjunctType()) {
                                case 1:/*获取身份证正面*/
                                    // The description splits on "/": element 0 is the name and
                                    // element 1 the number, so "Name/Number" gives name "Name" and
                                    // number "Number".
                                    if (!TextUtils.isEmpty(photoEntity.getAdjunctDesc())) {
                                        idCardInfo.setName(photoEntity.getAdjunctDesc().split("/")[0]);
                                        idCardInfo.setId_card_number(photoEntity.getAdjunctDesc().split("/")[1]);
                                    }
                                    if (!TextUtils.isEmpty(PhotoInfos.get(i).getAdjunctPath())) {
                                        idCardFrontAliYun = PhotoInfos.get(i).getAdjunctPath();
                                        // Disk and memory caching are both off, so a photo stored
                                        // again under the same path is fetched anew instead of
                                        // coming from cache.
                                        Glide.with(PhotoNewActivity.this).load(URLConstant.getOSS_URL() + idCardFrontAliYun)
                                                .asBitmap().placeholder(R.mipmap.icon_front).error(R.mipmap.icon_front).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                                .centerCrop().into(imgIdCardFront);
                                        if (!TextUtils.isEmpty(PhotoInfos.get(i).getAdjunctDesc())) {
                                            String[] strings = PhotoInfos.get(i).getAdjunctDesc().split("/");
                                            textName.setText(strings[0]);
                                            textNumber.setText(strings[1]);
                                            tvPrompt.setText("您的身份认证信息已通过验证");
                                            tvPrompt.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                                        }
                                        // A verified front also marks the portrait as done, since
                                        // both come from one scan and frontPhotoAuth verifies them
                                        // together.
                                        if (PhotoInfos.get(i).getPhotoState() == 1) {
                                            idCardFront = true;
                                            idCardIcon = true;
                                        }
                                    }
                                    break;
                                case 2://身份证背面
                                    if (!TextUtils.isEmpty(PhotoInfos.get(i).getAdjunctPath())) {
                                        idCardBackAliYun = PhotoInfos.get(i).getAdjunctPath();
                                        Glide.with(PhotoNewActivity.this).load(URLConstant.getOSS_URL() + idCardBackAliYun)
                                                .asBitmap().placeholder(R.mipmap.icon_back).error(R.mipmap.icon_back).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                                .centerCrop().into(imgIdCardBack);
                                        if (PhotoInfos.get(i).getPhotoState() == 1) {
                                            idCardBack = true;
                                        }
                                    }
                                    break;
                                case 3:/*人脸*/
                                    if (PhotoInfos.get(i) != null && !TextUtils.isEmpty(PhotoInfos.get(i).getAdjunctPath())) {

                                        bodyFaceAliYun = PhotoInfos.get(i).getAdjunctPath();
                                        Glide.with(PhotoNewActivity.this).load(URLConstant.getOSS_URL() + bodyFaceAliYun)
                                                .asBitmap().placeholder(R.mipmap.icon_face).error(R.mipmap.icon_face).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                                .centerCrop().into(imgLiveness);
                                        // Any stored face path enables savePhotoInfo's check, but
                                        // only photoState 1 locks the step.
                                        bodyFace = true;
                                        if (PhotoInfos.get(i).getPhotoState() == 1) {
                                            hasBodyFace = true;
                                        }

                                        if (hasBodyFace) {
                                            tvSave.setVisibility(View.GONE);
                                        }
                                    }

                                    break;
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(PhotoNewActivity.this, "网络繁忙");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows both success and error, so the save button's final visibility
                // is decided here.
                if (!canEdit || hasBodyFace) {
                    tvSave.setVisibility(View.GONE);
                } else {
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 保存人脸图片信息
     */
    private void savePhotoInfo() {
        // All four flags must be set. bodyFace comes from a capture in this activity or a restored
        // face, and the ID flags come from OCR success or restored state.
        if (idCardFront && idCardIcon && idCardBack && bodyFace) {
            map.clear();
            map.put("loginToken", Global.loginToken);
            map.put("bId", Global.userInfo.getId() + "");
            map.put("orderId", Global.orderId + "");
            map.put("sfzzmUrl", idCardFrontAliYun);
            map.put("sfzfmUrl", idCardBackAliYun);
            map.put("czzUrl", bodyFaceAliYun);
            map.put("authChannel", "1");
            map.put("photoState", "1");
            map.put("adjunctDesc", idCardInfo.getName() + "/" + idCardInfo.getId_card_number() + "");
            // delta is null unless a liveness capture happened in this activity instance.
            map.put("delta", delta);
            HttpUtils.doPost(URLConstant.SAVE_FACE, map, new Callback.CommonCallback<String>() {


                @Override
                public void onSuccess(String result) {

                    PhotoAuthEntity photoAuthEntity = JSONObject.parseObject(result, PhotoAuthEntity.class);
                    // On success, a non-cancellable dialog shows, and a Timer closes it and
                    // finishes the activity after 2000 ms.
                    if ("0000".equals(photoAuthEntity.getCode())) {
                        Log.i("photoAuthEntity", "onSuccess: " + photoAuthEntity);
                        tvSave.setVisibility(View.GONE);
                        bodyFace = true;
                        showSaveDialog();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                saveDialog.dismiss();
                                finish();
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask, 2000);
                        tvPrompt.setText("您的身份认证信息已通过验证");
                        tvPrompt.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                    } else {
                        Toast.makeText(PhotoNewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(PhotoNewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    ProgressUtils.cancelDialog();
                }
            });

        } else {
            Toast.makeText(PhotoNewActivity.this, "请先完善照片信息", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 把byte 转变成path
     *
     * @param bytes
     * @return
     */
    private String getPathByByte(byte[] bytes) {
        // 拿到byte 正经的转化成图片
        Bitmap mIdCardBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 应用私有存储的根目录
        String rootPath = getPhotoRootPath() + File.separator;
        // The layout is <filesDir>/upload/backend/<TimeUtils.Format2 of now>/<Format1 of
        // now>_<number>.jpg; each call makes a new random suffix and so writes a new file.
        String path = rootPath + "upload" + File.separator + "backend" + File.separator + getTimeFile();
        String filePath = path + File.separator + getFileName();
        File file = new File(path);
        // mkdirs also creates any missing parent directories the first time a time-named folder is
        // used.
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fOut = null;
        String s = null;
        try {
            fOut = new FileOutputStream(filePath);
            // 将mIdCardBitmap 以图片的格式压缩到一个输出流中
            mIdCardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            // 相对于应用私有存储根目录的路径
            s = filePath.replace(getPhotoRootPath() + File.separator, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private String getPhotoRootPath() {
        // The root is the app's internal files directory, so no external-storage path is involved
        // here.
        return getFilesDir().getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled scan leaves every flag and image unchanged.
        if (requestCode == FRONT && resultCode == RESULT_OK) {
            // A front-side scan returns two byte arrays: "idcardImg" for the card and
            // "portraitImg" for the face cut from it.
            byte[] idCardImgData = data.getByteArrayExtra("idcardImg");
            final byte[] portraitImgData = data.getByteArrayExtra("portraitImg");
            //显示身份证正面的bitmap
            Bitmap mIdCardBitmap = BitmapFactory.decodeByteArray(idCardImgData, 0, idCardImgData.length);
            imgIdCardFront.setImageBitmap(mIdCardBitmap);
            idCardFrontLocal = getPhotoRootPath() + File.separator + getPathByByte(data.getByteArrayExtra("idcardImg"));
            idCardFrontAliYun = getPathByByte(data.getByteArrayExtra("idcardImg"));
            idCardIconLocal = getPhotoRootPath() + File.separator + getPathByByte(data.getByteArrayExtra("portraitImg"));
            idCardIconAliYun = getPathByByte(data.getByteArrayExtra("portraitImg"));
            if (idCardFrontLocal != null) {
                ProgressUtils.createDialog(PhotoNewActivity.this, "正在上传照片，请稍后...");
                // Starts the upload chain front → portrait → frontPhotoAuth under one progress
                // dialog.
                submitAliYun(IDCard.idCardFrontType);
            }
            // Set before the upload ends; upload failure, OCR failure or a network error sets it
            // back to false.
            idCardFront = true;
        } else if (requestCode == BACK && resultCode == RESULT_OK) {
            byte[] idCardImgData = data.getByteArrayExtra("idcardImg");
            Bitmap mIdCardBitmap = BitmapFactory.decodeByteArray(idCardImgData, 0, idCardImgData.length);
            imgIdCardBack.setImageBitmap(mIdCardBitmap);
            idCardBackLocal = getPhotoRootPath() + File.separator + getPathByByte(data.getByteArrayExtra("idcardImg"));
            idCardBackAliYun = getPathByByte(data.getByteArrayExtra("idcardImg"));

            if (idCardBackLocal != null) {
                ProgressUtils.createDialog(PhotoNewActivity.this, "正在上传照片，请稍后...");
                // The back side uploads one file and then goes to backPhotoAuth.
                submitAliYun(IDCard.idCardBackType);
            }
            idCardBack = true;
        } else if (requestCode == LIVENESS && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");

            // The liveness screen reports its outcome as a string resource id in "resultcode".
            JSONObject jsonObject = JSONObject.parseObject(result);
            delta = data.getStringExtra("delta");

            // resultcode holds an R.string id compared with the liveness result strings; any value
            // not listed gets the generic failure toast.
            Integer resultcode = jsonObject.getInteger("resultcode");
            if (resultcode == R.string.verify_success) {
                Toast.makeText(this, "活体检测成功", Toast.LENGTH_SHORT).show();
                byte[] bitmap = data.getByteArrayExtra("photo");
                Bitmap mIdCardBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
                imgLiveness.setImageBitmap(mIdCardBitmap);
                // A face capture is only stored here; its upload waits until the save button is
                // pressed.
                bodyFaceLocal = getPhotoRootPath() + File.separator + getPathByByte(data.getByteArrayExtra("photo"));
                bodyFaceAliYun = getPathByByte(data.getByteArrayExtra("photo"));
                // This flag lets savePhotoInfo proceed, while hasBodyFace stays false so the face
                // can still be retaken before saving.
                bodyFace = true;

            } else if (resultcode == R.string.liveness_detection_failed_not_video) {
                Toast.makeText(this, "活体检测连续性检测失败", Toast.LENGTH_SHORT).show();
            } else if (resultcode == R.string.liveness_detection_failed_timeout) {
                Toast.makeText(this, "活体检测超时失败", Toast.LENGTH_SHORT).show();
            } else if (resultcode == R.string.liveness_detection_failed) {

                Toast.makeText(this, "活体检测失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "活体检测失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 上传图片到阿里云
     */
    private void submitAliYun(final IDCard id) {
        // Picks the relative and absolute path pair for the given type; each of the four constants
        // has its own branch.
        String aliYunPath = null;
        String localPath = null;
        if (id.equals(IDCard.idCardFrontType)) {
            aliYunPath = idCardFrontAliYun;
            localPath = idCardFrontLocal;
        }
        if (id.equals(IDCard.idCardIconType)) {
            aliYunPath = idCardIconAliYun;
            localPath = idCardIconLocal;
        }
        if (id.equals(IDCard.idCardBackType)) {
            aliYunPath = idCardBackAliYun;
            localPath = idCardBackLocal;
        }
        if (id.equals(IDCard.bodyFaceType)) {
            aliYunPath = bodyFaceAliYun;
            localPath = bodyFaceLocal;
        }
        // PutImage gets the bucket, the relative key and the local file; its result() and
        // failure() callbacks move the chain forward or undo the step.
        new PutImage(App.oss, URLConstant.getTestBucket(), aliYunPath, localPath, new PutImage.OnUploadResult() {
            @Override
            public void result() {

                // After each upload, front leads to the portrait upload, portrait to front OCR,
                // back to back OCR, and face to savePhotoInfo.
                if (id.equals(IDCard.idCardFrontType)) {
                    submitAliYun(IDCard.idCardIconType);
                } else if (id.equals(IDCard.idCardBackType)) {
                    backPhotoAuth();
                } else if (id.equals(IDCard.idCardIconType)) {
                    frontPhotoAuth();
                } else if (id.equals(IDCard.bodyFaceType)) {
                    savePhotoInfo();
                } else {
                    // Every IDCard constant has a branch above, so this cancel is only a fallback.
                    ProgressUtils.cancelDialog();
                }
            }

            @Override
            public void failure() {
                // Failure dismisses the progress dialog and resets the failed step; a portrait
                // failure resets the front, since both belong to one scan.
                ProgressUtils.cancelDialog();
                if (id.equals(IDCard.idCardFrontType)) {
                    idCardFront = false;
                    imgIdCardFront.setImageResource(R.mipmap.icon_front);
                    imgIdCardFront.setAlpha(0.5f);
                    ToastUtil.show(PhotoNewActivity.this, "上传失败");
                } else if (id.equals(IDCard.idCardBackType)) {
                    idCardBack = false;
                    imgIdCardBack.setImageResource(R.mipmap.icon_back);
                    imgIdCardBack.setAlpha(0.5f);
                    ToastUtil.show(PhotoNewActivity.this, "上传失败");
                } else if (id.equals(IDCard.idCardIconType)) {
                    idCardFront = false;
                    imgIdCardFront.setImageResource(R.mipmap.icon_front);
                    imgIdCardFront.setAlpha(0.5f);
                    ToastUtil.show(PhotoNewActivity.this, "上传失败");
                } else if (id.equals(IDCard.bodyFaceType)) {
                    Toast.makeText(PhotoNewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }

            }
        }).asyncPutObjectFromLocalFile();
    }

    /**
     * Names which photo submitAliYun handles and what follows its upload; submitAliYun compares
     * the constants with equals.
     */
    enum IDCard {

        idCardFrontType(1),
        idCardBackType(2),
        idCardIconType(3),
        bodyFaceType(4);
        int value;

        IDCard(int value) {
        }

        public int getValue() {
            return value;
        }
    }

    private String getTimeFile() {
        // The formatted current time names the folder that getPathByByte creates.
        String time = TimeUtils.Format2(System.currentTimeMillis());
        return time;
    }

    private String getFileName() {

        String fileTime = TimeUtils.Format1(System.currentTimeMillis());
        // Math.random() is in [0,1), so num is in 1000–9999; for example, 0.5 gives 0.5·9000+1000
        // = 5500.
        int num = (int) (Math.random() * 9000 + 1000);
        return fileTime + "_" + num + ".jpg";
    }

    /**
     * 身份证正面识别
     */
    private void frontPhotoAuth() {
        // Posts the relative front and portrait paths for OCR and verification; it runs only after
        // both uploads have succeeded.
        map.clear();
        map.put("loginToken", Global.loginToken);
        map.put("ocrIDCard_front_image_path", idCardFrontAliYun);
        map.put("verifyIDCard_image_path", idCardIconAliYun);
        map.put("user_id", Global.userInfo.getId() + "");
        map.put("orderId", Global.orderId + "");
        HttpUtils.doPost(URLConstant.IDCARDFRONT, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResultBean resultBean = JSONObject.parseObject(result, ResultBean.class);
                // On "000", the result string is parsed as IdCardInfo, replacing the earlier
                // instance, and its name and number fill the labels for savePhotoInfo.
                if ("000".equals(resultBean.getCode())) {
                    idCardInfo = JSONObject.parseObject(resultBean.getResult(), IdCardInfo.class);
                    textName.setText(idCardInfo.getName());
                    textNumber.setText(idCardInfo.getId_card_number());
                    idCardFront = true;
                    idCardIcon = true;
                    Toast.makeText(PhotoNewActivity.this, "身份证正面照保存成功", Toast.LENGTH_LONG).show();
                } else {
                    // Any other code shows the server message in a retry dialog.
                    idCardFrontSaveFail(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(PhotoNewActivity.this, "网络繁忙");
                // A network error resets the front step so the user can scan again.
                idCardFront = false;
                imgIdCardFront.setImageResource(R.mipmap.icon_front);
                imgIdCardFront.setAlpha(0.5f);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * 正面识别失败
     *
     * @param msg
     */
    private void idCardFrontSaveFail(String msg) {

        // Clearing the flag blocks the face step and saving. The dialog cannot be cancelled, so
        // the user must pick retry or cancel.
        idCardFront = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry relaunches the front scan and resets the image to the dimmed
                        // placeholder.
                        intoFrontCammer();
                        imgIdCardFront.setImageResource(R.mipmap.icon_front);
                        imgIdCardFront.setAlpha(0.5f);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                imgIdCardFront.setImageResource(R.mipmap.icon_front);
                imgIdCardFront.setAlpha(0.5f);
                dialogInterface.dismiss();
            }
        }).setCancelable(false).create().show();
    }


    /**
     * 身份证反面识别
     */
    private void backPhotoAuth() {
        if (map != null) {
            map.clear();
        }
        map.put("loginToken", Global.loginToken);
        // Only the relative back path is sent for back-side OCR.
        map.put("ocrIDCard_back_image_path", idCardBackAliYun);
        map.put("user_id", Global.userInfo.getId() + "");
        map.put("orderId", Global.orderId + "");
        HttpUtils.doPost(URLConstant.IDCARDBACK, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResultBean resultBean = JSONObject.parseObject(result, ResultBean.class);
                if (resultBean.getCode().equals("000")) {
                    // The back flag is confirmed here; other codes open the retry dialog.
                    idCardBack = true;
                    Toast.makeText(PhotoNewActivity.this, "身份证反面照保存成功", Toast.LENGTH_LONG).show();
                } else {
                    idCardBackSaveFail(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(PhotoNewActivity.this, "网络繁忙");
                idCardBack = false;
                imgIdCardBack.setImageResource(R.mipmap.icon_back);
                imgIdCardBack.setAlpha(0.5f);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * 反面识别失败
     *
     * @param msg
     */
    private void idCardBackSaveFail(String msg) {

        // Same pattern as the front: clear the flag, then offer a rescan or a dimmed placeholder.
        idCardBack = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        intoBackCammer();
                        imgIdCardBack.setImageResource(R.mipmap.icon_back);
                        imgIdCardBack.setAlpha(0.5f);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                imgIdCardBack.setImageResource(R.mipmap.icon_back);
                imgIdCardBack.setAlpha(0.5f);
                dialogInterface.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 人脸识别
     */
    private void facePhotoAuth() {
        // Needs all three ID flags. It posts the absolute face path with the OCR name, number and
        // liveness delta.
        if (idCardFront && idCardIcon && idCardBack) {
            if (map != null) {
                map.clear();
            }
            map.put("loginToken", Global.loginToken);
            map.put("image_path", bodyFaceLocal);
            map.put("user_id", Global.userInfo.getId() + "");
            map.put("idcard_name", idCardInfo.getName());
            map.put("idcard_number", idCardInfo.getId_card_number());
            map.put("delta", delta);
            HttpUtils.doPost(URLConstant.BODYFACE, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResultBean resultBean = JSONObject.parseObject(result, ResultBean.class);
                    // On failure the face image goes back to the dimmed placeholder, but bodyFace
                    // keeps its value.
                    if (resultBean.getCode().equals("000")) {
                        Toast.makeText(PhotoNewActivity.this, "人脸保存成功", Toast.LENGTH_LONG).show();
                        bodyFace = true;
                    } else {
                        imgLiveness.setImageResource(R.mipmap.icon_face);
                        imgLiveness.setAlpha(0.5f);
                        Toast.makeText(PhotoNewActivity.this, "人脸检测失败，请重新检测", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(PhotoNewActivity.this, "人脸检测失败，请重新检测", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    ProgressUtils.cancelDialog();
                }
            });
        } else {
            Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 弹出对话框
     *
     * @param layoutId
     * @param type
     */
    public void showDialog(int layoutId, final int type) {
        // The layout must contain views with ids img_close and text_cammer; type 1, 2 or 3 selects
        // the front, back or face capture.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        TextView textCammer = (TextView) view.findViewById(R.id.text_cammer);
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textCammer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1://身份证正面
                        intoFrontCammer();
                        break;
                    case 2://身份证背面
                        intoBackCammer();
                        break;
                    case 3://人脸认证
                        intoFaceCammer();
                        break;
                }
                // The dialog closes after the capture activity is launched.
                dialog.dismiss();
            }
        });
    }

    /**
     * 进入人脸拍摄
     */
    private void intoFaceCammer() {
        // The result returns to onActivityResult under LIVENESS.
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, LIVENESS);
    }

    /**
     * 进入正面拍摄
     */
    private void intoFrontCammer() {
        Intent intent = new Intent(this, IDCardScanActivity.class);
        // "side" is 0 for the front and 1 for the back; "isvertical" passes the isVertical field
        // as it stands.
        intent.putExtra("side", 0);
        intent.putExtra("isvertical", isVertical);
        startActivityForResult(intent, FRONT);
    }

    /**
     * 进入反面拍摄
     */
    private void intoBackCammer() {
        Intent intent = new Intent(this, IDCardScanActivity.class);
        intent.putExtra("side", 1);
        intent.putExtra("isvertical", isVertical);
        startActivityForResult(intent, BACK);
    }

    /**
     * 保存成功显示
     */
    private void showSaveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_save, null);
        // Kept in a field so the timer task in savePhotoInfo can dismiss it.
        saveDialog = new Dialog(this, R.style.Translucent_NoTitle);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(view);
        saveDialog.show();
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        // Repeats the onClick branches for request codes 0, 1 and 2 once the permissions are
        // granted.
        if (requestCode == 0) {
            if (!flag) {
                network();
            } else {
                if (idCardFront) {
                    Toast.makeText(PhotoNewActivity.this, "身份证正面已认证,不能修改", Toast.LENGTH_LONG).show();
                } else {
                    showDialog(R.layout.dialog_img_front, 1);
                }
            }
        } else if (requestCode == 1) {
            if (!flag) {
                network();
            } else {
                if (idCardBack) {
                    Toast.makeText(PhotoNewActivity.this, "身份证反面已认证,不能修改", Toast.LENGTH_LONG).show();
                } else {
                    showDialog(R.layout.dialog_img_back, 2);
                }
            }
        } else if (requestCode == 2) {

            if (!flag) {
                network();
            } else {
                // Checks the same three ID flags as onClick, but with one combined toast.
                if (!idCardFront || !idCardIcon || !idCardBack) {
                    Toast.makeText(PhotoNewActivity.this, "请先拍摄身份证.....", Toast.LENGTH_LONG).show();
                } else {
                    if (hasBodyFace) {
                        Toast.makeText(PhotoNewActivity.this, "人脸识别已认证,不能修改", Toast.LENGTH_LONG).show();
                    } else {
                        showDialog(R.layout.dialog_img_face, 3);
                    }
                }
            }

        }
    }

    /**
     * A denied permission does nothing, so the tap has no effect.
     */
    @Override
    public void permissionResultFailure(int requestCode) {

    }
}
