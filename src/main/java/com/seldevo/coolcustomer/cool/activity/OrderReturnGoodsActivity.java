/*
 * Screen where a customer asks for a return or an exchange on one order item, giving a required
 * description of up to 100 characters and up to four photos. initData shows the item from a
 * parcelable OrderDetailVo. The radio group sets type, and the text watcher keeps the counter and
 * the submit button's enabled state in step. Picked or captured images pass through
 * onActivityResult into handleCommentImage, which adds them to imagePaths and to the flow layout.
 * Submitting posts the signed parameters with the image files; on success it shows the server
 * message, returns RESULT_OK and finishes.
 */
package com.seldevo.coolcustomer.cool.activity;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderReturnGoodsActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.iv_commodity_icon)
    ImageView         ivCommodityIcon;
    @InjectView(R.id.tv_commodity_name)
    TextView          tvCommodityName;
    @InjectView(R.id.tv_order_created_time)
    TextView          tvOrderCreatedTime;
    @InjectView(R.id.et_comment_content)
    EditText          etCommentContent;
    @InjectView(R.id.tv_comment_content_count)
    TextView          tvCommentContentCount;
    @InjectView(R.id.btn_order_refund_commit)
    Button            btnOrderRefundCommit;
    @InjectView(R.id.rbtn_order_return)
    RadioButton       rbtnOrderReturn;
    @InjectView(R.id.rbtn_order_change)
    RadioButton       rbtnOrderChange;
    @InjectView(R.id.tv_order_refund)
    TextView          tvOrderRefund;
    @InjectView(R.id.ib_comment_get_picture)
    ImageButton       ibCommentGetPicture;
    @InjectView(R.id.fl_comment_images)
    FlowLayout        flCommentImages;
    @InjectView(R.id.tv_comment_image_count)
    TextView          tvCommentImageCount;
    @InjectView(R.id.photographLayout)
    LinearLayout      photographLayout;
    /**
     * Read from the launching extras in initData; the submit request takes its order, detail and
     * quantity values from it.
     */
    private OrderDetailVo orderDetailVo;
    /**
     * Name of the photo the camera is asked to write. It is kept across activity recreation so the
     * camera result can still rebuild the path.
     */
    private String imageFileName;
    /**
     * Stays null until the first image is added. Paths are stored in the order they were added,
     * and each is removed by value when its thumbnail is deleted.
     */
    private List<String> imagePaths;
    /**
     * 1 means return and 2 means exchange. The default of 1 matches the return button that
     * initData checks.
     */
    private int type = 1;
    @InjectView(R.id.rg_order_return)
    RadioGroup rgOrderReturn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_order_return);
    }

    @Override
    protected void initView() {
        rgOrderReturn.setOnCheckedChangeListener(this);
        etCommentContent.addTextChangedListener(this);
        btnOrderRefundCommit.setOnClickListener(this);
        ibCommentGetPicture.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rbtnOrderReturn.setChecked(true);
        orderDetailVo = (OrderDetailVo) getParcelable("orderDetailVo");
        Picasso.with(this).load(orderDetailVo.getShopImg()).into(ivCommodityIcon);
        tvCommodityName.setText(orderDetailVo.getShopName());
        tvOrderCreatedTime.setText(orderDetailVo.getCreateTime());
    }

    /**
     * The progress dialog is shown before validation, so the empty-text branch has to close it
     * itself. On the normal path, onRequestCompleted closes it.
     */
    private void getOrderServiceInfo(int type) throws FileNotFoundException {
        showDialog("正在提交中...");
        String commentContent = etCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            closeDialog();
            showToast("请输入评价内容");
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        // Any type other than 1 is sent as service type 2.
        if (type == 1) {
            params.put("orderService.serviceType", 1);
        } else {
            params.put("orderService.serviceType", 2);
        }
        params.put("orderService.orderId", orderDetailVo.getOrderId());
        params.put("orderService.userId", BaseApplication.user.getUserId());
        params.put("orderService.orderDetailId", orderDetailVo.getDetailId());
        params.put("orderService.serviceShopNum", orderDetailVo.getShopNum());
        params.put("orderService.user_shenqing_desc", commentContent);
        // The parameters are stored on the shared request-action object rather than passed to
        // sendPostRequest, so they must be set before the post is sent.
        RequestAction.REQUEST_ORDER_SERVICE_INFO.parameter.setParameters(params);
        RequestParams requestParams = null;
        // With no images, requestParams stays null and the post carries only the stored
        // parameters. Otherwise every selected path is attached under the single key "file". The
        // RequestParams put for files is the likely source of the declared FileNotFoundException.
        if (imagePaths != null && imagePaths.size() > 0) {
            requestParams = new RequestParams();
            File[] files = new File[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                File file = new File(imagePaths.get(i));
                files[i] = file;
            }
            requestParams.put("file", files);
        }
        sendPostRequest(requestParams, String.class, RequestAction.REQUEST_ORDER_SERVICE_INFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case REQUEST_ORDER_SERVICE_INFO:

                // The server's result content is expected to be a String, matching the
                // String.class passed when the request was sent.
                showToast((String) success.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case REQUEST_ORDER_SERVICE_INFO:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case REQUEST_ORDER_SERVICE_INFO:
                // Closing the dialog here covers both success and failure, since this callback
                // handles the end of the request either way.
                closeDialog();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: pasting text that brings the length to 105 shows a toast and cuts it to the
        // first 100 characters. setText triggers this callback again with length 100, which sets
        // "100/100" and enables the button.
        int commentLength = etCommentContent.length();
        if (commentLength <= 100) {
            tvCommentContentCount.setText(commentLength + "/100");
            // The button is enabled only while the trimmed-or-not length is between 1 and 100.
            // Emptying the field disables it again.
            btnOrderRefundCommit.setEnabled(commentLength > 0 ? true : false);
        } else {
            showToast("字数不能超过100");
            String substring = s.toString().substring(0, 100);
            etCommentContent.setText(substring);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_comment_get_picture:
                // The first sheet entry opens the album. The second opens the camera with a new
                // file name.
                showSheetDialog("选择获取图片方式", "相册", "拍照",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PickLocalImageUtils.toAlbum(OrderReturnGoodsActivity.this);
                            }
                        },
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Builds a file name from the current time with the literal prefix
                                // IMG and the .jpg extension. It is stored in the field because
                                // the camera result carries no path of its own.
                                imageFileName = DateUtils.format(System.currentTimeMillis(), "'IMG'_yyyyMMddHHmmss") + ".jpg";
                                PickLocalImageUtils.toCamera(OrderReturnGoodsActivity.this, imageFileName);
                            }
                        });
                break;
            case R.id.btn_order_refund_commit:
                // If this exception is thrown it is printed, the dialog is closed and a toast is
                // shown.
                try {
                    getOrderServiceInfo(type);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    closeDialog();
                    showToast("图片文件不存在");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may run while this activity is destroyed. Saving the name lets a recreated
        // activity rebuild the photo path.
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
        // Cancelled or failed results are ignored. An unknown request code leaves imagePath null,
        // which handleCommentImage skips.
        if (resultCode == RESULT_OK) {
            String imagePath = null;
            switch (requestCode) {
                // picked from the album
                case 2000:
                    if (data != null) {
                        Uri uri = data.getData();
                        imagePath = PickLocalImageUtils.getPath(uri, getContentResolver());
                    } else {
                        // An album result without data returns here, so no image is added.
                        return;
                    }
                    break;
                // taken with the camera
                case 2001:
                    // Assumes the camera wrote to the photo folder under the name chosen when the
                    // camera was opened.
                    imagePath = Constans.PHOTO_SAVE_PATH + imageFileName;
                    break;
            }
            handleCommentImage(imagePath);
        }
    }

    /**
     * Does nothing for a null or empty path. The picker button is expected to be the flow layout's
     * last child: each new thumbnail goes just before it, and the count excludes it.
     */
    private void handleCommentImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePaths == null)
                imagePaths = new ArrayList<String>();
            imagePaths.add(imagePath);
            ImageView imageView = ViewCreator.createShopCommentImageView(this, outMetrics);
            FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
            ImageView delImageView = ViewCreator.createDelImageView(this, outMetrics);
            delImageView.setOnClickListener(new DelCommentImage(frameLayout, imagePath));
            frameLayout.addView(imageView);
            frameLayout.addView(delImageView);
            imageLoader.displayImage("file:///" + imagePath, imageView, BaseApplication.options);
            // Example: with only the button present there is 1 child. The first image goes in at
            // index 0, leaving 2 children and showing "1/4".
            int imageIndex = flCommentImages.getChildCount() - 1;
            flCommentImages.addView(frameLayout, imageIndex);
            tvCommentImageCount.setText(flCommentImages.getChildCount() - 1 + "/4");
            // After the fourth image there are five children, so the button is removed and no more
            // than four images can be added.
            if (flCommentImages.getChildCount() > 4) {
                flCommentImages.removeView(ibCommentGetPicture);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId==R.id.rbtn_order_return){
            type = 1;
        }else if(checkedId==R.id.rbtn_order_change){
            type=2;
        }
    }

    /**
     * Each instance is bound to one thumbnail's frame and one path. This lets a delete button
     * remove exactly its own image from the layout and from imagePaths.
     */
    class DelCommentImage implements View.OnClickListener {
        private FrameLayout frameLayout;
        private String imagePath;

        public DelCommentImage(FrameLayout frameLayout, String imagePath) {
            this.frameLayout = frameLayout;
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View v) {
            // List.remove(Object) drops only the first equal path. If the same file was added
            // twice, one entry and this frame go away.
            imagePaths.remove(imagePath);
            flCommentImages.removeView(frameLayout);
            // The count comes from the list here, because the button may be missing from the
            // layout at this point.
            tvCommentImageCount.setText(imagePaths.size() + "/4");
            if (flCommentImages.getChildCount() <= 4) {
                // Re-adding the button at the end keeps it last, so handleCommentImage's
                // insert-before-last rule still holds. Example: four images with no button leave 4
                // children; deleting one leaves 3, the button comes back, and "3/4" is shown.
                if (flCommentImages.indexOfChild(ibCommentGetPicture) < 0) {
                    flCommentImages.addView(ibCommentGetPicture);
                }
            }
        }
    }


}
