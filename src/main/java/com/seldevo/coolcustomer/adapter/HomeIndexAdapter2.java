/*
 * Turns a list of home-page modules into RecyclerView rows whose layout depends on each module's
 * type: one, two or three images in a row, or three images with a big one on the left or right.
 * getItemType reports the module type, onCreateViewHolderItem inflates the matching layout and
 * holder, and onBindDataForItem casts the holder back by the same type, fills each image slot from
 * the module's contents and attaches a click handler. setLayoutParams sizes the image views from
 * the screen width when each holder is built. OnClick reads a content's type and opens the
 * matching activity, passing its id in a Bundle.
 */
package com.seldevo.coolcustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.CommodityListActivity;
import com.seldevo.coolcustomer.activity.WebViewActivityTwo;
import com.seldevo.coolcustomer.adapter.base.BaseAdapter;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.IndexBean;
import com.seldevo.coolcustomer.bean.index.IndexMoudle;
import com.seldevo.coolcustomer.bean.index.IndexMoudleContent;
import com.seldevo.coolcustomer.cool.activity.CoolHotelRecommendActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.cool.activity.WebViewActivity;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.fragment.CoolHomeFragment2;
import com.seldevo.coolcustomer.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexAdapter2 extends BaseAdapter<IndexMoudle> {
    /**
     * Module type codes 0 to 4; they are compared both with IndexMoudle.getMoudleType in binding
     * and with viewType when holders are created, so the two switches stay in step.
     */
    public static final int Hang1 = 0;
    public static final int Hang2 = 1;
    public static final int Hang3 = 2;
    public static final int LeftBigRightSmall = 3;
    public static final int RightBigLeftSmall = 4;
    /**
     * Used to inflate the header, to read the window service when sizing images and to start
     * activities from clicks.
     */
    private Context context;
    /**
     * The hosting fragment: scan results are started through it, and it supplies indexContentInfo
     * for the price check in OnClick.
     */
    private CoolHomeFragment2 coolHomeFragment;

    public HomeIndexAdapter2(Context context, List<IndexMoudle> data, CoolHomeFragment2 coolHomeFragment) {
        super(data);
        this.context = context;
        this.coolHomeFragment = coolHomeFragment;
    }


    @Override
    public void onBindDataForItem(BaseViewHolder viewHolder, int position) {
        IndexMoudle indexMoudle = data.get(position);
        Log.d("HomeIndexAdapter", indexMoudle.toString());
        TextView title = (TextView) viewHolder.itemView.findViewById(R.id.mHomeItemTitle);
        LinearLayout home_item_title = (LinearLayout) viewHolder.itemView.findViewById(R.id.linear_home_list_item_title);
        // The title row shows only when isShowName is 0 and the name is not empty; in every other
        // case it is hidden.
        if (indexMoudle.getIsShowName().intValue() == 0 && !TextUtils.isEmpty(indexMoudle.getMoudleName())) {
            home_item_title.setVisibility(View.VISIBLE);
            title.setText(indexMoudle.getMoudleName());
        } else {
            home_item_title.setVisibility(View.GONE);
        }
        ArrayList<IndexMoudleContent> datas;
        // The default branch covers RightBigLeftSmall and any unknown type, as
        // onCreateViewHolderItem does, so the cast there matches.
        switch (indexMoudle.getMoudleType()) {
            case Hang1:
                ShopHang1ViewHolder hang1ViewHolder = (ShopHang1ViewHolder) viewHolder;
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    // Image paths are relative, so each one is joined to a fixed server prefix.
                    String imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    Log.d("HomeIndexAdapter", imgUrl);
                    // getIndexs picks the slot: 1 fills the first image, and any value with no
                    // slot in this layout is skipped.
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, hang1ViewHolder.mHangItemOneImg, BaseApplication.options);
                            hang1ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;
            case Hang2:
                ShopHang2ViewHolder hang2ViewHolder = (ShopHang2ViewHolder) viewHolder;
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    String imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    // Slots 1 and 2 map to the left and right images; a third content entry is
                    // ignored in this layout.
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, hang2ViewHolder.mHangItemOneImg, BaseApplication.options);
                            hang2ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                        case 2:
                            imageLoader.displayImage(imgUrl, hang2ViewHolder.mHangItemTwoImg, BaseApplication.options);
                            hang2ViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;
            case Hang3:
                ShopHang3ViewHolder hang3ViewHolder = (ShopHang3ViewHolder) viewHolder;
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    String imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    // Slots 1 to 3 map to the three images left to right; if two contents share an
                    // index, the later one wins, overwriting image and listener.
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, hang3ViewHolder.mHangItemOneImg, BaseApplication.options);
                            hang3ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                        case 2:
                            imageLoader.displayImage(imgUrl, hang3ViewHolder.mHangItemTwoImg, BaseApplication.options);
                            hang3ViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(index));
                            break;
                        case 3:
                            imageLoader.displayImage(imgUrl, hang3ViewHolder.mHangItemThreeImg, BaseApplication.options);
                            hang3ViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;
            case LeftBigRightSmall:
                ShopLeftBigViewHolder leftBigViewHolder = (ShopLeftBigViewHolder) viewHolder;
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    String imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    // Index 1 goes to the big image; 2 and 3 go to the two small ones.
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemOneImg , BaseApplication.options);
                            leftBigViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                        case 2:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemTwoImg, BaseApplication.options);
                            leftBigViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(index));
                            break;
                        case 3:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemThreeImg , BaseApplication.options);
                            leftBigViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;
            default:
                ShopRightBigViewHolder rightBigViewHolder = (ShopRightBigViewHolder) viewHolder;
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    String imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, rightBigViewHolder.mHangItemOneImg, BaseApplication.options);
                            rightBigViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                        case 2:
                            imageLoader.displayImage(imgUrl, rightBigViewHolder.mHangItemTwoImg, BaseApplication.options);
                            rightBigViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(index));
                            break;
                        case 3:
                            imageLoader.displayImage(imgUrl, rightBigViewHolder.mHangItemThreeImg, BaseApplication.options);
                            rightBigViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;
        }
        // A module with no contents hides its whole row, while the others are set visible again,
        // because recycled holders may still carry a GONE left from an earlier empty module.
        if (datas.size() < 1) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder = null;
        View convertView = null;
        switch (viewType) {
            case Hang1:
                convertView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.layout_home_item_hang1, viewGroup, false);
                viewHolder = new ShopHang1ViewHolder(convertView);
                break;
            case Hang2:
                convertView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.layout_home_item_hang2, viewGroup, false);
                viewHolder = new ShopHang2ViewHolder(convertView);
                break;
            case Hang3:
                convertView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.layout_home_item_hang3, viewGroup, false);
                viewHolder = new ShopHang3ViewHolder(convertView);
                break;
            case LeftBigRightSmall:
                convertView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.layout_home_item_left_big, viewGroup, false);
                viewHolder = new ShopLeftBigViewHolder(convertView);
                break;
            case RightBigLeftSmall:
            default:
                convertView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.layout_home_item_right_big, viewGroup, false);
                viewHolder = new ShopRightBigViewHolder(convertView);
                break;
        }
        return viewHolder;
    }


    /*************************** item 一行1张图************************************/
    class ShopHang1ViewHolder extends BaseViewHolder {
        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;

        public ShopHang1ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) view.findViewById(R.id.mHangItemOneImg);

            //设置动态图片 长宽
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang1);
        }
    }

    /*************************** item 一行2张图************************************/
    class ShopHang2ViewHolder extends BaseViewHolder {
        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;

        public ShopHang2ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) view.findViewById(R.id.mHangItemOneImg);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.mHangItemTwoImg);

            //设置动态图片 长宽
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang2);
            // Each of the two images becomes a square half the screen width across.
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang2);
        }
    }

    /*************************** item 一行3张图************************************/
    class ShopHang3ViewHolder extends BaseViewHolder {
        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;

        public ShopHang3ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) view.findViewById(R.id.mHangItemOneImg);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.mHangItemTwoImg);
            mHangItemThreeImg = (ImageView) view.findViewById(R.id.mHangItemThreeImg);

            //设置动态图片 长宽
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang3);
            // Each of the three images becomes a square one third of the screen width across.
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang3);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.hang3);
        }
    }

    /*************************** item 左 大 3张图************************************/
    class ShopLeftBigViewHolder extends BaseViewHolder {
        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;

        public ShopLeftBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            // The ids here differ from the row layouts: the big image is mHotItemOneBigImg and the
            // small ones are mHotItemTwoImg and mHotItemThreeImg.
            mHangItemOneImg = (ImageView) view.findViewById(R.id.mHotItemOneBigImg);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.mHotItemTwoImg);
            mHangItemThreeImg = (ImageView) view.findViewById(R.id.mHotItemThreeImg);

            //设置动态图片 长宽
            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.leftBig);
        }
    }

    /*************************** item 右 大 3张图************************************/
    class ShopRightBigViewHolder extends BaseViewHolder {
        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;

        public ShopRightBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            // Views come from ids a, b and c in the right-big layout.
            mHangItemOneImg = (ImageView) view.findViewById(R.id.a);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.b);
            mHangItemThreeImg = (ImageView) view.findViewById(R.id.c);

            //设置动态图片 长宽
            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemOneImg, ParamsEnum.leftBig);
        }
    }

    /*******************************************************标题*******************************************/
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header rows use one title layout, inflated with the adapter's context rather than the
        // parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_title, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        // The module is read at the given position directly, with no shift for a custom header
        // view.
        IndexMoudle indexMoudle = data.get(position);
        HeaderViewHolder holder = (HeaderViewHolder) headerViewHolder;
        holder.mHomeItemTitle.setText(indexMoudle.getMoudleName());
    }

    @Override
    public long generateHeaderId(int position) {
        // Derives a header id from the module name at this position; rows whose names start with
        // the same character share an id.
        String text = getItem(position);
        // The id is the first character's code, e.g. a name starting with 'H' gives 72; an empty
        // name, or a position beyond the data, gives -1.
        return text.length() > 0 ? text.charAt(0) : -1;
    }

    public String getItem(int position) {
        // With a custom header view at the top, adapter positions are one ahead of data indexes,
        // so the position is shifted back.
        if (customHeaderView != null) {
            position = position - 1;
        }
        // A position past the end of data gives an empty name instead of throwing.
        return position < data.size() ? data.get(position).getMoudleName() : "";
    }

    @Override
    public int getItemType(int position) {
        if (customHeaderView != null) {
            position = position - 1;
        }
        if (customLoadMoreView != null) {
            position = position - 1;
        }

        return data.get(position).getMoudleType();
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView) {
        // Any view handed in is wrapped as a HeaderViewHolder, which binds only the title text.
        return new HeaderViewHolder(itemView);
    }

    class HeaderViewHolder extends BaseViewHolder {
        /**
         * Holds only the title TextView of the header layout.
         */
        TextView mHomeItemTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
        }
    }

    /**
     * 动态调整 itemView中图片的 长宽
     *
     * @param view
     * @param pe
     */
    protected void setLayoutParams(View view, ParamsEnum pe) {
        // Sizes are fractions of the default display's width. Example for a 1080 px wide screen:
        // hang1 height 360; hang2 540 by 540; hang3 360 by 360; leftBig 540 wide by 270 high.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The view's layout params are cast to LinearLayout.LayoutParams, so the view must sit in
        // a LinearLayout or this line throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        switch (pe) {
            case hang1:
                params.height = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case hang2:
                params.height = wm.getDefaultDisplay().getWidth() / 2;
                params.width = wm.getDefaultDisplay().getWidth() / 2;
                break;
            case hang3:
                params.height = wm.getDefaultDisplay().getWidth() / 3;
                params.width = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case leftBig:
                params.width = wm.getDefaultDisplay().getWidth() / 2;
                params.height = wm.getDefaultDisplay().getWidth() / 4;
                break;
            // Any other ParamsEnum value leaves the params unchanged, but they are still set back
            // on the view.
            default:
                break;
        }
        // Setting the params back asks the view to lay out again at the new size.
        view.setLayoutParams(params);
    }


    /**
     * Click handler bound to one content entry; a new instance is made on every bind, so a
     * recycled image always routes to the content it currently shows.
     */
    class OnClick implements View.OnClickListener {
        private IndexMoudleContent index;

        public OnClick(IndexMoudleContent index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // A null content makes the click do nothing.
            if (index != null) {
                int fkId = index.getFkId();
                int contentType = index.getContentType();
                Bundle bundle = new Bundle();
                // The same fkId is stored under every key, so the intent carries it under each key
                // name whichever activity is picked below.
                bundle.putInt("forumPost.postId", fkId);
                bundle.putInt("catalogId", fkId);
                bundle.putString("thirdUrl", index.getThirdUrl());
                bundle.putInt("hoteId", fkId);
                bundle.putInt("informationId", fkId);
                bundle.putInt("shopInfo.typeId", fkId);
                bundle.putInt("shopInfo.shopId", fkId);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Type 4 opens the scanner through the fragment with request code 1, so the scan
                // result comes back to that fragment's onActivityResult and not to this adapter.
                if (contentType == 4) {
                    // 扫码
                    intent.setClass(context, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    coolHomeFragment.startActivityForResult(intent, 1);
                } else {
                    // Types 0 to 3, 6 and 8 each map to one activity; 7 and all other values open
                    // PostListActivity.
                    switch (contentType) {
                        case 0:
                            intent.setClass(context, CommodityDetailActivity.class);
                            break;
                        case 1:
                            intent.setClass(context, CoolInformationInfoTypeActivity.class);
                            break;
                        case 2:
                            intent.setClass(context, PostDetailActivity.class);
                            break;
                        case 3:
                            intent.setClass(context, CoolHotelRecommendActivity.class);
                            break;
                        case 5:
                            // The required amount comes from the fragment's indexContentInfo, so
                            // that field must be loaded before such a tile is clicked.
                            IndexBean indexContentInfo = coolHomeFragment.indexContentInfo;
                            Double money = indexContentInfo.getThirdUrlMoney();
                            // With no user the login screen opens. Otherwise a user whose
                            // consumeMoney is at least the amount gets WebViewActivity, e.g. 150
                            // against 100; at 80 the user gets CoolInformationInfoTypeActivity.
                            if (BaseApplication.user != null) {
                                if (BaseApplication.user.getConsumeMoney() >= money) {
                                    intent.setClass(context, WebViewActivity.class);
                                } else {
                                    intent.setClass(context, CoolInformationInfoTypeActivity.class);
                                }
                            } else {
                                intent.setClass(context, UserPersonCenterLoginActivity.class);
                            }
                            break;
                        case 6:
                            intent.setClass(context, CommodityListActivity.class);
                            break;
                        case 8:
                            intent.setClass(context, WebViewActivityTwo.class);
                            break;
                        default:
                            intent.setClass(context, PostListActivity.class);
                            break;
                    }
                    // Every type except 4 starts from the adapter's context with no request code,
                    // so no result comes back.
                    context.startActivity(intent);
                }
            }
        }
    }
}
