/*
 * Renders the mall home page's module list in a RecyclerView. Each ShopIndexMoudleVo becomes one
 * row whose layout comes from its moudleType: 0 to 4 pick a layout, and any other value is treated
 * like 4. onCreateViewHolderItem inflates that layout and builds the holder, whose initItemView
 * finds the image views and sizes them from the screen width through setLayoutParams.
 * onBindDataForItem then loads each content entry's image into the slot named by its index and
 * attaches an OnClick, which uses contentType and fkId to open a target screen. The header helpers
 * map adapter positions back into data, stepping past the custom header view when one is set.
 */
package com.seldevo.coolcustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexMoudleContentVo;
import com.seldevo.coolcustomer.bean.mall.vo.ShopIndexMoudleVo;
import com.seldevo.coolcustomer.cool.activity.CoolHotelRecommendActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.WebViewActivity;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.fragment.CoolMallFragment;
import com.seldevo.coolcustomer.zxing.CaptureActivity;

import java.util.List;

public class CoolMallAdapter extends BaseAdapter<ShopIndexMoudleVo>{

    /**
     * Used to inflate the header, start activities from clicks and read the window size in
     * setLayoutParams.
     */
    private Context context;
    /**
     * These view-type values are compared directly with getMoudleType(), both when creating
     * holders and when binding, so they must match the module type codes in the data.
     */
    public static final int Hang1 = 0; //通栏  
    public static final int Hang2 = 1; //2行栏
    public static final int Hang3 = 2; //3行栏
    public static final int LeftBigRightSmall = 3; // 左边广告 右边 为3行栏
    public static final int RightBigLeftSmall = 4; //右边 边广告 左边 为3行栏
    /**
     * Needed only for content type 4, so that the scan result is delivered back to this fragment.
     */
    private CoolMallFragment coolMallFragment;

    public CoolMallAdapter(Context context,List<ShopIndexMoudleVo> data ,CoolMallFragment coolMallFragment){
        super(data);
        this.context = context;
        this.coolMallFragment = coolMallFragment;
    }

    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
        ShopIndexMoudleVo shopMoudle = data.get(position);
        TextView title = (TextView)holder.itemView.findViewById(R.id.mHomeItemTitle);
        LinearLayout mLinearLayout = (LinearLayout)holder.itemView.findViewById(R.id.linear_home_list_item_title);
        // The title bar is shown only when isShowName is 0 and the name is non-empty; any other
        // flag value, or a null or empty name, hides it.
        if(shopMoudle.getIsShowName()==0&&!TextUtils.isEmpty(shopMoudle.getMoudleName())){
            mLinearLayout.setVisibility(View.VISIBLE);
            title.setText(shopMoudle.getMoudleName());
        }else{
            mLinearLayout.setVisibility(View.GONE);
        }

        // Every branch below either assigns the module's list or returns when it is null, so the
        // size check after the switch never sees null.
        List<ShopIndexMoudleContentVo> shopIndexMoudleContentList = null;
        // Holders are recycled, and an earlier bind may have hidden this row, so visibility is
        // reset before the row is filled.
        holder.itemView.setVisibility(View.VISIBLE);
        switch (shopMoudle.getMoudleType()){ //通栏  //2行栏 //3行栏 // 左边广告 右边 为3行栏 //右边 边广告 左边 为3行栏
            case Hang1: {
                // This cast relies on onCreateViewHolderItem having built the holder from the same
                // moudleType, because getItemType returns that value.
                ShopHang1ViewHolder shopHang1ViewHolder = (ShopHang1ViewHolder)holder;
                shopIndexMoudleContentList = shopMoudle.getShopIndexMoudleContentList();
                // Returning here skips the visibility step at the end, so the row keeps the
                // visible state set before the switch.
                if(shopIndexMoudleContentList==null){
                    return;
                }
                // Entries are applied in list order, so two entries with the same index leave the
                // later one's image and click target in that slot.
                for(int i=0;i< shopIndexMoudleContentList.size();i++){
                    ShopIndexMoudleContentVo shopIndexMoudleVo = shopIndexMoudleContentList.get(i); //获取每一个 标签 内容
                    int showIndex  = shopIndexMoudleVo.getIndexs();//在模版中所在位置
                    String url = "";
                    // A full-width row has one slot, so only index 1 is used and entries with any
                    // other index are ignored.
                    switch (showIndex){
                        case 1:{
                            // The image URL is a fixed host prefix followed by showImg; for
                            // example, showImg "img/a.jpg" yields the prefix plus "img/a.jpg".
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang1ViewHolder.mHangItemOneImg,BaseApplication.options);
                            // A new listener is set on every bind, replacing the one a recycled
                            // view carried, so a click opens this entry and not an older one.
                            shopHang1ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        default:
                            break;
                    }
                }


            }
                break;
            case Hang2:{
                ShopHang2ViewHolder shopHang2ViewHolder = (ShopHang2ViewHolder)holder;
                shopIndexMoudleContentList = shopMoudle.getShopIndexMoudleContentList();
                if(shopIndexMoudleContentList==null){
                    return;
                }
                for(int i=0;i< shopIndexMoudleContentList.size();i++){
                    ShopIndexMoudleContentVo shopIndexMoudleVo = shopIndexMoudleContentList.get(i); //获取每一个 标签 内容
                    int showIndex  = shopIndexMoudleVo.getIndexs();//在模版中所在位置
                    String url = "";

                    // Index 1 fills the left image and index 2 the right one; other indexes are
                    // skipped.
                    switch (showIndex){
                        case 1:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang2ViewHolder.mHangItemOneImg,BaseApplication.options);
                            shopHang2ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        case 2:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang2ViewHolder.mHangItemTwoImg,BaseApplication.options);
                            shopHang2ViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        default:
                            break;
                    }
                }

            }
                break;
            case Hang3:{
                ShopHang3ViewHolder shopHang3ViewHolder = (ShopHang3ViewHolder)holder;
                shopIndexMoudleContentList = shopMoudle.getShopIndexMoudleContentList();
                if(shopIndexMoudleContentList==null){
                    return;
                }
                for(int i=0;i< shopIndexMoudleContentList.size();i++){
                    ShopIndexMoudleContentVo shopIndexMoudleVo = shopIndexMoudleContentList.get(i); //获取每一个 标签 内容
                    int showIndex  = shopIndexMoudleVo.getIndexs();//在模版中所在位置
                    String url = "";
                    // Indexes 1 to 3 map to the three images from left to right; other indexes are
                    // skipped.
                    switch (showIndex){
                        case 1:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang3ViewHolder.mHangItemOneImg,BaseApplication.options);
                            shopHang3ViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        case 2:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang3ViewHolder.mHangItemTwoImg,BaseApplication.options);
                            shopHang3ViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        case 3:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopHang3ViewHolder.mHangItemThreeImg,BaseApplication.options);
                            shopHang3ViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        default:
                            break;
                    }
                }


            }
                break;

            case LeftBigRightSmall:{
                ShopLeftBigViewHolder shopLeftBigViewHolder = (ShopLeftBigViewHolder)holder;
                shopIndexMoudleContentList = shopMoudle.getShopIndexMoudleContentList();
                if(shopIndexMoudleContentList==null){
                    return;
                }
                for(int i=0;i< shopIndexMoudleContentList.size();i++){
                    ShopIndexMoudleContentVo shopIndexMoudleVo = shopIndexMoudleContentList.get(i); //获取每一个 标签 内容
                    int showIndex  = shopIndexMoudleVo.getIndexs();//在模版中所在位置
                    String url = "";
                    // Index 1 goes to the large image, which this holder finds as
                    // mHotItemOneBigImg; indexes 2 and 3 go to the two small images.
                    switch (showIndex){
                        case 1:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopLeftBigViewHolder.mHangItemOneImg,BaseApplication.options);
                            shopLeftBigViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        case 2:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopLeftBigViewHolder.mHangItemTwoImg,BaseApplication.options);
                            shopLeftBigViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        case 3:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopLeftBigViewHolder.mHangItemThreeImg,BaseApplication.options);
                            shopLeftBigViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                            break;
                        default:
                            break;
                    }
                }

            }
                break;
            // This branch handles type 4 and every unknown type, the same types that
            // onCreateViewHolderItem gives a right-big holder, so the cast matches.
            default:{
                ShopRightBigViewHolder shopRightBigViewHolder = (ShopRightBigViewHolder)holder;
                shopIndexMoudleContentList = shopMoudle.getShopIndexMoudleContentList();
                if(shopIndexMoudleContentList==null){
                    return;
                }
                for(int i=0;i< shopIndexMoudleContentList.size();i++){
                    ShopIndexMoudleContentVo shopIndexMoudleVo = shopIndexMoudleContentList.get(i); //获取每一个 标签 内容

                    int showIndex  = shopIndexMoudleVo.getIndexs();//在模版中所在位置
                    String url = "";
                    switch (showIndex){
                        case 1:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopRightBigViewHolder.mHangItemOneImg,BaseApplication.options);
                            shopRightBigViewHolder.mHangItemOneImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                        break;
                        case 2:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopRightBigViewHolder.mHangItemTwoImg,BaseApplication.options);
                            shopRightBigViewHolder.mHangItemTwoImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                        break;
                        case 3:{
                            url = "http://203.0.113.1/" + shopIndexMoudleVo.getShowImg();
                            imageLoader.displayImage(url,shopRightBigViewHolder.mHangItemThreeImg,BaseApplication.options);
                            shopRightBigViewHolder.mHangItemThreeImg.setOnClickListener(new OnClick(shopIndexMoudleVo));
                        }
                        break;
                        default:
                           break;
                    }
                }


            }
            break;
        }

        // A module that comes with an empty list is hidden entirely, while a null list returned
        // earlier with the row still visible.
        if(shopIndexMoudleContentList.size() <1 ){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        View v;
        // A viewType outside 0 to 4 gets the right-big row, as the binding's default branch expects.
        switch (viewType){  //通栏  //2行栏 //3行栏 // 左边广告 右边 为3行栏 //右边 边广告 左边 为3行栏
            case Hang1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang1,parent,false);
                baseViewHolder =  new ShopHang1ViewHolder(v);
                break;
            case Hang2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang2,parent,false);
                baseViewHolder =  new ShopHang2ViewHolder(v);
                break;
            case Hang3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_hang3,parent,false);
                baseViewHolder =  new ShopHang3ViewHolder(v);
                break;
            case LeftBigRightSmall:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_left_big,parent,false);
                baseViewHolder =  new ShopLeftBigViewHolder(v);
                break;
            case RightBigLeftSmall:
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item_right_big,parent,false);
                baseViewHolder =  new ShopRightBigViewHolder(v);
                break;
        }

        return baseViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with the adapter's context rather than the parent's, using the same title
        // layout id that the item rows look up.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_title, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When a custom header view occupies adapter position 0, each position is one past its
        // data index; for example, position 3 reads data.get(2).
        ShopIndexMoudleVo shopMoudle = data.get(customHeaderView != null ? position - 1 : position); //获取moudle模版信息
        HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
        headerViewHolder.mHomeItemTitle.setText(shopMoudle.getMoudleName());
    }


    //这是用来生成headerId的方法（即判断前后两个item是否属于同一类）如果根据headerId相同则认为是同一类不会重复生成headerView
    @Override
    public long generateHeaderId(int pos) {

            // Headers are grouped by the first character of the module name: "Hot" and "Home" both
            // give 'H' (72) and share one header, while an empty name gives -1.
            String name = getItem(pos);
            return name.length() > 0 ? name.charAt(0) : -1;
    }


    //这个是用来返回对于headerView的实体内容信息
    public String  getItem(int pos) {
        // Turns an adapter position into a data index by skipping the custom header view, if one
        // is set.
        if (customHeaderView != null){
            pos--;
        }

        // A position past the end of data gives "" instead of throwing, which generateHeaderId
        // then turns into -1.
        return pos < data.size() ? data.get(pos).getMoudleName() : "";

    }

    /**
     * @return 获取当前条目的类别
     */
    @Override
    public int getItemType(int position) {
        // Each extra view that is present shifts the data index down by one before the module type
        // is read.
        if (customHeaderView != null) --position;
        if (customLoadMoreView != null) --position;
        // The module type itself is returned as the view type, and onCreateViewHolderItem switches
        // on that value.
        return data.get(position).getMoudleType();
    }


    //这个是用来获取HeaderViewHolder的方法
    @Override
    public BaseViewHolder getViewHolder(View view) {
        // Returns a HeaderViewHolder for the given view, the same class that
        // onCreateHeaderViewHolder uses.
        return new HeaderViewHolder(view);
    }


    class HeaderViewHolder extends BaseViewHolder {

        @Override
        public void initItemView(View view) {
            // Reads only the title view, which onBindHeaderViewHolder fills with the module name.
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
        }

        TextView mHomeItemTitle;
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    //通栏
    class ShopHang1ViewHolder extends BaseViewHolder{
        ImageView mHangItemOneImg;
        TextView mHomeItemTitle;
        public ShopHang1ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            mHomeItemTitle = (TextView) itemView.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView)itemView.findViewById(R.id.mHangItemOneImg);
            // Only the height is set for the full-width image, one third of the screen width, so
            // its width stays as the layout defines it.
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang1);
        }
    }
    //两栏
    class ShopHang2ViewHolder extends BaseViewHolder{
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        TextView mHomeItemTitle;
        public ShopHang2ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView)view.findViewById(R.id.mHangItemOneImg);
            mHangItemTwoImg = (ImageView)view.findViewById(R.id.mHangItemTwoImg);
            // Both images become squares half the screen width wide.
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang2);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang2);
        }
    }
    //三栏
    class ShopHang3ViewHolder extends BaseViewHolder{
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;
        TextView mHomeItemTitle;
        public ShopHang3ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            mHangItemOneImg = (ImageView)view.findViewById(R.id.mHangItemOneImg);
            mHangItemTwoImg = (ImageView)view.findViewById(R.id.mHangItemTwoImg);
            mHangItemThreeImg  = (ImageView)view.findViewById(R.id.mHangItemThreeImg);
            // All three images become squares one third of the screen width wide.
            setLayoutParams(mHangItemOneImg, ParamsEnum.hang3);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.hang3);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.hang3);
        }
    }

    //左边大
    class ShopLeftBigViewHolder extends BaseViewHolder{
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;
        TextView mHomeItemTitle;
        public ShopLeftBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            // The large image is found but not resized, so it keeps its layout size; only the two
            // small images get the leftBig size.
            mHangItemOneImg = (ImageView)view.findViewById(R.id.mHotItemOneBigImg);
            mHangItemTwoImg = (ImageView)view.findViewById(R.id.mHotItemTwoImg);
            mHangItemThreeImg = (ImageView)view.findViewById(R.id.mHotItemThreeImg);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemThreeImg, ParamsEnum.leftBig);

        }
    }

    //右边大
    class ShopRightBigViewHolder extends BaseViewHolder{
        ImageView mHangItemOneImg;
        ImageView mHangItemTwoImg;
        ImageView mHangItemThreeImg;
        TextView mHomeItemTitle;
        public ShopRightBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            mHomeItemTitle = (TextView) view.findViewById(R.id.mHomeItemTitle);
            // The three images use the ids a, b and c, and only the first two are passed to
            // setLayoutParams, so the third keeps its layout size.
            mHangItemOneImg = (ImageView)view.findViewById(R.id.a);
            mHangItemTwoImg = (ImageView)view.findViewById(R.id.b);
            mHangItemThreeImg = (ImageView)view.findViewById(R.id.c);
            setLayoutParams(mHangItemTwoImg, ParamsEnum.leftBig);
            setLayoutParams(mHangItemOneImg, ParamsEnum.leftBig);
        }
    }
    /**
     * Holds one content entry and turns a click on its image into navigation chosen by
     * contentType.
     */
    class OnClick implements View.OnClickListener{
        private ShopIndexMoudleContentVo shopIndexMoudleVo;
        public OnClick(ShopIndexMoudleContentVo shopIndexMoudleVo){
            this.shopIndexMoudleVo = shopIndexMoudleVo;
        }

        @Override
        public void onClick(View v) {
            // A null entry makes the click do nothing.
            if(shopIndexMoudleVo!=null){
                int fkId = shopIndexMoudleVo.getFkId();
                int contentType = shopIndexMoudleVo.getContentType();
                // fkId is stored under every key a target screen might read, so one bundle serves
                // all the content types below.
                Bundle bundle = new Bundle();     //补充跳转逻辑
                bundle.putInt("informationId", fkId);
                bundle.putInt("shopInfo.shopId", fkId);
                bundle.putInt("hoteId", fkId);
                bundle.putInt("forumPost.postId", fkId);
                bundle.putInt("catalogId", fkId); //分类
                bundle.putInt("shopInfo.typeId", fkId); //分类
                // thirdUrl goes into the same bundle, so every target screen receives it along
                // with fkId.
                bundle.putString("thirdUrl",shopIndexMoudleVo.getThirdUrl());
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                // Cases 0 and 4 start their screen themselves and return; cases that break fall
                // through to the shared startActivity after the switch.
                switch (contentType){
                    case 0:{  //商品
                        mIntent.setClass(context,CommodityDetailActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    case 4:{
                        // Starting through the fragment with request code 1 sends the capture
                        // screen's result to the fragment's onActivityResult, not to this adapter.
                        mIntent.setClass(context,CaptureActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        coolMallFragment.startActivityForResult(mIntent, 1);
                        return;
                    }
                    case 1:
                        mIntent.setClass(context, CoolInformationInfoTypeActivity.class);
                        break;
                    case 2:
                        mIntent.setClass(context, PostDetailActivity.class);
                        break;
                    case 3:
                        mIntent.setClass(context, CoolHotelRecommendActivity.class);
                        break;
                    case 5:
                        // The web view opens only when the current user's consume money is above
                        // 30.
                        if (BaseApplication.user.getConsumeMoney() > 30) {
                            mIntent.setClass(context, WebViewActivity.class);
                        } else {
                            mIntent.setClass(context, CoolInformationInfoTypeActivity.class);
                            return;
                        }
                        break;
                    case 6:
                        mIntent.setClass(context, CommodityListActivity.class);
                        break;
                    case 8:
                        mIntent.setClass(context, WebViewActivityTwo.class);
                        break;
                    // Type 7, and any value not listed above, opens the post list.
                    default:
                        mIntent.setClass(context, PostListActivity.class);
                        break;
                }
                // Reached only by the cases that break out of the switch, each of which has set a
                // target class.
                context.startActivity(mIntent);
            }
        }

    }


    /**
     * 设置布局
     * @param v
     */
    protected void setLayoutParams(View v, ParamsEnum pe) {
        // The display is read on every call; each image size below is a fraction of the screen
        // width, so it scales with the device.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The cast requires the view's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
                .getLayoutParams();
        switch (pe) {
            case hang1:
                // hang1 example: on a screen 1080 pixels wide the height becomes 360 and the width
                // is left unchanged.
                params.height = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case hang2:
                // hang2 example: on a screen 1080 pixels wide the image becomes 540 by 540.
                params.height = wm.getDefaultDisplay().getWidth() / 2;
                params.width = wm.getDefaultDisplay().getWidth() / 2;
                break;
            case hang3:
                // hang3 example: on a screen 1080 pixels wide the image becomes 360 by 360.
                params.height = wm.getDefaultDisplay().getWidth() / 3;
                params.width = wm.getDefaultDisplay().getWidth() / 3;
                break;
            case leftBig:
                // leftBig example: on a screen 1080 pixels wide the image becomes 540 wide and 270
                // high, so two stacked small images match the height of a half-width square.
                params.width = wm.getDefaultDisplay().getWidth() / 2;
                params.height = wm.getDefaultDisplay().getWidth() / 4;
                break;
        }
        // The changed params are set back on the view so the new size takes effect in layout.
        v.setLayoutParams(params);
    }



}
