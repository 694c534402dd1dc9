/*
 * Lets the user write a forum post or edit an existing one, attaching images that are uploaded one
 * at a time as soon as they are picked. Picked or photographed files are downsampled, saved again,
 * and sent through UPLOAD_FORUM_IMAGE; the returned address is appended to imageUrls and a
 * thumbnail is added. On submit the text is joined with one image block per address and sent
 * either as a new post or as an update, with the body placed in the request params. Request
 * callbacks reset the upload state and close the progress dialog.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumPostVo;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发帖(catalogId)或编辑帖子(另传 forumPost)。图片选取后立即上传,
 * 提交时以 img 标签接在正文后面,格式与 ReleaseWishActivity 相同。
 */
public class ReleasePostActivity extends BaseActivity implements View.OnClickListener {

    //正文中的图片块,编辑时从原正文中取出
    private static final Pattern IMAGE_BLOCK = Pattern.compile("(<div[^>]*>\\s*)?<img[^>]*src=['\"]([^'\"]*)['\"][^>]*>(\\s*</div>)?");

    private EditText etReleasePostTitle;
    private EditText etReleasePostContent;
    private ImageView ivReleasePostToAlbum;
    private ImageView ivReleasePostToCamera;
    private ProgressBar pb_upload_image;
    private LinearLayout ll_release_post_images;

    /**
     * 已上传图片的地址,按显示顺序
     */
    private List<String> imageUrls = new ArrayList<>();
    //正在上传的图片,上传成功后显示
    private Bitmap uploadingBitmap;
    /**
     * Name of the file the camera is asked to write; onActivityResult builds the path from it.
     */
    private String imageFileName;
    /**
     * True from the start of an upload until its request completes; while set, it blocks
     * submitting and hides the pick buttons.
     */
    private boolean isUploading;
    /**
     * Catalog for a new post; 0 when the extra is missing.
     */
    private int catalogId;
    //编辑的帖子,发帖时为null
    private ForumPostVo forumPost;

    private void assignViews() {
        etReleasePostTitle = (EditText) findViewById(R.id.et_release_post_title);
        etReleasePostContent = (EditText) findViewById(R.id.et_release_post_content);
        ivReleasePostToAlbum = (ImageView) findViewById(R.id.iv_release_post_to_album);
        ivReleasePostToCamera = (ImageView) findViewById(R.id.iv_release_post_to_camera);
        pb_upload_image = (ProgressBar) findViewById(R.id.pb_upload_image);
        ll_release_post_images = (LinearLayout) findViewById(R.id.ll_release_post_images);

        ivReleasePostToAlbum.setOnClickListener(this);
        ivReleasePostToCamera.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_release_post);
    }

    @Override
    protected void initView() {
        catalogId = getInt("catalogId", 0);
        forumPost = (ForumPostVo) getParcelable("forumPost");
        setTitleText(forumPost == null ? "发帖" : "编辑帖子");
        setEditButtonText("发布");
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });
        assignViews();
    }

    @Override
    protected void initData() {
        if (forumPost != null) {
            etReleasePostTitle.setText(forumPost.getPostTitle());
            String content = forumPost.getPostContent() == null ? "" : forumPost.getPostContent();
            // Each match is an image tag with an optional wrapping div, and group 2 is the src
            // value. For example, the body hello<div width='720px'><img align='center'
            // src='a.jpg'/></div> yields imageUrls [a.jpg] and leaves hello in the text box.
            Matcher matcher = IMAGE_BLOCK.matcher(content);
            while (matcher.find()) {
                imageUrls.add(matcher.group(2));
                ImageView imageView = addImageView();
                // Images already on the server are loaded by address, while new uploads show their
                // local bitmap instead.
                imageLoader.displayImage(matcher.group(2), imageView, BaseApplication.options);
            }
            // replaceAll resets the matcher before scanning, so it still works after the find loop
            // has consumed the input.
            etReleasePostContent.setText(matcher.replaceAll(""));
        }
    }

    private void submitPost() {
        // Without a logged-in user, submit does nothing.
        if (!isLoginCenter()) {
            return;
        }
        String title = etReleasePostTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请填写标题");
            return;
        }
        // An upload in progress has no address in imageUrls yet, so submitting now would leave
        // that image out of the body.
        if (isUploading) {
            showToast("图片正在上传中，请稍等");
            return;
        }
        showDialog("正在发帖中...");
        StringBuilder content = new StringBuilder(etReleasePostContent.getText().toString());
        for (String imageUrl : imageUrls) {
            // Each image is rebuilt in the block shape that IMAGE_BLOCK recognises, so editing
            // this post later strips the blocks back out; the width is whatever getWindowWidth
            // returns, followed by px.
            content.append("<div width='").append(getWindowWidth()).append("px'><img align='center' src='")
                    .append(imageUrl).append("'/></div>");
        }

        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("forumPost.userId", BaseApplication.user.getUserId());
        parameters.put("forumPost.catalogId", catalogId);
        parameters.put("forumPost.postTitle", title);
        RequestAction action = RequestAction.REQUEST_RELEASE_POST;
        // Editing adds the post id and switches to the update action; all other parameters are the
        // same for both cases.
        if (forumPost != null) {
            parameters.put("forumPost.postId", forumPost.getPostId());
            action = RequestAction.REQUEST_UPDATE_FORUM_POST_INFO;
        }
        // 正文可能较长,放在请求体中
        RequestParams params = new RequestParams();
        params.put("forumPost.postContent", content.toString());
        // sendPostRequest receives both the action, which now carries the signed fields, and
        // params, which holds the body.
        action.parameter.setParameters(parameters);
        sendPostRequest(params, String.class, action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release_post_to_album:
                PickLocalImageUtils.toAlbum(this);
                break;
            case R.id.iv_release_post_to_camera:
                // The timestamped name is handed to the camera and also kept in this field, so the
                // result handler can locate the file.
                imageFileName = DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
                PickLocalImageUtils.toCamera(this, imageFileName);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; without this the camera
        // result would be resolved against a null name.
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picked from the album
                case 2000:
                    // An album result may come without an Intent; when there is one, the file path
                    // is resolved from its content Uri.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        handlePostImage(PickLocalImageUtils.getPath(selectedImage, getContentResolver()));
                    }
                    break;
                // photo taken with the camera
                case 2001:
                    // Relies on imageFileName, which is set in onClick or restored from the saved
                    // state.
                    handlePostImage(Constans.PHOTO_SAVE_PATH + imageFileName);
                    break;
            }
        }
    }

    /**
     * 压缩图片后上传
     */
    private void handlePostImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Decodes with requested bounds of 800 and 600; a file that cannot be decoded yields
            // null and is skipped without any message.
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imagePath, 800, 600);
            if (bitmap != null) {
                String saveImagePath = Constans.PHOTO_SAVE_PATH
                        + DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
                // The upload sends this newly saved copy, not the picked file, while the decoded
                // bitmap is kept to show as the thumbnail once the server answers.
                BitmapUtil.saveBitmap(bitmap, saveImagePath, 50);
                uploadingBitmap = bitmap;
                // Set before the request is sent, so the buttons swap to the progress bar at once
                // and a second pick is impossible.
                isUploading = true;
                isUploadingImage();
                uploadImage(saveImagePath);
            }
        }
    }

    private void uploadImage(String imagePath) {
        try {
            showToast("正在上传图片");
            RequestParams params = new RequestParams();
            params.put("file", new File(imagePath));
            sendPostRequest(params, String.class, RequestAction.UPLOAD_FORUM_IMAGE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isUploading = false;
            uploadingBitmap = null;
            isUploadingImage();
            showToast("图片上传失败");
        }
    }

    /**
     * 在图片栏末尾加一张缩略图
     */
    private ImageView addImageView() {
        ImageView imageView = new ImageView(this);
        // Thumbnails are 70 dp squares with a 6 dp gap, converted to pixels for the layout params.
        int size = DensityUtil.dip2px(this, 70);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dip2px(this, 6);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ll_release_post_images.addView(imageView, params);
        return imageView;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case UPLOAD_FORUM_IMAGE:
                // The server's result is the image address; it is appended in upload order, which
                // is the order the blocks take in the submitted body.
                imageUrls.add((String) success.getResultContent());
                addImageView().setImageBitmap(uploadingBitmap);
                break;
            case REQUEST_RELEASE_POST:
            case REQUEST_UPDATE_FORUM_POST_INFO:
                showToast(forumPost == null ? "发布成功" : "修改成功");
                // Lets a caller that started this activity for a result know that the post was
                // saved.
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
                // Only a toast is shown here; the flag and the buttons are reset in
                // onRequestCompleted.
                showToast("图片上传失败");
                break;
            case REQUEST_RELEASE_POST:
            case REQUEST_UPDATE_FORUM_POST_INFO:
                showToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case UPLOAD_FORUM_IMAGE:
                // Clears the pending bitmap and restores the pick buttons so another image can be
                // chosen.
                isUploading = false;
                uploadingBitmap = null;
                isUploadingImage();
                break;
            case REQUEST_RELEASE_POST:
            case REQUEST_UPDATE_FORUM_POST_INFO:
                // Closes the dialog that submitPost opened.
                closeDialog();
                break;
        }
    }

    /**
     * 上传时用进度条代替选图按钮,一次只上传一张
     */
    private void isUploadingImage() {
        // Visibility depends only on isUploading, so every place that changes the flag calls this
        // afterwards.
        ivReleasePostToAlbum.setVisibility(isUploading ? View.GONE : View.VISIBLE);
        ivReleasePostToCamera.setVisibility(isUploading ? View.GONE : View.VISIBLE);
        pb_upload_image.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }
}
