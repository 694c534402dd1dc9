package com.seldevo.coolcustomer.fragment.base;

import android.os.Bundle;
import android.view.View;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.chat.activity.UserConversationListActivity;
import com.seldevo.coolcustomer.cool.activity.UserSpeakReplyActivity;
import com.seldevo.coolcustomer.view.MyTitleView;
import com.seldevo.coolcustomer.view.popupwindow.OptionsPopupWindow;
import com.seldevo.coolcustomer.view.popupwindow.factory.OptionsPopupWindowFactory;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

import java.util.List;

/**
 * 有公共标题的列表的基类
 */
public class HomeBaseFragment extends BaseListFragment {
    /**
     * Created in initView. onResume and the event handler use it, so they rely on initView having
     * run.
     */
    private OptionsPopupWindow popupWindow;

    @Override
    protected int getFragmentLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View parentView) {
        // The parent runs first so the list and title exist before the popup is attached to them.
        super.initView(parentView);
        //标题栏选项弹窗
        OptionsPopupWindowFactory popupWindowFactory = new OptionsPopupWindowFactory(parentActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后关闭弹窗
                popupWindow.dismiss();
                switch (v.getId()) {
                    // These ids come from the post-detail options layout. Top, middle and bottom
                    // map to replies, private messages and customer service, matching the texts
                    // set below.
                    case R.id.tv_post_detail_just_look_landlord:
                        //回复我的
                        if (isLoginCenter()) {
                            startActivity(UserSpeakReplyActivity.class);
                        }
                        break;
                    case R.id.tv_post_detail_reverse_view:
                        //我的私信
                        if (isLogin()) {
                            startActivity(UserConversationListActivity.class);
                        }
                        break;
                    case R.id.tv_post_detail_share:
                        //在线客服
                        if (isLogin()) {
                            Bundle bundle = new Bundle();
                            // The chat partner is taken from the customer_service_id string
                            // resource. Both "chatType" and "chat_type" are sent, with different
                            // values.
                            bundle.putString("userId", getResourceString(R.string.customer_service_id));
                            bundle.putInt("chatType", 1);
                            bundle.putInt("chat_type", 4);
                            startActivity(UserChatActivity.class, bundle);
                        }
                        break;
                }
            }
        });
        popupWindow = (OptionsPopupWindow) popupWindowFactory.createPopupWindow();
        popupWindow.setTopText("回复我的");
        popupWindow.setMidText("我的私信");
        popupWindow.setBottomText("在线客服");
        popupWindow.setTopDrawable(getResourceDrawable(R.drawable.ic_post_reply_mine));
        popupWindow.setMidDrawable(getResourceDrawable(R.drawable.ic_my_msg));
        popupWindow.setBottomDrawable(getResourceDrawable(R.drawable.ic_online_customer_service));
        popupWindow.setEditPostVisibility(View.GONE);//隐藏编辑帖子项

        setOptionsImageResource(R.drawable.cool_home_bell);
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops down below the title, shifted right by getWindowWidth().
                popupWindow.showAsDropDown(mGeneralTitle, getWindowWidth(), 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //有未读会话时显示新消息提示
        try {
            // If this throws IllegalStateException, the hint and the popup badge keep their
            // previous state.
            List<String> unReadConversations = EMChatManager.getInstance().getConversationsUnread();
            if (unReadConversations != null && unReadConversations.size() > 0) {
                mGeneralTitle.showNewMsgHint();
                popupWindow.setMidHintVisibility(View.VISIBLE);
            } else {
                mGeneralTitle.hideNewMsgHint();
                popupWindow.setMidHintVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EMNotifierEvent emNotifierEvent) {
        // Any event other than a new message clears the hint, even if unread conversations remain.
        if (emNotifierEvent.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            //新消息来
            mGeneralTitle.showNewMsgHint();
            popupWindow.setMidHintVisibility(View.VISIBLE);
        } else {
            //其他事件隐藏提示
            mGeneralTitle.hideNewMsgHint();
            popupWindow.setMidHintVisibility(View.GONE);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        // Returns null and a layout id of 0 below, so any subclass that shows items has to
        // override both.
        return null;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return 0;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {

    }
}
