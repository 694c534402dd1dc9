/*
 * Lets a logged-in user compose a wish for a shop and post it. A shop is chosen through
 * UserCommodityCollectActivity and comes back in onActivityResult. Images from the album or camera
 * are downsampled, saved again and uploaded, and shown in the content field as ImageSpans whose
 * text is the picked file path. On submit each such path is swapped for an HTML img tag using the
 * URL the upload returned. imageLocalUrl links an upload response to its image, and isUploading
 * blocks submission and hides the pickers until the upload completes.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.UserCommodityCollectActivity;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.BitmapUtil;
import com.seldevo.coolcustomer.utils.Constans;
import com.seldevo.coolcustomer.utils.DateUtils;
import com.seldevo.coolcustomer.utils.DensityUtil;
import com.seldevo.coolcustomer.utils.PickLocalImageUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ReleaseWishActivity extends BaseActivity implements View.OnClickListener{

    private EditText etReleasePostTitle;
    private EditText etReleasePostContent;
    private ImageView ivReleasePostToAlbum;
    private ImageView ivReleasePostToCamera;

    /**
     * Maps the picked local path, which is also the span source, to the web URL from a successful
     * upload; read when the content is turned into HTML.
     */
    private Map<String, String> imageUrls = new HashMap<>();
    /**
     * Marker text that replaces an image whose upload failed; it is stripped from the content
     * before posting.
     */
    private final String IMAGE_UPLOAD_FAILURE = "[图片上传失败]";
    /**
     * Camera file name, kept in the instance state so the photo path can still be built if the
     * activity is recreated while the camera is open.
     */
    private String imageFileName;
    /**
     * Path of the most recently picked image; upload success stores its URL under this key and
     * upload failure finds its span by it.
     */
    private String imageLocalUrl;
    /**
     * True from the start of an upload until its completion callback; gates submission and toggles
     * the picker buttons.
     */
    private boolean isUploading;
    private ProgressBar pb_upload_image;
    private LinearLayout linear_release_wish_attention,linear_shop;
    /**
     * Shop chosen in the collect screen; submission is refused while it is null.
     */
    private ShopInfoVo selectedCollectInfo;

    private ImageView iv_release_wish_icon;
    private TextView tv_release_wish_title,tv_release_wish_intro;

    private static final int CODE_GET_COLLECT = 100;

    /**
     * Both the empty-state prompt and the filled shop card open the same shop picker.
     */
    private void assignViews() {
        etReleasePostTitle = (EditText) findViewById(R.id.et_release_post_title);
        etReleasePostContent = (EditText) findViewById(R.id.et_release_post_content);
        ivReleasePostToAlbum = (ImageView) findViewById(R.id.iv_release_post_to_album);
        ivReleasePostToCamera = (ImageView) findViewById(R.id.iv_release_post_to_camera);
        pb_upload_image = (ProgressBar) findViewById(R.id.pb_upload_image);
        linear_release_wish_attention = (LinearLayout) findViewById(R.id.linear_release_wish_attention);
        linear_shop= (LinearLayout) findViewById(R.id.linear_shop);
        iv_release_wish_icon = (ImageView) findViewById(R.id.iv_release_wish_icon);
        tv_release_wish_title = (TextView) findViewById(R.id.tv_release_wish_title);
        tv_release_wish_intro = (TextView) findViewById(R.id.tv_release_wish_intro);



        linear_shop.setOnClickListener(this);
        ivReleasePostToAlbum.setOnClickListener(this);
        ivReleasePostToCamera.setOnClickListener(this);
        linear_release_wish_attention.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_release_wish);
    }

    @Override
    protected void initView() {
        // The title bar's edit button acts as the submit button; checks run in order: user, shop,
        // title, pending upload.
        setEditButtonText("提交");
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a logged-in user the tap does nothing and shows no message.
                if(null==BaseApplication.user){
                    return;
                }

                if(null==selectedCollectInfo){
                    ReleaseWishActivity.this.showToast("请选择一个商品");
                    return;
                }
                String title = etReleasePostTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ReleaseWishActivity.this.showToast("请填写标题");
                    return;
                }
                if (isUploading) {
                    ReleaseWishActivity.this.showToast("图片正在上传中，请稍等");
                    return;
                }
                // The progress dialog is closed in onRequestCompleted for INSERT_SHOP_WISH_INFO,
                // whether posting succeeds or fails.
                ReleaseWishActivity.this.showDialog("正在发帖中...");

                // Each image span covers its own path text, so replacing that path in the plain
                // string puts the image in place; for example with width 1080 a path P mapped to
                // URL U becomes "<div width='1080px'><img align='center' src='U'/></div>".
                // String.replace changes every occurrence of P.
                Editable content = etReleasePostContent.getText();
                String contentStr = content.toString();
                if (!TextUtils.isEmpty(content)) {
                    ImageSpan[] spans = content.getSpans(0, content.length(), ImageSpan.class);
                    for (ImageSpan span : spans) {
                        String source = span.getSource();
                        contentStr = contentStr.replace(source, "<div width='" + getWindowWidth() + "px'><img align='center' " +
                                "src='" + imageUrls.get(source) + "'/></div>");
                    }
                }

                // User, shop and title go into the map from SignUtils.getParameters and are set on
                // the action, while the content is sent in the RequestParams body.
                Map<String, Object> parameters = SignUtils.getParameters();
                parameters.put("shopWish.userId", BaseApplication.user.getUserId());
                parameters.put("shopWish.shopId", selectedCollectInfo.getShopId());
                parameters.put("shopWish.wishTitle", title);

                RequestParams params = new RequestParams();
                params.put("shopWish.wishContent", contentStr.replace
                        (IMAGE_UPLOAD_FAILURE, ""));
                // The parameters are stored on the shared action constant, so they must be set
                // right before each send.
                RequestAction.INSERT_SHOP_WISH_INFO.parameter.setParameters(parameters);
                sendPostRequest(params, Integer.class, RequestAction.INSERT_SHOP_WISH_INFO);
            }
        });
        assignViews();
    }

    @Override
    protected void initData() {

    }

    /**
     * Swaps the "choose a shop" prompt for a card showing the shop's icon, name and intro.
     */
    private void initCollect(ShopInfoVo selectedCollectInfo){
        linear_release_wish_attention.setVisibility(View.GONE);
        linear_shop.setVisibility(View.VISIBLE);

        imageLoader.displayImage(selectedCollectInfo.getShopIcon(),iv_release_wish_icon,BaseApplication.options); // 展示图片
        tv_release_wish_title.setText(selectedCollectInfo.getShopName());
        tv_release_wish_intro.setText(selectedCollectInfo.getShopIntr());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release_post_to_album:
                PickLocalImageUtils.toAlbum(this);
                break;

            case R.id.iv_release_post_to_camera:
                // The quoted IMG is literal, giving "IMG_" plus a 14-digit timestamp and ".jpg";
                // case 2001 rebuilds the same path from this name.
                imageFileName = DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
                PickLocalImageUtils.toCamera(this, imageFileName);
                break;

            case R.id.linear_shop:
            case R.id.linear_release_wish_attention:
                // The picker opens only when isLoginCenter returns true.
                if(isLoginCenter()){
                    toCollect();
                }
                break;
        }
    }

    /**
     * Opens the collect list in picking mode; it returns the chosen shop as the parcelable extra
     * "user_collect".
     */
    private void toCollect(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGetCollect", true);
        bundle.putString("collect", "collect");
        startActivityForResult(UserCommodityCollectActivity.class, bundle, CODE_GET_COLLECT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileName = savedInstanceState.getString("imageFileName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Cleared on every successful image result. A shop pick returns before reaching
            // handlePostImage, so the path of an image still uploading is kept.
            if (requestCode != CODE_GET_COLLECT) {
                imageLocalUrl = null;
            }
            switch (requestCode) {
                case CODE_GET_COLLECT:
                    selectedCollectInfo= data.getParcelableExtra("user_collect");
                    initCollect(selectedCollectInfo);

                    return;
                // image picked from the album
                case 2000:
                    // Without data no image path exists, so nothing is uploaded.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        imageLocalUrl = PickLocalImageUtils.getPath(selectedImage, getContentResolver());
                    } else {
                        return;
                    }
                    break;
                // photo taken with the camera
                case 2001:
                    imageLocalUrl = Constans.PHOTO_SAVE_PATH + imageFileName;
                    break;
            }
            // For a request code matched by no case, imageLocalUrl is still null and
            // handlePostImage skips it because of its empty check.
            handlePostImage(imageLocalUrl);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case UPLOAD_FORUM_IMAGE:
                String imageWebUrl = (String) success.getResultContent();
                // Keyed by the original picked path rather than the recompressed copy, since that
                // path is the span source used at submit.
                imageUrls.put(imageLocalUrl, imageWebUrl);
                break;
            case INSERT_SHOP_WISH_INFO:
                showToast("发布成功");
                // Tells the calling screen that a wish was posted.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case UPLOAD_FORUM_IMAGE:
                // The failed image's path is replaced with the marker in place, so the spans of
                // other images are kept.
                Editable editable = etReleasePostContent.getText();
                for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
                    if (TextUtils.equals(span.getSource(), imageLocalUrl)) {
                        int start = editable.getSpanStart(span);
                        int end = editable.getSpanEnd(span);
                        editable.removeSpan(span);
                        editable.replace(start, end, IMAGE_UPLOAD_FAILURE);
                    }
                }
                break;
            case INSERT_SHOP_WISH_INFO:
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case UPLOAD_FORUM_IMAGE:
                // Runs after both success and failure, so the picker buttons always come back.
                isUploading = false;
                isUploadingImage();
                break;
            case INSERT_SHOP_WISH_INFO:
                closeDialog();
                break;
        }
    }

    /**
     * Decodes a sampled bitmap at 800 by 600, saves it at quality 50 under a fresh timestamped
     * name and uploads that copy, while the span keeps the original path. If decoding yields null,
     * nothing is uploaded or inserted.
     */
    private void handlePostImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imagePath, 800, 600);
            String saveImagePath = Constans.PHOTO_SAVE_PATH
                    + DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
            BitmapUtil.saveBitmap(bitmap, saveImagePath, 50);

            if (bitmap != null) {
                isUploading = true;
                isUploadingImage();
                uploadImage(saveImagePath);
                // uploadImage clears isUploading when the file cannot be opened; in that case no
                // span is inserted for the image.
                if (isUploading) {
                    insertIntoEditText(getBitmapMime(bitmap, imagePath));
                }
            }
        }
    }

    /**
     * Sends the file as the "file" part; the resulting URL arrives in onRequestSuccess under
     * UPLOAD_FORUM_IMAGE.
     */
    private void uploadImage(String imagePath) {
        try {
            showToast("正在上传图片");
            RequestParams params = new RequestParams();
            params.put("file", new File(imagePath));
            sendPostRequest(params, String.class, RequestAction.UPLOAD_FORUM_IMAGE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isUploading = false;
            isUploadingImage();
            showToast("图片上传失败");
        }
    }

    /**
     * Builds a string whose text is the path and covers it with an ImageSpan of the picture. Left
     * padding roughly centres the image: with window 1080 and picture width 800 it is (1080 - 800)
     * / 2 - 10 = 130; right padding is the full window width and bottom padding 5 dp.
     */
    private SpannableString getBitmapMime(Bitmap pic, String imagePath) {
        SpannableString ss = new SpannableString(imagePath);
        ImageView imageView = new ImageView(this);
        int windowWidth = getWindowWidth();
        int picWidth = pic.getWidth();
        imageView.setPadding((windowWidth - picWidth) / 2 - windowWidth / 100, 0, windowWidth, DensityUtil
                .dip2px(this, 5));
        imageView.setImageBitmap(pic);
        BitmapDrawable drawable = loadBitmapFromView(imageView);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, imagePath);
        ss.setSpan(span, 0, imagePath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Inserts at the cursor, reapplies the text and moves the cursor just past the inserted path
     * so further typing follows the image.
     */
    private void insertIntoEditText(SpannableString ss) {
        Editable et = etReleasePostContent.getText();
        int start = etReleasePostContent.getSelectionStart();
        et.insert(start, ss);
        etReleasePostContent.setText(et);
        etReleasePostContent.setSelection(start + ss.length());
    }

    /**
     * Measures the view at its natural size, draws it into a bitmap, then returns a mutable copy
     * of the view's drawing cache.
     */
    private BitmapDrawable createDrawable(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = view.getDrawingCache();
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        view.destroyDrawingCache();
        return new BitmapDrawable(getResources(), viewBmp);
    }

    /**
     * Unspecified measure specs give the view its natural size including padding, so the width in
     * the example above is 130 + 800 + 1080 = 2010 pixels and the height is the picture height
     * plus 5 dp. Returns null for a null view.
     */
    public BitmapDrawable loadBitmapFromView(ImageView view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap screenshot = Bitmap
                .createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight() ,
                        Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return new BitmapDrawable(getResources(), screenshot);
    }

    /**
     * While uploading, both pickers are hidden and the progress bar shown, so no second image can
     * start before the first completes.
     */
    private void isUploadingImage() {
        if (isUploading) {
            ivReleasePostToAlbum.setVisibility(View.GONE);
            ivReleasePostToCamera.setVisibility(View.GONE);
            pb_upload_image.setVisibility(View.VISIBLE);
        } else {
            ivReleasePostToAlbum.setVisibility(View.VISIBLE);
            ivReleasePostToCamera.setVisibility(View.VISIBLE);
            pb_upload_image.setVisibility(View.GONE);
        }
    }

}
