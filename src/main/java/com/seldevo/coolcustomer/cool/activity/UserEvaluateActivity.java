/*
 * Screen for rating and reviewing an ordered item. The user sets a star score, types text, and
 * attaches up to four photos from the album or the camera, then posts everything in one request. A
 * chosen photo goes from onActivityResult through handleCommentImage into both the imagePaths list
 * and a thumbnail in the flow layout, and DelCommentImage undoes both. submitComment turns
 * imagePaths into upload files. The request callbacks react only to the comment submission, and
 * the completion callback closes the progress dialog.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.ActionSheetDialog;
import com.seldevo.coolcustomer.utils.Constans;
import com.seldevo.coolcustomer.utils.DateUtils;
import com.seldevo.coolcustomer.utils.PickLocalImageUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.utils.ViewCreator;
import com.seldevo.coolcustomer.view.flowlayout.FlowLayout;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserEvaluateActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	
	private EditText et_comment_content;
	private RatingBar rtb_comment_score;
	private Button btn_submit_comment;
	private int orderId;
	private FlowLayout fl_comment_images;
	private ImageButton ib_comment_get_picture;
	private int shopId;
	/**
	 * Name of the photo the camera is asked to write. It is kept in saved instance state so the
	 * path can still be rebuilt when the camera result arrives after this activity was recreated.
	 */
	private String imageFileName;
	/**
	 * Paths of the attached images in the order added. It stays null until the first image
	 * arrives, and submitComment treats null the same as an empty list.
	 */
	private List<String> imagePaths;
	private TextView tv_comment_image_count;
	private int orderDetailId;
	private TextView tv_comment_content_count;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_user_evaluate);
	}

	@Override
	protected void initView() {
		setTitleText(R.string.title_activity_commodity_comment);
		// Order, shop and order-detail ids come from the launching extras and default to 0 when
		// absent. All three are sent with the comment.
		orderId = getInt("orderId", 0);
		shopId = getInt("shopId", 0);
		orderDetailId = getInt("orderDetailId", 0);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		ib_comment_get_picture = (ImageButton) findViewById(R.id.ib_comment_get_picture);
		rtb_comment_score = (RatingBar) findViewById(R.id.rtb_comment_score);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		fl_comment_images = (FlowLayout) findViewById(R.id.fl_comment_images);
		tv_comment_image_count = (TextView) findViewById(R.id.tv_comment_image_count);
		tv_comment_content_count = (TextView) findViewById(R.id.tv_comment_content_count);
	}

	@Override
	protected void initData() {
		ib_comment_get_picture.setOnClickListener(this);
		btn_submit_comment.setOnClickListener(this);
		et_comment_content.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_comment_get_picture:
			showSheetDialog("选择获取图片方式", "相册", "拍照", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {//相册
					PickLocalImageUtils.toAlbum(UserEvaluateActivity.this);
				}
			}, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {//拍照
					// Builds a name from IMG_, the current time down to the second, and .jpg, so
					// onActivityResult can find the photo under Constans.PHOTO_SAVE_PATH.
					imageFileName = DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
					PickLocalImageUtils.toCamera(UserEvaluateActivity.this, imageFileName);
				}
			});
			break;
		case R.id.btn_submit_comment:
			// A missing image file surfaces as FileNotFoundException while the upload parameters
			// are built. The progress dialog is already open by then, so the catch closes it
			// before showing the toast.
			try {
				submitComment();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				closeDialog();
				showToast("图片文件不存在，请重新选择");
			}
			break;
		}
	}
	
	private void submitComment() throws FileNotFoundException {
		// The dialog stays up until onRequestCompleted closes it, or until the catch in onClick
		// does when an image file is missing.
		showDialog("正在提交中...");
		String comment = et_comment_content.getText().toString();
		Map<String, Object> params = SignUtils.getParameters();
		params.put("shopComment.shopId", shopId );
		params.put("shopComment.userId", BaseApplication.user.getUserId() );
		params.put("shopComment.orderId", orderId );
		params.put("shopComment.orderDetailId", orderDetailId );
		// The rating is sent as the RatingBar's float value, for example 2.5 if the bar allows
		// half steps.
		params.put("shopComment.commentLv", rtb_comment_score.getRating() );
		params.put("shopComment.commentCon", comment );
		RequestParams requestParams = null;
		// Without images, requestParams stays null and only the signed parameters go out. With
		// images, every path becomes a File under the single multipart key file.
		if(imagePaths != null && imagePaths.size() > 0){
			requestParams = new RequestParams();
			File[] files = new File[imagePaths.size()];
			for(int i=0;i<imagePaths.size();i++){
				files[i] = new File(imagePaths.get(i));
			}
			requestParams.put("file", files);
		}
		RequestAction.SUBMIT_COMMODITY_COMMENT.parameter.setParameters(params);
		sendPostRequest(requestParams,String.class, RequestAction.SUBMIT_COMMODITY_COMMENT);
	}
	
	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		switch (success.getRequestAction()) {
		case SUBMIT_COMMODITY_COMMENT://提交商品评价

			showToast((String) success.getResultContent());
			// RESULT_OK tells the launching screen that a review was posted before this screen
			// closes.
			setResult(Activity.RESULT_OK);
			finish();

			break;
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		switch (failure.getRequestAction()) {
		case SUBMIT_COMMODITY_COMMENT://提交商品评价
			showToast(failure.getMessage());
			break;
		}
	}
	
	@Override
	public void onRequestCompleted(ResponseComplete complete) {
		switch (complete.getRequestAction()) {
		case SUBMIT_COMMODITY_COMMENT: //提交商品评价
			closeDialog();
			break;
		}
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
		// Cancelled picks are ignored. An album result without an Intent returns early, and any
		// other request code leaves imagePath null, which handleCommentImage skips.
		if(resultCode == Activity.RESULT_OK){
			String imagePath = null;
			switch (requestCode) {
			case 2000://相册
				if(data != null){
					Uri uri = data.getData();
					imagePath = PickLocalImageUtils.getPath(uri, getContentResolver());
				}else{
					return;
				}
				break;
			case 2001://拍照
				// The camera result carries no path, so the path is rebuilt from the name chosen
				// before the camera was launched.
				imagePath = Constans.PHOTO_SAVE_PATH + imageFileName;
				break;
			}
			handleCommentImage(imagePath);
		}
		
	}
	
	private void handleCommentImage(String imagePath) {
		if(!TextUtils.isEmpty(imagePath)){
			if(imagePaths == null ){
				imagePaths = new ArrayList<String>();
			}
			imagePaths.add(imagePath);
			ImageView imageView = ViewCreator.createShopCommentImageView(this,outMetrics);
			FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
			ImageView delImageView = ViewCreator.createDelImageView(this,outMetrics);
			delImageView.setOnClickListener(new DelCommentImage(frameLayout,imagePath));
			frameLayout.addView(imageView);
			frameLayout.addView(delImageView);
			imageLoader.displayImage("file:///" + imagePath, imageView,BaseApplication.options);
			// The picker button is kept as the last child, so each thumbnail is inserted just
			// before it and the child count minus one is the image count. Example: starting with
			// only the button, the fourth image makes five children, so the text reads 4/4 and the
			// button is removed, which blocks a fifth image.
			int imageIndex = fl_comment_images.getChildCount() - 1;
			fl_comment_images.addView(frameLayout,imageIndex);
			tv_comment_image_count.setText(fl_comment_images.getChildCount() - 1 + "/4");
			if(fl_comment_images.getChildCount() > 4){
				fl_comment_images.removeView(ib_comment_get_picture);
			}
		}
	}
	
	/**
	 * Removes one attached image by dropping its path from imagePaths and its thumbnail from the
	 * layout, then puts the picker button back at the end if the layout is no longer full.
	 * Example: with four images and no button, deleting one leaves three children, so the button
	 * returns and the count shows 3/4.
	 */
	class DelCommentImage implements View.OnClickListener{
		private FrameLayout frameLayout;
		private String imagePath;
		public DelCommentImage(FrameLayout frameLayout,String imagePath){
			this.frameLayout = frameLayout;
			this.imagePath = imagePath;
		}
		@Override
		public void onClick(View v) {
			// List.remove(Object) drops only the first equal path, so if the same file was added
			// twice, one entry remains.
			imagePaths.remove(imagePath);
			fl_comment_images.removeView(frameLayout);
			tv_comment_image_count.setText(imagePaths.size() + "/4");
			if(fl_comment_images.getChildCount() <= 4 && fl_comment_images.indexOfChild(ib_comment_get_picture)<0){
				fl_comment_images.addView(ib_comment_get_picture);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is refreshed after every edit. Submit is enabled only while the text is
		// non-empty, so whitespace alone still counts as content.
		int commentLength = et_comment_content.length();
		tv_comment_content_count.setText(commentLength + "/140");
		btn_submit_comment.setEnabled(commentLength>0);
	}
}
