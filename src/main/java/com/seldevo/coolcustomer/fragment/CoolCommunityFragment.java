/*
 * Shows the community home screen: a list of forum catalogs under a header with a picture
 * carousel, a topic link, and sign-in, ranking and wish-list entries. reLoad and onRefresh put the
 * parameters on the shared request action and send it. The base class answers through
 * onRequestSuccess, onRequestFailure and onRequestCompleted. A success is cached with LitePal and
 * then drawn, while a failure refills the catalog list from that cache. Sign-in sends its own
 * request and shows the answer in a dialog, which a Timer task closes through mHandler 1.5 seconds
 * later. Clicks on the toolbar and header open other screens; four of the seven need
 * isLoginCenter() to pass.
 */
package com.seldevo.coolcustomer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CommodityDetailActivity;
import com.seldevo.coolcustomer.adapter.base.BaseViewHolder;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.forum.ForumCatalogVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumIndexContent;
import com.seldevo.coolcustomer.bean.index.forum.ForumLunfanContentVo;
import com.seldevo.coolcustomer.bean.index.forum.ForumNavVo;
import com.seldevo.coolcustomer.cool.activity.CollectListActivity;
import com.seldevo.coolcustomer.cool.activity.CoolInformationInfoTypeActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.PostSearchActivity;
import com.seldevo.coolcustomer.cool.activity.RankingListActivity;
import com.seldevo.coolcustomer.cool.activity.UserLevelDescActivity;
import com.seldevo.coolcustomer.cool.activity.UserSpeakReplyActivity;
import com.seldevo.coolcustomer.cool.activity.WishListActivity;
import com.seldevo.coolcustomer.enums.ParamsEnum;
import com.seldevo.coolcustomer.fragment.base.HomeBaseFragment;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.CircleImageView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 *社区fragment
 */

public class CoolCommunityFragment extends HomeBaseFragment implements View.OnClickListener {

    private ImageView ivCommunityMessage;
    private ImageView ivCommunityCollection;
    /**
     * Level badge in the toolbar; its image is only set when a user is present at the time
     * initData runs.
     */
    private ImageView mPersonLevelIv;
    private LinearLayout llCommunitySearch;
    private TextView tvCoolEvaluation;
    private TextView tvCustomerSign;
    private TextView tv_cool_customer_rank, tv_wish_list;
    /**
     * Header row inflated once in initView and given to setNormalHeader, so the carousel and
     * shortcut buttons sit above the catalog items in the same RecyclerView.
     */
    private View headerView;

    private ConvenientBanner<ForumLunfanContentVo> cb_index_picture_carousel;
    /**
     * Navigation entry from the last successful load; it stays null until then, and the topic
     * button does nothing while it is null.
     */
    private ForumNavVo forumNav;


    /**
     * Holds the Timer that closes the sign-in dialog; it is replaced on every sign-in, and
     * onDestroy cancels the current one's Timer.
     */
    private MyTask myTask = new MyTask();
    /**
     * Last sign-in dialog shown; closeDialog dismisses it when it is still visible.
     */
    private Dialog dialog;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.cool_fragment_community;
    }

    /**
     * Catalogs arrive in one response, so the list is never paged.
     */
    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected void initView(View view) {
        // Runs before the lookups below, since it prepares the toolbar and the recyclerView that
        // bindEmptyView and the header inflation rely on.
        super.initView(view);
        setTitleText("社区");
        setToolBarBackground(R.drawable.home_top_bg);
        //绑定占位视图，默认占位的视图会出现在RecyclerView
        bindEmptyView(recyclerView);

        ivCommunityMessage = (ImageView) view.findViewById(R.id.iv_community_message);
        ivCommunityCollection = (ImageView) view.findViewById(R.id.iv_community_collection);
        mPersonLevelIv = (ImageView) view.findViewById(R.id.iv_community_lv);
        llCommunitySearch = (LinearLayout) view.findViewById(R.id.ll_community_search);


        // The view is inflated against recyclerView but not attached to it; the header slot of the
        // adapter is its only place in the layout.
        headerView = inflate(R.layout.layout_community_header, recyclerView, false);
        cb_index_picture_carousel = (ConvenientBanner<ForumLunfanContentVo>) headerView.
                findViewById(R.id.cb_index_picture_carousel);
        setLayoutParams(cb_index_picture_carousel, ParamsEnum.viewPager);
        tvCoolEvaluation = (TextView) headerView.findViewById(R.id.tv_cool_evaluation);
        tvCustomerSign = (TextView) headerView.findViewById(R.id.tv_customer_sign);
        //排行榜
        tv_cool_customer_rank = (TextView) headerView.findViewById(R.id.tv_cool_customer_rank);
        tv_wish_list = (TextView) headerView.findViewById(R.id.tv_wish_list);
        //点击签到
        tvCustomerSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoginCenter()) {
                    initialSignUI();
                }
            }
        });
        // Called last, because initData wires listeners on the views found above and starts the
        // first load.
        initData();
    }


    @Override
    protected void initData() {
        //设置等级图标
        if (BaseApplication.user != null) {
            mPersonLevelIv.setImageResource(new LevelUtils(0).getLevelImageResForWhite(BaseApplication.user.getUserLevel()));
        }

        ivCommunityCollection.setOnClickListener(this);
        ivCommunityMessage.setOnClickListener(this);
        llCommunitySearch.setOnClickListener(this);
        tvCoolEvaluation.setOnClickListener(this);
        mPersonLevelIv.setOnClickListener(this);
        tv_wish_list.setOnClickListener(this);
        tv_cool_customer_rank.setOnClickListener(this);

        //设置RecyclerView头部
        setNormalHeader(headerView);
        // Sends the first index request once the header is in place, so the first result can fill
        // both the header and the list.
        reLoad();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //我的消息
            case R.id.iv_community_message:
                if (isLoginCenter()) {
                    startActivity(UserSpeakReplyActivity.class);
                }
                break;
            case R.id.iv_community_collection:
                //我的收藏
                if (isLoginCenter()) {
                    startActivity(CollectListActivity.class);
                }
                break;
            //搜索
            case R.id.ll_community_search:
                startActivity(PostSearchActivity.class);
                break;
            //用户等级
            case R.id.iv_community_lv:
                if (isLoginCenter()) {
                    startActivity(UserLevelDescActivity.class);
                }
                break;
            //心愿清单
            case R.id.tv_wish_list:
                startActivity(WishListActivity.class);
                break;
            //酷客排行榜
            case R.id.tv_cool_customer_rank:
                if (isLoginCenter()) {
                    startActivity(RankingListActivity.class);
                }
                break;
            //酷客话题
            case R.id.tv_cool_evaluation:
                // No navigation entry has arrived yet, so there is no catalogId to pass on.
                if (forumNav == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("catalogId", forumNav.getCatalogId());
                startActivity(PostListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void reLoad() {
        // Shows the loading placeholder first; a pull-to-refresh goes through onRefresh instead
        // and skips it.
        emptyLoading();
        getListDataFromServer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getListDataFromServer();
    }

    private void getListDataFromServer() {
        // userId is added only for a logged-in user; the server's isSignIn flag in the reply
        // depends on it.
        Map<String, Object> params = SignUtils.getParameters();
        if (BaseApplication.user != null) {
            params.put("userId", BaseApplication.user.getUserId());
        }
        // The parameters live on the shared enum constant, so they must be set right before
        // sendPostRequest, and the next call overwrites them.
        RequestAction.GET_FORUM_INDEX_DATA.parameter.setParameters(params);
        sendPostRequest(ForumIndexContent.class, RequestAction.GET_FORUM_INDEX_DATA);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                // The cache is written before drawing, so a later failed load can show this same
                // catalog list.
                emptyLoadSuccess();
                //获取服务器端传过来的数据数据
                ForumIndexContent indexContent = (ForumIndexContent) success.getResultContent();
                cacheData(indexContent);
                initializeUIData(indexContent);
                break;
            //社区签到
            case REQUEST_SIGN_SET:
                // Concatenating with "" turns a null result into the text "null" and any other
                // object into its toString.
                String strSignContent = success.getResultContent() + "";
                initialSignUI(strSignContent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                //加载缓存数据
                ForumIndexContent indexContent = getCacheData();
                if (indexContent != null) {
                    // Only the catalog list is restored from the cache; the header keeps whatever
                    // it showed before.
                    clearAllData();
                    addAll(indexContent.getForumCatalogList());
                }
                showToast(failure.getMessage());
                break;
            //社区签到
            case REQUEST_SIGN_SET:
                // A failed sign-in still goes through initialSignUI(String), so the button is
                // disabled and the message is shown in the same dialog.
                String strSignContent = failure.getMessage() + "";
                initialSignUI(strSignContent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so a pending close task does not post to mHandler after the
        // fragment is gone.
        myTask.timer.cancel();
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_FORUM_INDEX_DATA:
                // Runs after both success and failure, so the adapter redraws with either fresh or
                // cached catalogs.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化签到ui
     *
     * @param strSignContent
     */
    private void initialSignUI(String strSignContent) {
        // Disabling the button before the dialog opens keeps a second tap from sending another
        // sign-in request.
        tvCustomerSign.setEnabled(false);
        tvCustomerSign.setText("已签到");
        dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        View cancerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_community_sign_dialog, null);
        TextView tv_sign_content = (TextView) cancerView.findViewById(R.id.tv_sign_content);
        tv_sign_content.setText(strSignContent);
        dialog.setContentView(cancerView);
        dialog.show();
        // 一个TimerTask只能调度一次，每次签到都新建
        myTask.timer.cancel();
        myTask = new MyTask();
        // 0 is the what value that mHandler maps to closeDialog.
        myTask.setCloseFlags(0);
        // The task runs once after 1500 ms; run then cancels its own Timer, so each Timer serves
        // one dialog.
        myTask.timer.schedule(myTask, 1500l);
    }

    private void initializeUIData(ForumIndexContent indexContent) {
        if (indexContent != null) {
            // The old items are dropped so a refresh replaces the catalog list instead of
            // appending to it.
            clearAllData();
            addAll(indexContent.getForumCatalogList());
            //已签到
            if (indexContent.getIsSignIn() == 1) {
                tvCustomerSign.setText("已签到");
                //设置不能签到
                tvCustomerSign.setEnabled(false);
            } else {
                //未签到，可以签到
                tvCustomerSign.setText("签到");
                tvCustomerSign.setEnabled(true);
            }

            forumNav = indexContent.getForumNav();
            tvCoolEvaluation.setText(forumNav.getNavName());
            // One picture stays still; with any other count the carousel turns every 5000 ms, e.g.
            // three items show for 5 s each in turn.
            if (indexContent.getLunfanList().size() == 1) {
                cb_index_picture_carousel.stopTurning();
            } else {
                cb_index_picture_carousel.startTurning(5000);
            }
            //banner 显示广告内容
            cb_index_picture_carousel.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new ImageViewHolder();
                        }
                    }, indexContent.getLunfanList())
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ListViewHolder(itemView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;

        // The item at this position comes from the list filled by addAll with the catalog list, so
        // the cast holds for every position.
        ForumCatalogVo forumCatalog = (ForumCatalogVo) data.get(position);
        // The image path from the server is relative, so it is joined onto a fixed base address
        // before loading.
        imageLoader.displayImage("http://203.0.113.10/" + forumCatalog.getShowImg(), viewHolder.civChannelIcon, BaseApplication.options);
        viewHolder.tvChannelName.setText(forumCatalog.getCatalogName());
        viewHolder.tvChannelDesc.setText(forumCatalog.getCatalogIntr());
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        // Opens the catalog's post list with the same catalogId key that the topic button uses.
        ForumCatalogVo forumCatalog = (ForumCatalogVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("catalogId", forumCatalog.getCatalogId());
        startActivity(PostListActivity.class, bundle);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_cool_community_channel;
    }

    class ListViewHolder extends BaseViewHolder {
        CircleImageView civChannelIcon;
        TextView tvChannelName;
        TextView tvChannelDesc;

        /**
         * initItemView fills the three fields; the base class is expected to call it from this
         * constructor.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            civChannelIcon = (CircleImageView) view.findViewById(R.id.civ_channel_icon);
            tvChannelName = (TextView) view.findViewById(R.id.tv_channel_name);
            tvChannelDesc = (TextView) view.findViewById(R.id.tv_channel_desc);
        }
    }

    @Override
    protected void closeDialog() {
        // Safe to call with no dialog yet, or after it was already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //提交签到数据
    private void initialSignUI() {
        Map<String, Object> parameters = SignUtils.getParameters();
        // Reads the user without a check; the only caller runs after isLoginCenter() has returned
        // true.
        parameters.put("userInfo.userId", BaseApplication.user.getUserId());
        RequestAction.REQUEST_SIGN_SET.parameter.setParameters(parameters);
        // The reply is read as a String and handled under REQUEST_SIGN_SET in onRequestSuccess or
        // onRequestFailure.
        sendPostRequest(String.class, RequestAction.REQUEST_SIGN_SET);
    }

    /**
     * 缓存服务器返回的数据
     *
     * @param indexContent
     */
    private void cacheData(ForumIndexContent indexContent) {
        if (indexContent != null) {
            List<ForumLunfanContentVo> lunfanContentList = indexContent.getLunfanList();
            // A section is replaced only when the new list has items; an empty or null list keeps
            // the previous cache. For example, two new carousel items delete all stored ones and
            // save the two, while zero items leave the old ones in place.
            if (lunfanContentList != null && lunfanContentList.size() > 0) {
                DataSupport.deleteAll(ForumLunfanContentVo.class);
                for (ForumLunfanContentVo forumLunfanContentVo : lunfanContentList) {
                    forumLunfanContentVo.save();
                }
            }
            List<ForumCatalogVo> forumCatalogList = indexContent.getForumCatalogList();
            if (forumCatalogList != null && forumCatalogList.size() > 0) {
                DataSupport.deleteAll(ForumCatalogVo.class);
                for (ForumCatalogVo catalogVo : forumCatalogList) {
                    catalogVo.save();
                }
            }
            ForumNavVo forumNavVo = indexContent.getForumNav();
            if (forumNavVo != null) {
                // Only one navigation entry is kept; the old row is deleted before the new one is
                // saved.
                DataSupport.deleteAll(ForumNavVo.class);
                forumNavVo.save();
            }

        }
    }

    /**
     * 返回缓存的数据，没有缓存时返回null
     */
    private ForumIndexContent getCacheData() {
        // Rebuilt from the stored carousel items and catalogs; the navigation entry is not read
        // back here.
        ForumIndexContent forumIndexContent = new ForumIndexContent();
        List<ForumLunfanContentVo> forumLunfanContentVos = DataSupport.findAll(ForumLunfanContentVo.class);
        forumIndexContent.setLunfanList(forumLunfanContentVos);
        List<ForumCatalogVo> forumCatalogVos = DataSupport.findAll(ForumCatalogVo.class);
        forumIndexContent.setForumCatalogList(forumCatalogVos);
        // Null is returned only when both lists are empty or missing; one non-empty list is enough
        // to return the object.
        if ((forumLunfanContentVos == null || forumLunfanContentVos.size() < 1) && (
                forumCatalogVos == null || forumCatalogVos.size() < 1
        )) {
            forumIndexContent = null;
        }
        return forumIndexContent;
    }

    class MyTask extends TimerTask {
        /**
         * Each task has its own Timer, created along with it.
         */
        private Timer timer = new Timer();
        private int actionFlags = 0;

        public void setCloseFlags(int flag) {
            this.actionFlags = flag;
        }

        @Override
        public void run() {
            // The Timer runs on a background thread, so the close is handed to mHandler instead of
            // touching the dialog here.
            Message message = new Message();
            message.what = actionFlags;
            mHandler.sendMessage(message);
            timer.cancel();
        }
    }

    /**
     * A no-argument Handler uses the Looper of the thread that builds the fragment, and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //关闭签到弹框
                case 0:
                    closeDialog();
                    break;

                default:
                    break;
            }
        }
    };

    public class ImageViewHolder implements CBPageAdapter.Holder<ForumLunfanContentVo> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each picture to fill the whole carousel page.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final ForumLunfanContentVo data) {
            // The picture path is joined onto the same base address as the catalog icons.
            imageLoader.displayImage("http://203.0.113.10/" + data.getShowImg(), imageView, BaseApplication.options);
            //设置监听
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lunfanType = data.getLunfanType();
                    Bundle bundle = new Bundle();
                    // The same fkId is stored under four keys, so each possible target screen
                    // finds it under the key it reads.
                    bundle.putInt("shopInfo.shopId", data.getFkId());
                    bundle.putInt("informationId", data.getFkId());
                    bundle.putInt("forumPost.postId", data.getFkId());
                    bundle.putInt("hoteId", data.getFkId());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // 1 opens an information item, 2 a forum post and 0 a commodity; other values
                    // leave no target class set on the intent.
                    if (lunfanType == 1) {
                        intent.setClass(getActivity(), CoolInformationInfoTypeActivity.class);
                    } else if (lunfanType == 2) {
                        intent.setClass(getActivity(), PostDetailActivity.class);
                    } else if (lunfanType == 0) {
                        intent.setClass(getActivity(), CommodityDetailActivity.class);
                    }
                    getActivity().startActivity(intent);

                }
            });

        }
    }

}
