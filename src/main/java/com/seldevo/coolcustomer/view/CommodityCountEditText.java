/*
 * Quantity picker: a minus button, a single-line number field and a plus button, inflated from a
 * layout and sized from XML attributes. Every change to the field, whether typed, set in code or
 * made by a button, passes through onTextChanged. That method clamps the count to at least 1 and,
 * when a maximum is set, to at most maxCount, then enables or disables the two buttons. The
 * buttons only rewrite the text and rely on that clamping to keep the value in range.
 * setTextChangedListener manages one replaceable extra watcher; addTextChangedListener adds
 * further watchers.
 */
package com.seldevo.coolcustomer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.utils.DensityUtil;

/**
 * 该自定义控件用于显示商品数量，带加减按钮
 */
public class CommodityCountEditText extends LinearLayout implements TextWatcher, View.OnClickListener {
    private TintableImageView tivCountPlus;
    private EditText etCommodityCount;
    private TintableImageView tivCountMinus;
    /**
     * Pixel side of each square button, read from attribute index 0 with a dimen fallback.
     */
    private int buttonSize;
    private int editTextSize;
    /**
     * Upper bound for the count; while it is 0, no upper clamp is applied.
     */
    private int maxCount;

    /**
     * The single watcher owned by setTextChangedListener, kept so it can be removed when replaced.
     */
    private TextWatcher mTextWatcher;
    private void assignViews(View root) {
        LayoutParams buttonLp = new LayoutParams(buttonSize, buttonSize);

        // Field width is 1.2 times the button size; for example, 40-px buttons give a 48-px-wide
        // field.
        LayoutParams editTextLp = new LayoutParams((int) (buttonSize * 1.2), LayoutParams.MATCH_PARENT);

        tivCountMinus = (TintableImageView) root.findViewById(R.id.tiv_count_minus);
        etCommodityCount = (EditText) root.findViewById(R.id.et_commodity_count);
        tivCountPlus = (TintableImageView) root.findViewById(R.id.tiv_count_plus);
        tivCountMinus.setLayoutParams(buttonLp);
        tivCountPlus.setLayoutParams(buttonLp);
        etCommodityCount.setLayoutParams(editTextLp);
        // The attribute is read in pixels, but setTextSize takes scaled units, so it is converted
        // first.
        etCommodityCount.setTextSize(DensityUtil.px2dip(getContext(), editTextSize));

        etCommodityCount.setSingleLine();
        // Registers this view as the watcher that enforces the count range.
        etCommodityCount.addTextChangedListener(this);

        tivCountMinus.setOnClickListener(this);
        tivCountPlus.setOnClickListener(this);
    }
    public void addTextChangedListener(TextWatcher textWatcher){
        etCommodityCount.addTextChangedListener(textWatcher);

    }
    /**
     * Removes the previously set watcher before adding the new one, so repeated calls keep at most
     * one watcher through this method.
     */
    public void setTextChangedListener(TextWatcher textChangedListener){
        etCommodityCount.removeTextChangedListener(mTextWatcher);
        mTextWatcher = textChangedListener;
        etCommodityCount.addTextChangedListener(mTextWatcher);

    }
    public void removeTextChangedListener(TextWatcher textChangedListener){
        etCommodityCount.removeTextChangedListener(textChangedListener);
    }

    public CommodityCountEditText(Context context) {
        this(context, null);
    }

    public CommodityCountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommodityCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommodityCountEditText, defStyleAttr, 0);
        // Attribute indexes 0 and 1 are the button size and text size of the
        // CommodityCountEditText styleable; missing values fall back to the dimens.
        buttonSize = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.back_image_width_normal));
        editTextSize = array.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        array.recycle();

        // Inflated without attaching, so assignViews can set the child layout params before
        // addView puts the root into this layout.
        View commodityCountEditTextView = LayoutInflater.from(context).inflate(R.layout.layout_commodity_count_edittext, this, false);
        assignViews(commodityCountEditTextView);
        addView(commodityCountEditTextView);
    }

    public void setCommodityCount(int commodityCount) {
        // Setting the text re-enters onTextChanged, so out-of-range values are clamped and the
        // buttons are updated.
        etCommodityCount.setText("" + commodityCount);
    }

    public int getCommodityCount() {
        return Integer.valueOf(etCommodityCount.getText().toString());
    }
    public int getCommodityMaxCount(){
        return maxCount;
    }
    public void setCommodityMaxCount(int maxcount){
        // Values below 1 only disable the plus button and leave the stored maximum unchanged.
        if (maxcount < 1) {
            tivCountPlus.setEnabled(false);
            return;
        }
        maxCount = maxcount;
    }

    public void setInputBoxEnable(boolean enable){
        etCommodityCount.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is skipped, so the user can clear the field while typing.
        if (!TextUtils.isEmpty(s)) {
            int commodityCount = Integer.valueOf(s.toString());
            // Rewriting the text re-enters this method with the clamped value; for example, with
            // maxCount 5, typing 8 sets "5", and the nested call disables plus.
            if (commodityCount < 1) {
                commodityCount = 1;
                setCommodityCount(commodityCount);
            }else if (commodityCount > maxCount && maxCount > 0) {
                commodityCount = maxCount;
                setCommodityCount(commodityCount);
            }
            if (commodityCount <= 1) {
                tivCountMinus.setEnabled(false);
            } else {
                tivCountMinus.setEnabled(true);
            }
            // Plus stays enabled only while the count is below maxCount.
            if (commodityCount >= maxCount) {
                tivCountPlus.setEnabled(false);
            } else {
                tivCountPlus.setEnabled(true);
            }

            if (commodityCount > 1 && commodityCount < maxCount) {
                tivCountMinus.setEnabled(true);
                tivCountPlus.setEnabled(true);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // An empty field is treated as 1 before the step is applied.
        if (TextUtils.isEmpty(etCommodityCount.getText().toString())) {
            etCommodityCount.setText("1");
        }
        int currentCount = Integer.valueOf(etCommodityCount.getText().toString());
        switch (v.getId()) {
            case R.id.tiv_count_minus:
                currentCount--;
                break;
            case R.id.tiv_count_plus:
                currentCount++;
                break;
        }

        // The new value is not checked here; onTextChanged clamps it, so pressing minus at 1 gives
        // 0, which is reset to 1.
        etCommodityCount.setText("" + currentCount);
    }
}
