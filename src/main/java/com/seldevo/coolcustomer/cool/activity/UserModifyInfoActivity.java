/*
 * Profile editing screen for the nickname, age, sex and avatar of the logged-in user, filled from
 * BaseApplication.user. The avatar goes through a chain of activity results: the action sheet
 * starts the camera or gallery, onActivityResult sends either image to the crop screen, and the
 * cropped bitmap is written to a workspace file. The confirm button sends the text fields, the sex
 * flag and, if that write succeeded, the file in one POST. The fields sex, currentPhoto, fileName
 * and imageFile carry this state between callbacks. initView must run before initData, because
 * initData attaches listeners to views that assignViews looks up.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.DeliveryAddressListActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.cool.utils.BitmapUtils;
import com.seldevo.coolcustomer.cool.utils.FileUtils;
import com.seldevo.coolcustomer.fragment.ModifyNickNameDialog;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.ActionSheet;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 用户更改信息
 */
public class UserModifyInfoActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener, ModifyNickNameDialog.Result {

    /**
     * Each launched activity has its own request code so onActivityResult can route its result;
     * the three values only need to differ from one another.
     */
    public static final int request_code_camera = 0x7d1;
    public static final int request_code_choosepic = 0x7d2;
    public static final int request_crop_image = 0x7d5;

    private  RoundImageView mPersonUpdateUserAvatar;
    private  TextView mPersonUpdateNickNameEt;
    private  EditText mPersonUpdateAgeEt,mUpdatePersonRemarkEt;
    private  LinearLayout mLinearUpdatePersonSex, mLinearUpdatePersonAvatar;
    private  LinearLayout mLinearUpdatePersonPwd;
    private  TextView mPersonUpdateSexTv;
    private  Button mPersonUpdateConfirmBtn;
    private LinearLayout  modifyNickNameLayout ;
    /**
     * Holds the last cropped avatar, taken from the crop result's extras.
     */
    private Bitmap bitmap;
    /**
     * Camera output target, chosen in startPhoto before launch and read back when the camera
     * returns.
     */
    private Uri currentPhoto;
    /**
     * fileName is the path where the cropped avatar was written; imageDirPath is the workspace
     * folder for camera output.
     */
    private String fileName,imageDirPath;
    /**
     * Set to the result of writing the cropped bitmap; the upload attaches the file only when it
     * is true.
     */
    private boolean imageFile ;
    /**
     * Created lazily on first use and reused after that.
     */
    private ModifyNickNameDialog modifyNickNameDialog;
    @InjectView(R.id.mLinearUpdatePersonAddress)
    LinearLayout mLinearUpdatePersonAddress;
    @InjectView(R.id.mLinearUpdatePersonAuth)
    LinearLayout mLinearUpdatePersonAuth;

    /**
     * 性别默认为男
     */
    private int sex = 0;

    /**
     * Of the rows found here, only the nickname row gets its listener in this method; initData
     * registers the others.
     */
    private void assignViews() {
        mPersonUpdateUserAvatar = (RoundImageView) findViewById(R.id.mPersonUpdateUserAvatar);
        mPersonUpdateNickNameEt = (TextView) findViewById(R.id.mPersonUpdateNickNameEt);
        mPersonUpdateAgeEt = (EditText) findViewById(R.id.mPersonUpdateAgeEt);
        modifyNickNameLayout = (LinearLayout) findViewById(R.id.modifyNickNameLayout);
        mLinearUpdatePersonSex = (LinearLayout) findViewById(R.id.mLinearUpdatePersonSex);
        mLinearUpdatePersonAvatar = (LinearLayout) findViewById(R.id.mLinearPersonAvatar);
        mLinearUpdatePersonPwd = (LinearLayout) findViewById(R.id.mLinearUpdatePersonPwd);
        mPersonUpdateSexTv = (TextView) findViewById(R.id.mPersonUpdateSexTv);
        mPersonUpdateConfirmBtn = (Button) findViewById(R.id.mPersonUpdateConfirmBtn);
        modifyNickNameLayout.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_update);
    }

    @Override
    protected void initView() {
        // Views must be assigned before initializeUIData writes into them.
        assignViews();
        // With no cached user, the fields keep their layout defaults.
        UserInfoVo vo = BaseApplication.user;
        if (vo != null) {
            initializeUIData(vo);
        }
        // Needed before the camera can be launched, since startPhoto builds the output file inside
        // this folder.
        imageDirPath = BaseApplication.getInstance().getWorkspaceImage().getAbsolutePath();
    }

    @Override
    protected void initData() {
        mLinearUpdatePersonSex.setOnClickListener(this);
        mPersonUpdateConfirmBtn.setOnClickListener(this);
        mLinearUpdatePersonAvatar.setOnClickListener(this);
        mLinearUpdatePersonPwd.setOnClickListener(this);
        mLinearUpdatePersonAddress.setOnClickListener(this);
        mLinearUpdatePersonAuth.setOnClickListener(this);
    }

    /**
     * 初始化页面数据
     */
    private void initializeUIData(UserInfoVo vo) {
        // The avatar URL is a fixed server base followed by the user's stored avatar path.
        imageLoader.displayImage("http://203.0.113.10/" + vo.getUserAvatar(), mPersonUpdateUserAvatar,
                BaseApplication.options_user_headimg);
        mPersonUpdateNickNameEt.setText(vo.getUserNick() != null ? vo.getUserNick() :
                "取个昵称吧");
        mPersonUpdateAgeEt.setText(String.valueOf(vo.getUserAge()));
        // Moves the cursor to the end of the age text, so for age 25 the cursor sits after both
        // digits.
        mPersonUpdateAgeEt.setSelection(mPersonUpdateAgeEt.getText().length());
        // Keeps the field in step with the label so that submitting without changing the sex sends
        // the loaded value.
        sex = vo.getUserSex();
        mPersonUpdateSexTv.setText(vo.getUserSex() == 0 ? "男" : "女");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and no state changes.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case request_code_camera:
                    // The camera wrote its image to currentPhoto, so the URI comes from that field
                    // and not from the result intent.
                    startPhotoZoom(currentPhoto);
                    break;
                case request_code_choosepic:
                    // The gallery returns a content URI; FileUtils turns it into a file path,
                    // which is wrapped again as a file URI for the crop screen.
                    Uri originalUri = data.getData();
                    String picturePath = FileUtils.getPath(UserModifyInfoActivity.this, originalUri);
                    startPhotoZoom(Uri.fromFile(new File(picturePath)));
                    break;

                case request_crop_image:
                    // The crop result carries the bitmap in its extras because startPhotoZoom
                    // asked for return-data.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearPersonAvatar:
                setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
                break;
            case R.id.modifyNickNameLayout:
                this.modifyNickDialog();
                break;
            case R.id.mLinearUpdatePersonSex:
                toChoiceSex(sex);
                break;
            case R.id.mLinearUpdatePersonPwd:
                startActivity(UserModifyPwdActivity.class);
                break;
            case R.id.mLinearUpdatePersonAddress:
                // Both rows open their screens only when isLoginCenter returns true.
                if(isLoginCenter()){
                    startActivity(DeliveryAddressListActivity.class);
                }
                break;
            case R.id.mLinearUpdatePersonAuth:
                if(isLoginCenter()){
                    startActivity(UserAuthActivity.class);
                }
                break;
            case R.id.mPersonUpdateConfirmBtn:
                requestModifyUserInfo();
                break;
        }

    }

    /**
     * The dialog is built once with the nickname shown at that moment; later calls pass the
     * current text only as the fragment tag. The result listener is set again on every call and
     * writes the chosen name into the nickname view.
     */
    private void modifyNickDialog(){
        if(modifyNickNameDialog == null)
        modifyNickNameDialog = new ModifyNickNameDialog(mPersonUpdateNickNameEt.getText().toString());
        modifyNickNameDialog.show(getFragmentManager(),mPersonUpdateNickNameEt.getText().toString());
        modifyNickNameDialog.setOnResult(new ModifyNickNameDialog.Result() {
            @Override
            public void done(String nickName) {
                mPersonUpdateNickNameEt.setText(nickName);
            }
        });
    }

    /**
     * Takes the name from a nickname dialog that was restored without its listener.
     */
    @Override
    public void done(String nickName) {
        mPersonUpdateNickNameEt.setText(nickName);
    }


    private void requestModifyUserInfo() {
        // Both values are trimmed, so text made only of spaces counts as empty and stops the
        // request with a toast.
        String updateNickName = mPersonUpdateNickNameEt.getText().toString().trim();
        String updateAge = mPersonUpdateAgeEt.getText().toString().trim();
        if (TextUtils.isEmpty(updateNickName)) {
            showToast("昵称不能为空！");
        } else if (TextUtils.isEmpty(updateAge)) {
            showToast("年龄不能为空！");
        } else {
            RequestParams params = new RequestParams();
            // A missing file is caught and printed, and the request is then sent with only the
            // text fields.
            if(imageFile){
                try {
                    params.put("file", new File(fileName));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The signed base parameters from SignUtils are extended with the profile fields; the
            // description is always sent as an empty string and the age as the typed text.
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userInfo.userId", BaseApplication.user.getUserId());
            param.put("userInfo.userNick", updateNickName);
            param.put("userInfo.userSex", sex);
            param.put("userInfo.userAge", updateAge);
            param.put("userInfo.userDesc", "");
            // The map is stored on the shared request action constant, so it must be set before
            // sendPostRequest sends that action.
            RequestAction.REQUEST_MODIFY_USER_HEAD_IMG.parameter.setParameters(param);
            sendPostRequest(params, UserInfoVo.class, RequestAction.REQUEST_MODIFY_USER_HEAD_IMG);
        }
    }

    /**
     * 修改性别
     */
    private void toChoiceSex(Integer sex) {
        // The parameter named sex hides the field, so both listeners write the field through
        // UserModifyInfoActivity.this and update the label to match; the first choice sets 0 and
        // the second sets 1.
        showSheetDialog("修改性别", "男", "女", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                UserModifyInfoActivity.this.sex = 0;
                mPersonUpdateSexTv.setText("男");
            }
        }, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                UserModifyInfoActivity.this.sex = 1;
                mPersonUpdateSexTv.setText("女");
            }
        });

    }

    /**
     * icon 设置
     */
    private void showActionSheet() {
        // Touching outside does not close the sheet, so it closes only through a button; this
        // activity gets the choice in onOtherButtonClick, where index 0 is the camera and 1 is the
        // gallery.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机", "选择相册")
                .setCancelableOnTouchOutside(false)
                .setListener(this).show();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess result) {
        // Lets the base class handle the response first, then reacts only to the profile update
        // action.
        super.onRequestSuccess(result);
        switch (result.getRequestAction()) {
            // 修改信息
            case REQUEST_MODIFY_USER_HEAD_IMG:
                showToast(result.getMessage());
                // The server's updated user replaces the global copy and is saved and posted on
                // the event bus for other listeners before this screen closes.
                UserInfoVo vo = (UserInfoVo) result.getResultContent();
                BaseApplication.user = vo;
                vo.save();
                eventBus.post(vo);
                finish();
                break;
        }
    }


    @Override
    public void onRequestFailure(ResponseFailure info) {
        super.onRequestFailure(info);
        switch (info.getRequestAction()) {
            // 修改信息
            case REQUEST_MODIFY_USER_HEAD_IMG:
                // On failure the screen stays open with its edits, so the user can try again.
                showToast(info.getMessage());
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // Without camera permission, asks for both camera and storage with request code 1,
                // and onRequestPermissionsResult starts the camera once access is granted; with
                // permission it opens the camera at once.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat
                            .requestPermissions(
                                    this,
                                    new String[] {
                                            Manifest.permission.CAMERA ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    1);
                } else {
                    startPhoto();
                }
                break;
            case 1:
                startTakeGallery();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides on grantResults[0], which belongs to CAMERA, the first permission asked for.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPhoto();
        }
    }

    /**
     * 保存裁剪的头像并显示
     */
    private void getImageToView(Intent picdata) {
        // Reads the bitmap under the "data" extra, shows it, and writes it as JPEG to a new file
        // named "avatar" plus the current milliseconds in the workspace image folder. The write
        // result decides whether the next confirm uploads it.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                mPersonUpdateUserAvatar.setImageBitmap(bitmap);
                fileName = new File(BaseApplication.getInstance().getWorkspaceImage(),
                        "avatar" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                imageFile = BitmapUtils.writeImageFile(fileName,bitmap);
            }
        }
    }

    // 照相
    private void startPhoto() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Uses a file URI in the workspace folder named by createPhotoNameByTime; the same URI is
        // kept in currentPhoto for the crop step.
        currentPhoto = Uri.fromFile(new File(imageDirPath, createPhotoNameByTime()));
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, currentPhoto);
        intentFromCapture.putExtra("return-data", true);
        try {
            // A device with no camera app throws ActivityNotFoundException, which is turned into a
            // toast.
            startActivityForResult(intentFromCapture, request_code_camera);
        } catch (ActivityNotFoundException e) {
            showToast("系统不支持拍摄照片");
            e.printStackTrace();
        }

    }

    /**
     * 选择照片
     */
    private void startTakeGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // ACTION_GET_CONTENT with an image type lets any image picker answer; its result comes
            // back under request_code_choosepic.
            startActivityForResult(i, request_code_choosepic);
        } catch (ActivityNotFoundException e) {
            showToast("未找到系统相册");
            e.printStackTrace();
        }


    }

    /**
     * start photo zoom
     *
     * @param uri {@link android.net.Uri}
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the crop screen for a square (1:1) cut scaled to 320 by 320 and returned as a
        // bitmap in the result extras, which getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        try {
            startActivityForResult(intent, request_crop_image);
        } catch (ActivityNotFoundException e) {
            showToast("未找到图片裁剪页面");
            e.printStackTrace();
        }
    }

    /**
     * 获取照片名
     */
    @SuppressLint("SimpleDateFormat")
    private String createPhotoNameByTime() {
        // The name has 14 digits down to the second followed by .png, so it is unique only per
        // second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String filename = dateFormat.format(Calendar.getInstance().getTime()) + ".png";
        return filename;
    }
}
