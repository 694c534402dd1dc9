/*
 * Level description page. The header shows the current user's avatar, nickname, experience and
 * level badge from a REQUEST_USER_LEVEL_DESC request, while a WebView below loads the signed level
 * description page. Both are started from initView, so the page load and the data request run side
 * by side and either may finish first.
 */
package com.seldevo.coolcustomer.cool.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;
import com.seldevo.coolcustomer.bean.index.UserLevelVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.LevelUtils;
import com.seldevo.coolcustomer.utils.SignUtils;
import com.seldevo.coolcustomer.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 等级说明页面
 * 
 * @Package com.seldevo.coolcustomer.cool.activity
 * @ClassName: UserLevelDescActivity
 * 
 */
public class UserLevelDescActivity extends BaseActivity {
	private RoundImageView rvLevelAvatar;
	private TextView tvLevelNick, tvLevelXp, tvLevelCount;
	private ImageView iv_level_img;
	private WebView wvLevelHtml;

	private void assignViews() {
		rvLevelAvatar = (RoundImageView) findViewById(R.id.rv_level_avatar);
		tvLevelNick = (TextView) findViewById(R.id.tv_level_nick);
		iv_level_img = (ImageView) findViewById(R.id.iv_level_img);
		tvLevelXp = (TextView) findViewById(R.id.tv_level_xp);
		tvLevelCount = (TextView) findViewById(R.id.tv_level_count);
		wvLevelHtml = (WebView) findViewById(R.id.wv_level_html);
	}

	/**
	 * Fills the header from the server's level data. The avatar path is appended to the server
	 * base address and loaded by Picasso into the round image view.
	 */
	private void initiaUIData(UserLevelVo userLevelVo) {
		Picasso.with(this)
				.load("http://203.0.113.1/" + userLevelVo.getUserAvatar())
				.into(rvLevelAvatar);
		String userNick = "用户昵称：" + userLevelVo.getUserNick();
		String experience = "我的经验值：" + userLevelVo.getExperience();
		tvLevelNick.setText(userNick);
		tvLevelXp.setText(experience);
		// A null level description means no next level is given, so a congratulations text for the
		// top level is shown instead.
		tvLevelCount.setText((userLevelVo.getLevelDesc() == null ? "恭喜您，已升至满级！！！"
				: userLevelVo.getLevelDesc()));
		// LevelUtils maps the numeric level to a badge drawable resource.
		iv_level_img.setImageResource(new LevelUtils()
				.getLevelImageRes(userLevelVo.getUserLevel()));
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_level_intro);
	}

	@Override
	protected void initView() {
		assignViews();

		Map<String, Object> params = SignUtils.getParameters();
		// The signed parameters from SignUtils are appended to the page address, which is then
		// passed through HostSetting.apply before loading.
		String url = "http://203.0.113.1/seldevoShop/site/user/userLevelDescHtml.action"
				+ SignUtils.createEncryptionParam(params);
		
		wvLevelHtml.loadUrl(HostSetting.apply(url));
		// The progress dialog opened here is closed by the chrome client once loading reaches 100
		// percent.
		showDialog();
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Closes once the page has finished loading.
				if (newProgress == 100) {
					closeDialog();
				}
			}
		};
		wvLevelHtml.setWebChromeClient(webChromeClient);
		WebSettings settings = wvLevelHtml.getSettings();
		settings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even if stale, and the network is used only
		// when none exists.
		wvLevelHtml.getSettings().setCacheMode(
				WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wvLevelHtml.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		requestUserLevelDesc();
	}

	@Override
	protected void initData() {
	}

	private void requestUserLevelDesc() {
		Map<String, Object> params = SignUtils.getParameters();
		// This needs a logged-in user, since the user id is read from BaseApplication.user.
		params.put("userInfo.userId", BaseApplication.user.getUserId());
		RequestAction.REQUEST_USER_LEVEL_DESC.parameter.setParameters(params);
		sendPostRequest(UserLevelVo.class,
				RequestAction.REQUEST_USER_LEVEL_DESC);
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		super.onRequestSuccess(success);
		switch (success.getRequestAction()) {
		case REQUEST_USER_LEVEL_DESC:// 用户等级说明
			// The request asked for UserLevelVo.class, so the cast matches the parsed result type.
			UserLevelVo userLevelVo = (UserLevelVo) success.getResultContent();
			initiaUIData(userLevelVo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		super.onRequestFailure(failure);
		switch (failure.getRequestAction()) {
		case REQUEST_USER_LEVEL_DESC:// 用户等级说明
			showToast(failure.getMessage());
			break;
		default:
			break;
		}
	}

}
