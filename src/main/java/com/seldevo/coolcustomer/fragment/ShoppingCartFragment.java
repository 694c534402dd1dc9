/*
 * Shows the local shopping cart as a checkable list and turns the checked rows into an order
 * confirmation. Rows come from ShoppingCartDBUtils.findAll() into the inherited data list. Each
 * row's checkbox, count field and delete icon write back to the same ShoppingCartVo objects, to
 * the database and to the shared total and checkedCount fields, which setTotalAndCount shows in
 * the bottom bar. Settlement posts the checked rows as JSON for GET_ORDER_CONFIRM_INFO and, on
 * success, opens OrderConfirmActivity with them. Event-bus callbacks reload the list from the
 * database; after an order is confirmed they first delete that order's lines from the cart table.
 */
package com.seldevo.coolcustomer.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.activity.OrderConfirmActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.coolcustomer.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.coolcustomer.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.coolcustomer.db.ShoppingCartDBUtils;
import com.seldevo.coolcustomer.fragment.base.BaseListFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.ActivityCollector;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CommodityCountEditText;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
购物车
 */
public class ShoppingCartFragment extends BaseListFragment implements
        View.OnClickListener {

    public static final int TITLE_MODE_SHOPPING_CART_HAVE_BACK = 1;
    public static final String KEY_SHOPPING_CART_TITLE_MODE = "shopping_cart_title_mode";

    // 是否全选
    private boolean isAllChoose = true;

    // 商品单选按钮组
    private List<CheckBox> checkCommodities = new ArrayList<>();

    /**
     * Sum of price × quantity over the checked items; setTotalAndCount rounds it to two decimals
     * in place before showing it.
     */
    private double total;

    /**
     * Sum of the quantities of the checked items, not the number of checked rows: rows with
     * quantities 2 and 3 give 5, which the settlement button shows.
     */
    private int checkedCount;

    // 底部结算栏控件
    private RelativeLayout rlShoppingCartBottom;
    private CheckBox cbShoppingCartChooseAll;
    private TextView tvShoppingCartTotal;
    private Button btnShoppingCartSettlement;

    private void assignViews(View parentView) {
        rlShoppingCartBottom = (RelativeLayout) parentView
                .findViewById(R.id.rl_shopping_cart_bottom);
        cbShoppingCartChooseAll = (CheckBox) parentView
                .findViewById(R.id.cb_shopping_cart_choose_all);
        tvShoppingCartTotal = (TextView) parentView
                .findViewById(R.id.tv_shopping_cart_total);
        btnShoppingCartSettlement = (Button) parentView
                .findViewById(R.id.btn_shopping_cart_settlement);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        assignViews(parentView);
        btnEmptyViewToShopping.setVisibility(View.VISIBLE);
        btnEmptyViewToShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.finishAllExcludeHome();
            }
        });
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_shopping_cart_goods;
    }

    @Override
    protected void initItemData(BaseViewHolder baseViewHolder, int position) {
        // The cast relies on data holding only ShoppingCartVo items, as loaded from
        // ShoppingCartDBUtils.findAll().
        ShoppingCartVo commodity = (ShoppingCartVo) data.get(position);
        ViewHolder holder = (ViewHolder) baseViewHolder;
        // 填充数据
        holder.tvCommodityName.setText(commodity.getShopName());
        holder.tvCommoditySpec.setText(commodity.getSpecName());
        holder.tvCommodityPrice.setText("￥" + commodity.getPrice());
        imageLoader.displayImage(commodity.getShopIcon(),
                holder.ivCommodityImage, BaseApplication.options);
        // 添加监听器
        holder.ivCommodityDelete.setOnClickListener(new CommodityDelClick(
                position, holder.cbShoppingCartChoose));
        holder.ccetCommodityCount.setCommodityMaxCount(commodity.getShopStock());
        // The watcher is set before the count so the new count reaches this row's commodity and
        // not the row the holder showed before.
        CommodityCountChangeListener countChangeListener = new CommodityCountChangeListener(
                commodity);
        holder.ccetCommodityCount.setTextChangedListener(countChangeListener);
        holder.ccetCommodityCount
                .setCommodityCount(commodity.getShopNum());
        // As with the count field, the new listener is in place before setChecked, so a state
        // change on the recycled checkbox updates this row's item; the value written back is the
        // item's own flag, and the totals are recounted.
        holder.cbShoppingCartChoose
                .setOnCheckedChangeListener(new CommodityCheckedListener(
                        commodity));
        holder.cbShoppingCartChoose.setChecked(commodity.getIsChecked());
    }

    @Override
    protected void initData() {
        setEnableSwipeRefresh(false);
        cbShoppingCartChooseAll.setOnClickListener(this);
        btnShoppingCartSettlement.setOnClickListener(this);
        // 获取购物车的所有数据
        addAll(ShoppingCartDBUtils.findAll());
        notifyDataChange();
        // Order matters: countCommodityTotal fills total and checkedCount from the checked flags,
        // setTotalAndCount shows them, and isEnableButton then shows or hides the bar.
        countCommodityTotal();
        setTotalAndCount();
        isEnableButton();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public void onRefresh() {
        // 获取购物车的所有数据
        clearAllData();
        // Only the rows are reloaded here; totals and the bottom bar are not recomputed, unlike in
        // the event handler below.
        addAll(ShoppingCartDBUtils.findAll());
        notifyDataChange();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        // The index comes from the clicked view's layout position rather than from the position
        // argument.
        int index = recyclerView
                .getChildLayoutPosition(view);
        ShoppingCartVo commodity = (ShoppingCartVo) data.get(index);
        Bundle bundle = new Bundle();
        // The detail screen receives the shop id under the key "shopInfo.shopId".
        bundle.putInt("shopInfo.shopId", commodity.getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    /**
     * Any ShoppingCartVo posted on the event bus triggers a full reload from the database and a
     * recount; the posted object itself is not read.
     */
    public void onEventMainThread(ShoppingCartVo shoppingCartVo) {
        // 获取购物车的所有数据
        clearAllData();
        addAll(ShoppingCartDBUtils.findAll());
        notifyDataChange();
        countCommodityTotal();
        setTotalAndCount();
        isEnableButton();
    }

    public void onEventMainThread(ConfirmOrderInfo confirmOrderInfo) {
        List<OrderDetailVo> orderDetails = confirmOrderInfo.getOrderDetailList();
        for (OrderDetailVo orderDetailVo : orderDetails) {
            // Only the shop id, spec id and spec flag are set, so deleteOne is given just these to
            // identify the cart row to remove.
            ShoppingCartVo cartVo = new ShoppingCartVo();
            cartVo.setShopId(orderDetailVo.getShopId());
            cartVo.setSpecId(orderDetailVo.getShopSpecId());
            cartVo.setIsSpec(orderDetailVo.getIsGuge());
            ShoppingCartDBUtils.deleteOne(cartVo);
        }

        // 获取购物车的所有数据
        clearAllData();
        addAll(ShoppingCartDBUtils.findAll());
        notifyDataChange();
        // Totals are set to zero directly instead of being recounted from the reloaded rows.
        total = 0;
        checkedCount = 0;
        setTotalAndCount();
        isEnableButton();
    }

    /**
     * 查看是否全部都选择了
     *
     * @return
     */
    private boolean isAllChoose() {
        // Returns true on an empty list, since no unchecked item is found.
        for (Object obj : data) {
            ShoppingCartVo cartVo = (ShoppingCartVo) obj;
            if (cartVo.getIsChecked() == false) {
                return false;
            }
        }
        return true;
    }

    private void chooseAll() {
        // Every item's flag is set first, then each row checkbox. Each setChecked that changes a
        // box's state fires CommodityCheckedListener, which recounts the totals and refreshes the
        // bar.
        for (Object obj : data) {
            ShoppingCartVo cartVo = (ShoppingCartVo) obj;
            cartVo.setIsChecked(isAllChoose);
        }
        // checkbox也选上。总价也刷新
        for (int i = 0; i < checkCommodities.size(); i++) {
            CheckBox cb = checkCommodities.get(i);
            cb.setChecked(isAllChoose);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_shopping_cart_choose_all:
                // The select-all box uses a click listener, so CommodityCheckedListener's
                // programmatic setChecked on it never reaches here and cannot loop back into
                // chooseAll.
                isAllChoose = cbShoppingCartChooseAll.isChecked();
                chooseAll();
                break;
            case R.id.btn_shopping_cart_settlement:
                // Nothing is sent unless isLogin() returns true.
                if (isLogin()) {
                    ArrayList<ShoppingCartVo> shoppingCarts = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        ShoppingCartVo cartVo = (ShoppingCartVo) data
                                .get(i);
                        if (cartVo.getIsChecked()) {
                            // The user id is written onto the cart items in data themselves, so it
                            // stays on them after the request.
                            cartVo.setUserId(BaseApplication.user.getUserId());
                            shoppingCarts.add(cartVo);
                        }
                    }
                    for (ShoppingCartVo shoppingCart : shoppingCarts) {
                        int shopNum = shoppingCart.getShopNum();
                        total += shopNum * shoppingCart.getPrice();
                    }

                    // The selected items go out as a single JSON array parameter, added to the
                    // base parameters from SignUtils.
                    Map<String, Object> params = SignUtils.getParameters();
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(shoppingCarts);
                    //将购物车的信息转换成json字符串
                    params.put("confirmShopParmJson", jsonStr);
                    // Parameters are stored on the shared GET_ORDER_CONFIRM_INFO constant and are
                    // set just before sendPostRequest is called for that action.
                    RequestAction.GET_ORDER_CONFIRM_INFO.parameter.setParameters(params);
                    sendPostRequest(ConfirmOrderInfo.class, RequestAction.GET_ORDER_CONFIRM_INFO);
                }

                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess rs) {
        super.onRequestSuccess(rs);
        switch (rs.getRequestAction()) {
            case GET_ORDER_CONFIRM_INFO:
                // The confirm page above the cart asks the same; only the cart's own settlement
                // (sent while it is in front) opens a confirm page.
                if (!isResumed()) {
                    break;
                }
                // This checks the whole cart, not only the checked rows; an empty cart shows the
                // toast and opens nothing.
                if (data.size() < 1) {
                    showShortToast("请选择要结算的商品");
                    return;
                }

                // The checked rows are collected again from data as they stand when the reply
                // arrives, not from the list that was sent.
                ArrayList<ShoppingCartVo> shoppingCarts = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ShoppingCartVo cartVo = (ShoppingCartVo) data.get(i);
                    if (cartVo.getIsChecked()) {
                        shoppingCarts.add(cartVo);
                    }
                }
                Bundle bundle = new Bundle();
                // putParcelableArrayList requires ShoppingCartVo to be Parcelable.
                bundle.putParcelableArrayList("shoppingCarts", shoppingCarts);
                startActivity(OrderConfirmActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure rf) {
        super.onRequestFailure(rf);
        switch (rf.getRequestAction()) {
            case GET_ORDER_CONFIRM_INFO:
                showToast(rf.getMessage());
                break;
        }
    }

    /**
     * The bar is hidden when the cart is empty. The button is enabled as soon as one checked item
     * is found and disabled otherwise, including when the cart is empty.
     */
    private void isEnableButton() {
        // 判断是否有可以点击结算的
        int dataSize = data.size();
        if (dataSize < 1) {
            rlShoppingCartBottom.setVisibility(View.GONE);
        } else {
            rlShoppingCartBottom.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < dataSize; i++) {
            ShoppingCartVo commodity = (ShoppingCartVo) data
                    .get(i);
            if (commodity.getIsChecked()) {
                btnShoppingCartSettlement.setEnabled(true);
                return;
            }
        }
        btnShoppingCartSettlement.setEnabled(false);
    }

    private void setTotalAndCount() {
        // 设置文本值
        btnShoppingCartSettlement.setText(getResourceString(R.string.lab_account) + "("
                + checkedCount + ")");
        // Rounds half-up to two places and stores the result back in total: 3 × 19.9 gives
        // 59.699999999999996, which becomes 59.70 and is shown as "合计:￥59.7" because doubleValue
        // drops the trailing zero.
        total = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvShoppingCartTotal.setText("合计:￥" + total);
    }

    // 统计选中的商品总金额
    private void countCommodityTotal() {
        // Both fields are rebuilt from scratch on each call, so after it they match the checked
        // flags in data exactly.
        total = 0;
        checkedCount = 0;
        // 只要为选中的
        for (Object obj : data) {
            ShoppingCartVo cartVo = (ShoppingCartVo) obj;
            if (cartVo.getIsChecked()) {
                total = total + cartVo.getPrice() * cartVo.getShopNum();
                checkedCount += cartVo.getShopNum();
            }
        }
    }

    /**
     * Row holder; besides finding its views, initItemView registers the row checkbox in
     * checkCommodities.
     */
    class ViewHolder extends BaseViewHolder {
        CheckBox cbShoppingCartChoose;
        ImageView ivCommodityImage;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        TextView tvCommoditySpec;
        ImageView ivCommodityDelete;
        CommodityCountEditText ccetCommodityCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View convertView) {
            cbShoppingCartChoose = (CheckBox) convertView
                    .findViewById(R.id.cb_shopping_cart_choose);
            ivCommodityImage = (ImageView) convertView
                    .findViewById(R.id.iv_commodity_image);
            tvCommodityName = (TextView) convertView
                    .findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) convertView
                    .findViewById(R.id.tv_commodity_price);
            tvCommoditySpec = (TextView) convertView
                    .findViewById(R.id.tv_commodity_spec);
            ivCommodityDelete = (ImageView) convertView
                    .findViewById(R.id.iv_commodity_delete);
            ccetCommodityCount = (CommodityCountEditText) convertView.findViewById(R.id.ccet_commodity_count);
            checkCommodities.add(cbShoppingCartChoose);
        }
    }

    // 购物车商品改变数量，修改数据库
    class CommodityCountChangeListener implements TextWatcher {

        private ShoppingCartVo commodity;

        public CommodityCountChangeListener(ShoppingCartVo commodity) {
            this.commodity = commodity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text, such as while the field is being cleared, is ignored, and so is any
            // change while the list's scroll state is non-zero.
            if (TextUtils.isEmpty(s) || recyclerViewScrollState != 0) {
                return;
            }
            // Integer.valueOf throws NumberFormatException for text that is not a whole number.
            int currentCount = Integer.valueOf(s.toString());
            commodity.setShopNum(currentCount);
            // 如果勾了相应的商品，修改相应的商品的数据以及总价和数量
            if (commodity.getIsChecked()) {
                countCommodityTotal();
                setTotalAndCount();
            }
            // 数据库修改当前的商品的数量
            ShoppingCartDBUtils.saveShopNum(commodity);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    // 商品是否选中监听器
    class CommodityCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ShoppingCartVo commodity;

        public CommodityCheckedListener(ShoppingCartVo commodity) {
            this.commodity = commodity;

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            commodity.setIsChecked(isChecked);
            // Select-all turns on only when every item is checked, and turns off as soon as one is
            // not.
            cbShoppingCartChooseAll.setChecked(isAllChoose());
            countCommodityTotal();
            setTotalAndCount();
            isEnableButton();
        }
    }

    // 删除商品
    class CommodityDelClick implements View.OnClickListener {

        private ShoppingCartVo shoppingCartVo;
        private CheckBox checkBox;

        /**
         * The position is read when the listener is built, that is, at bind time.
         */
        public CommodityDelClick(int position, CheckBox checkBox) {
            shoppingCartVo = (ShoppingCartVo) data
                    .get(position);
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Deletion happens only after the user confirms the dialog.
            showAlertDialog("删除商品", "确定要删除选择商品？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delOneCommodity();
                }
            });
        }

        private void delOneCommodity() {
            // 删除页面中数据,需要重新设置总价和总金额
            if (shoppingCartVo.getIsChecked()) {
                if (data.size() < 1) {
                    total = 0;
                    checkedCount = 0;
                } else {
                    total -= shoppingCartVo.getPrice() * shoppingCartVo.getShopNum();
                    checkedCount -= shoppingCartVo.getShopNum();
                }
                setTotalAndCount();
            }
            // 设置不再有监听器
            checkBox.setOnCheckedChangeListener(null);
            // The item is looked up by identity at click time, since positions may have shifted
            // since binding.
            mGeneralAdapter.remove(data, data.indexOf(shoppingCartVo));
            isEnableButton();

            // 删除数据库数据
            ShoppingCartDBUtils.deleteOne(shoppingCartVo);
            postEventBus(shoppingCartVo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
