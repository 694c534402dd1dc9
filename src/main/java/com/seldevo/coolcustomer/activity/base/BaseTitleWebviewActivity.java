/*
 * An activity base that draws its own title bar in place of the toolbar. initView finds the title
 * label and back button, and the back button finishes the activity. setTitle changes the label
 * only when both the label and the text are present.
 */
package com.seldevo.coolcustomer.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;

public class BaseTitleWebviewActivity extends BaseActivity
{

    private TextView generalTitleLabel;
    protected LinearLayout generalTitleGoBackImg;
    @Override
    protected boolean isEnableToolBar()
    {
        // Returning false turns off the toolbar, so the layout's own title views take its place.
        return false;
    }

    @Override
    protected void setContentView()
    {

    }

    @Override
    protected void initView()
    {
        generalTitleLabel = (TextView) findViewById(R.id.generalTitleLabel);
        TextView generalTitleBackImg = (TextView) findViewById(R.id.generalTitleBackImg);
        generalTitleGoBackImg = (LinearLayout) findViewById(R.id.generalTitleGoBackImg);
        if (generalTitleBackImg != null)
            generalTitleBackImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

    }

    @Override
    protected void initData()
    {

    }

    /**
     * Null or empty titles are ignored, so the label keeps its last text.
     */
    public void setTitle(String title)
    {
        if (generalTitleLabel != null && !TextUtils.isEmpty(title))
            generalTitleLabel.setText(title);
    }
}
