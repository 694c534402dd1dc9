/*
 * Feeds the home screen's RecyclerView with one row per IndexMoudle, picking one of five row
 * layouts from the module's type, plus section headers whose text and id come from the module
 * name. Binding a row first clears its image slots. It then loads each content entry's image from
 * a fixed host into the slot that the entry's index names, and attaches an OnClick that carries
 * the entry. Tapping a slot builds a Bundle from the entry's foreign id and third-party url and
 * opens a screen chosen by the entry's content type. The owning CoolHomeFragment receives the
 * scanner result and supplies the money threshold, and slot sizes come from the display width
 * through setLayoutParams.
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
import com.seldevo.coolcustomer.fragment.CoolHomeFragment;
import com.seldevo.coolcustomer.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module type from the data also serves as the RecyclerView view type, so create and bind
 * switch on the same five constants. Any other type value falls to the right-big layout in both
 * places, which keeps the cast in onBindDataForItem matching the holder that was built for it.
 */
public class HomeIndexAdapter extends BaseAdapter<IndexMoudle> {
    /**
     * Row view types numbered 0 to 4 in order. They must equal the getMoudleType values sent in
     * the data, because getItemType returns that value unchanged.
     */
    public static final int Hang1 = 0;
    public static final int Hang2 = Hang1 + 1;
    public static final int Hang3 = Hang2 + 1;
    public static final int LeftBigRightSmall = Hang3 + 1;
    public static final int RightBigLeftSmall = LeftBigRightSmall + 1;
    /**
     * Used to inflate the header, to read the display width and to start every destination screen
     * except the scanner.
     */
    private Context context;
    /**
     * Owning fragment: the scanner is launched through it so the result returns to it, and the
     * content-type 5 branch reads its indexContentInfo.
     */
    private CoolHomeFragment coolHomeFragment;

    public HomeIndexAdapter(Context context, List<IndexMoudle> data, CoolHomeFragment coolHomeFragment) {
        super(data);
        this.context = context;
        this.coolHomeFragment = coolHomeFragment;
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View convertView;
        switch (viewType) {
            case Hang1:
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang1, parent, false);
                viewHolder = new ShopHang1ViewHolder(convertView);
                break;

            case Hang2:
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang2, parent, false);
                viewHolder = new ShopHang2ViewHolder(convertView);
                break;

            case Hang3:
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang3, parent, false);
                viewHolder = new ShopHang3ViewHolder(convertView);
                break;

            case LeftBigRightSmall:
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_item_left_big, parent, false);
                viewHolder = new ShopLeftBigViewHolder(convertView);
                break;

            case RightBigLeftSmall:
            default:
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_item_right_big, parent, false);
                viewHolder = new ShopRightBigViewHolder(convertView);
                break;
        }

        return viewHolder;
    }
    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
        final IndexMoudle indexMoudle = data.get(position);
        Log.d("HomeIndexAdapter", indexMoudle.toString());
        // Title views are found by id on the itemView, so every row layout must contain
        // mHomeItemTitle and linear_home_list_item_title. The title row shows only when
        // getIsShowName is 0 and the name is non-empty; an isShowName of 1 or an empty name hides
        // it.
        TextView title = (TextView) holder.itemView.findViewById(R.id.mHomeItemTitle);
        LinearLayout t = (LinearLayout) holder.itemView.findViewById(R.id.linear_home_list_item_title);
        if (indexMoudle.getIsShowName() == 0 && !TextUtils.isEmpty(indexMoudle.getMoudleName())) {
            t.setVisibility(View.VISIBLE);
            title.setText(indexMoudle.getMoudleName());
        } else {
            t.setVisibility(View.GONE);
        }

        // Every branch of the switch below reassigns datas, so the size check at the end reads the
        // current module's list.
        ArrayList<IndexMoudleContent> datas = null;
        String imgUrl;
        switch (indexMoudle.getMoudleType()) {
            case Hang1:
                ShopHang1ViewHolder hang1ViewHolder = (ShopHang1ViewHolder) holder;
                // Recycled holders keep the previous module's images and listeners, so slots are
                // wiped first. Otherwise a slot that has no entry this time would still show, and
                // open, the old content.
                clearSlots(hang1ViewHolder.mHangItemOneImg);
                datas = indexMoudle.getIndexMoudleContentList();
                // Content goes into a slot by getIndexs(), not by list order. An entry with an
                // unlisted slot value is ignored, and a slot with no entry is left empty.
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    Log.d("HomeIndexAdapter", imgUrl);
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, hang1ViewHolder.mHangItemOneImg, BaseApplication.options);
                            // A new OnClick per slot captures this entry. If two entries share an
                            // index value, the later one in the list wins both the image and the
                            // listener.
                            hang1ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;

            case Hang2:
                ShopHang2ViewHolder hang2ViewHolder = (ShopHang2ViewHolder) holder;
                clearSlots(hang2ViewHolder.mHangItemOneImg, hang2ViewHolder.mHangItemTwoImg);
                datas = indexMoudle.getIndexMoudleContentList();
                // Same placement as Hang1 but with slots 1 and 2; an index of 3 or more is ignored
                // for this layout.
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    imgUrl = "http://203.0.113.1/" + index.getShowImg();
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
                ShopHang3ViewHolder hang3ViewHolder = (ShopHang3ViewHolder) holder;
                clearSlots(hang3ViewHolder.mHangItemOneImg, hang3ViewHolder.mHangItemTwoImg,
                        hang3ViewHolder.mHangItemThreeImg);
                datas = indexMoudle.getIndexMoudleContentList();
                // Slots 1 to 3 in order; any other index value is skipped.
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    imgUrl = "http://203.0.113.1/" + index.getShowImg();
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

            // For left-big, index 1 fills the view looked up as mHotItemOneBigImg, and indexes 2
            // and 3 fill the two smaller views.
            case LeftBigRightSmall:
                ShopLeftBigViewHolder leftBigViewHolder = (ShopLeftBigViewHolder) holder;
                clearSlots(leftBigViewHolder.mHangItemOneImg, leftBigViewHolder.mHangItemTwoImg,
                        leftBigViewHolder.mHangItemThreeImg);
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    imgUrl = "http://203.0.113.1/" + index.getShowImg();
                    switch (index.getIndexs()) {
                        case 1:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemOneImg, BaseApplication.options);
                            leftBigViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(index));
                            break;
                        case 2:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemTwoImg, BaseApplication.options);
                            leftBigViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(index));
                            break;
                        case 3:
                            imageLoader.displayImage(imgUrl, leftBigViewHolder.mHangItemThreeImg, BaseApplication.options);
                            leftBigViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(index));
                            break;
                    }
                }
                break;

            // RightBigLeftSmall and unknown types bind as right-big, matching the default branch
            // in onCreateViewHolderItem. Indexes 1 and 2 fill views a and b, and 3 fills view c.
            case RightBigLeftSmall:

            default:
                ShopRightBigViewHolder rightBigViewHolder = (ShopRightBigViewHolder) holder;
                clearSlots(rightBigViewHolder.mHangItemOneImg, rightBigViewHolder.mHangItemTwoImg,
                        rightBigViewHolder.mHangItemThreeImg);
                datas = indexMoudle.getIndexMoudleContentList();
                for (int i = 0; i < datas.size(); i++) {
                    final IndexMoudleContent index = datas.get(i);
                    imgUrl = "http://203.0.113.1/" + index.getShowImg();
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

        // A module with an empty content list hides its whole row. VISIBLE is set back explicitly
        // because a recycled holder may have been hidden by an earlier empty module.
        if (datas.size() < 1) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_title, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header name comes from getItem, which adjusts for the custom header like the id.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mHomeItemTitle.setText(getItem(position));
    }

    @Override
    public long generateHeaderId(int position) {
        String letter = getItem(position);
        // header id is the first character of the module name, -1 when empty
        return letter.length() > 0 ? letter.charAt(0) : -1;
    }

    /**
     * Maps an adapter position to a module name, stepping back one place when a custom header view
     * is set. A position at or past the end of data yields an empty string instead of throwing.
     */
    public String getItem(int position) {
        if (customHeaderView != null) {
            position--;
        }
        return position < data.size() ? data.get(position).getMoudleName() : "";

    }

    //区分类型
    @Override
    public int getItemType(int position) {

        //如果有头部，则position自减一个
        if (customHeaderView != null) {
            position--;
        }
        // Returns the raw module type, which onCreateViewHolderItem then receives as viewType.
        return data.get(position).getMoudleType();
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Single image slot whose height is set to a third of the display width; its width is left to
     * the layout.
     */
    class ShopHang1ViewHolder extends BaseViewHolder {

        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;

        public ShopHang1ViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initItemView(View itemView) {

            mHomeItemTitle = (TextView) itemView.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) itemView.findViewById(R.id.mHangItemOneImg);

            setLayoutParams(mHangItemOneImg, ParamsEnum.hang1);
        }
    }

    /**
     * Two image slots, each sized to a square half the display width across.
     */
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

            setLayoutParams(mHangItemOneImg, ParamsEnum.hang2);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang2);
        }


    }

    /**
     * Three image slots, each a square a third of the display width across.
     */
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

            setLayoutParams(mHangItemOneImg, ParamsEnum.hang3);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang3);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.hang3);
        }
    }

    /**
     * Only the two smaller images are resized, to half the display width by a quarter. The large
     * image keeps its layout size.
     */
    class ShopLeftBigViewHolder extends BaseViewHolder {

        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;         //左大图
        ImageView mHangItemTwoImg;          //右上小图
        ImageView mHangItemThreeImg;        //右下小图

        public ShopLeftBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) view.findViewById(R.id.mHotItemOneBigImg);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.mHotItemTwoImg);
            mHangItemThreeImg = (ImageView) view.findViewById(R.id.mHotItemThreeImg);

            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.leftBig);
        }

    }

    /**
     * Views a, b and c become slots 1, 2 and 3. Slots 1 and 2 get the leftBig sizing, and slot 3
     * keeps its layout size.
     */
    class ShopRightBigViewHolder extends BaseViewHolder {

        TextView mHomeItemTitle;
        ImageView mHangItemOneImg;         //左上小图
        ImageView mHangItemTwoImg;         //左下小图
        ImageView mHangItemThreeImg;        //右大图

        public ShopRightBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView) view.findViewById(R.id.a);
            mHangItemTwoImg = (ImageView) view.findViewById(R.id.b);
            mHangItemThreeImg = (ImageView) view.findViewById(R.id.c);

            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemOneImg, ParamsEnum.leftBig);
        }

    }

    /**
     * Holds only the section title that onBindHeaderViewHolder fills.
     */
    class HeaderViewHolder extends BaseViewHolder {

        TextView mHomeItemTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            mHomeItemTitle = (TextView) itemView.findViewById(R.id.mHomeItemTitle);
        }

    }

    /**
     * Removes both the image and the click listener, so an unfilled slot shows nothing and ignores
     * taps.
     */
    private void clearSlots(ImageView... slots) {
        for (ImageView slot : slots) {
            slot.setImageDrawable(null);
            slot.setOnClickListener(null);
        }
    }

    /**
     * Sizes view from the default display's width in pixels. The cast requires view's layout
     * params to be LinearLayout.LayoutParams, or a ClassCastException is thrown. For a 1080-pixel
     * width: hang1 sets height 360; hang2 sets 540 by 540; hang3 sets 360 by 360; leftBig sets
     * width 540 and height 270. Integer division drops remainders, so a width of 1081 still gives
     * 360 for thirds.
     */
    protected void setLayoutParams(View view, ParamsEnum pe) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams linParam = (LinearLayout.LayoutParams) view.getLayoutParams();

        switch (pe) {
            case hang1:
                linParam.height = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case hang2:
                linParam.height = wm.getDefaultDisplay().getWidth() / 2;
                linParam.width = wm.getDefaultDisplay().getWidth() / 2;
                break;
            case hang3:
                linParam.height = wm.getDefaultDisplay().getWidth() / 3;
                linParam.width = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case leftBig:
                linParam.width = wm.getDefaultDisplay().getWidth() / 2;
                linParam.height = wm.getDefaultDisplay().getWidth() / 4;

        }
        // setLayoutParams asks for a new layout pass, so the changed sizes take effect.
        view.setLayoutParams(linParam);
    }

    /**
     * Tap handler bound to one content entry; a null entry makes the tap do nothing.
     */
    class OnClick implements View.OnClickListener {

        private IndexMoudleContent index;

        public OnClick(IndexMoudleContent index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (index != null) {
                int fkId = index.getFkId();
                int contentType = index.getContentType();
                // The same fkId goes under every key a destination might read, so whichever screen
                // is chosen below finds its id under its own key. thirdUrl is added on every tap
                // as well.
                Bundle bundle = new Bundle();
                bundle.putInt("forumPost.postId", fkId);
                bundle.putInt("catalogId", fkId);
                bundle.putString("thirdUrl", index.getThirdUrl());
                bundle.putInt("hoteId", fkId);
                bundle.putInt("informationId", fkId);
                bundle.putInt("shopInfo.typeId", fkId);
                bundle.putInt("shopInfo.shopId", fkId);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Content type 4 opens the scanner through the fragment with request code 1, so
                // the result goes to the fragment's onActivityResult and not to this adapter.
                // CLEAR_TOP closes any screens above an existing scanner in the task instead of
                // stacking a second one.
                if (contentType == 4) {
                    intent.setClass(context, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    coolHomeFragment.startActivityForResult(intent, 1);
                } else {
                    // Each remaining type picks a destination class. Types 7, 9 and above, and
                    // negative values, fall to PostListActivity.
                    switch (contentType) {
                        case 0:
                            Log.d("HomeIndexAdapter", "0");
                            intent.setClass(context, CommodityDetailActivity.class);
                            break;
                        case 1:
                            Log.d("HomeIndexAdapter", "1");
                            intent.setClass(context, CoolInformationInfoTypeActivity.class);
                            break;
                        case 2:
                            Log.d("HomeIndexAdapter", "2");
                            intent.setClass(context, PostDetailActivity.class);
                            break;
                        case 3:
                            Log.d("HomeIndexAdapter", "3");
                            intent.setClass(context, CoolHotelRecommendActivity.class);
                            break;
                        // Type 5 gates the web page by spend. A logged-in user whose
                        // getConsumeMoney is at least the home data's getThirdUrlMoney gets
                        // WebViewActivity, for example 120 spent against a threshold of 100. A
                        // user below it, for example with 80 spent, gets
                        // CoolInformationInfoTypeActivity. With no user, the login screen opens
                        // instead.
                        case 5:
                            Log.d("HomeIndexAdapter", "5");
                            IndexBean indexBean = coolHomeFragment.indexContentInfo;
                            Double thirdUrlMoney = indexBean.getThirdUrlMoney();
                            if (BaseApplication.user != null) {
                                if (BaseApplication.user.getConsumeMoney() >= thirdUrlMoney) {
                                    intent.setClass(context, WebViewActivity.class);
                                    break;
                                } else {
                                    intent.setClass(context, CoolInformationInfoTypeActivity.class);
                                }
                            } else {
                                intent.setClass(context, UserPersonCenterLoginActivity.class);
                                break;
                            }
                            break;
                        case 6:
                            Log.d("HomeIndexAdapter", "6");
                            intent.setClass(context, CommodityListActivity.class);
                            break;
                        case 8:
                            Log.d("HomeIndexAdapter", "8");
                            intent.setClass(context, WebViewActivityTwo.class);
                            break;
                        default:
                            Log.d("HomeIndexAdapter", "default");
                            intent.setClass(context, PostListActivity.class);
                            break;
                    }
                    // Reached for every type but 4. The screen is started from context with the
                    // bundle built above, so no result comes back.
                    context.startActivity(intent);
                }
            }

        }
    }
}
