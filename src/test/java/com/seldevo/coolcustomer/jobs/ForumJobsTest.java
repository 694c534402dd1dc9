/*
 * Drives the forum screens end to end with Robolectric and checks them against the records in
 * `server.state()`. Each screen is built by `open()`, which also keeps its controller in `opened`
 * so that `closeScreens` can destroy it after the test. A screen started by another is first
 * checked with `started()`, then built from that same intent by `next()`, and its result is passed
 * back by `back()`. Views are found by their visible text (`find`, `clickable`, `shows`) or by id.
 * `option` and `longPressPost` open the title's pop-up and a post row's delete dialog.
 */
package com.seldevo.coolcustomer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldevo.coolcustomer.AppTestBase;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.CoolCommunityActivity;
import com.seldevo.coolcustomer.bean.index.forum.ForumCatalogVo;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.cool.activity.CatalogListActivity;
import com.seldevo.coolcustomer.cool.activity.CollectListActivity;
import com.seldevo.coolcustomer.cool.activity.OtherPersonActivity;
import com.seldevo.coolcustomer.cool.activity.PostDetailActivity;
import com.seldevo.coolcustomer.cool.activity.PostListActivity;
import com.seldevo.coolcustomer.cool.activity.PostSearchActivity;
import com.seldevo.coolcustomer.cool.activity.RankingListActivity;
import com.seldevo.coolcustomer.cool.activity.ReleasePostActivity;
import com.seldevo.coolcustomer.cool.activity.ReplyDetailActivity;
import com.seldevo.coolcustomer.cool.activity.UserLevelDescActivity;
import com.seldevo.coolcustomer.cool.activity.UserPersonCenterLoginActivity;
import com.seldevo.coolcustomer.cool.activity.UserSpeakReplyActivity;
import com.seldevo.coolcustomer.view.MyTitleView;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.State;

/** The forum: a board, a post with its replies and comments, people's pages, the community home. */
@Config(qualifiers = "h2000dp")
public class ForumJobsTest extends AppTestBase {
    /**
     * Controllers of every activity built through `open()`, in creation order; `closeScreens`
     * destroys them from last to first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * Runs after every test, but it reaches only screens built by `open()`, so a controller built
     * any other way must be destroyed by the test itself.
     */
    @After
    public void closeScreens() {
        // finished screens stay subscribed to the app's responses until destroyed
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
    }

    @Test
    public void boardReleasesPostWithImageListsTabsAndDeletesOwnPost() throws Exception {
        loginSeedUser();
        State state = server.state();
        // Board 1 is opened, and its seeded list must show both a known post title and the board's
        // rule text before the test goes on.
        PostListActivity board = open(PostListActivity.class, new Intent().putExtra("catalogId", 1));
        idleUntil("posts", () -> shows(board, "保温杯使用心得", "版规：文明发帖"));

        // The title bar's right image starts the release screen; `next()` asserts the started
        // class and builds the activity from that exact intent, extras included.
        board.findViewById(R.id.generalRightImg).performClick();
        ReleasePostActivity release = next(ReleasePostActivity.class);
        type(release, R.id.et_release_post_title, "新耳机开箱");
        type(release, R.id.et_release_post_content, "音质不错");
        release.findViewById(R.id.iv_release_post_to_album).performClick();
        // The temp file gets the bytes the server holds as start.png, so the upload carries a real
        // image instead of an empty file.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), state.served.get("start.png"));
        // The album pick is answered by hand: the intent the screen started for a result is handed
        // back with `RESULT_OK` and a file Uri, as a gallery app would.
        Intent album = shadowOf(release).getNextStartedActivityForResult().intent;
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // One child in the image strip means the picked photo was added and uploaded before
        // publishing.
        idleUntil("uploaded", () -> ((ViewGroup) release.findViewById(R.id.ll_release_post_images)).getChildCount() == 1);
        click(release, "发布");
        idleUntil("released", release::isFinishing);
        // The last record in `forumPosts` is the post just released.
        JsonObject post = state.forumPosts.get(state.forumPosts.size() - 1);
        assertEquals("新耳机开箱", post.get("postTitle").getAsString());
        // The pattern keeps only the file name inside the content's src attribute. If the content
        // has no such attribute, `replaceAll` leaves it whole and the lookup below finds nothing,
        // so the assertion proves the image reached the server.
        String image = post.get("postContent").getAsString().replaceAll(".*src='http://203.0.113.10/files/([^']*)'.*", "$1");
        assertNotNull(state.served.get(image));
        // The release screen's result goes to the board, which then shows the new post.
        back(board, release);
        idleUntil("new post listed", () -> shows(board, "新耳机开箱", "已无更多帖子")); // no page still to come

        // The recommend tab lists only marked posts, so the new post disappears while a seeded one
        // stays, with the list's end text under it.
        board.findViewById(R.id.mInvitationRecommendTv).performClick();
        idleUntil("marked only", () -> !shows(board, "新耳机开箱") && shows(board, "保温杯使用心得", "没有更多数据了"));
        board.findViewById(R.id.mInvitationAllTv).performClick();
        idleUntil("all again", () -> shows(board, "新耳机开箱"));

        // `longPressPost` finds the row holding this title, long-presses it and confirms the
        // dialog.
        longPressPost(board, "新耳机开箱");
        idleUntil("deleted", () -> !shows(board, "新耳机开箱"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Four posts remain: one was added and the same one deleted, so this is the seeded count.
        assertEquals(4, state.forumPosts.size());
    }

    @Test
    public void postTakesRepliesCollectPraiseEditAndCommentsOnReply() throws Exception {
        loginSeedUser();
        State state = server.state();
        // Post 2 is opened with the extra result set to "1"; the first wait needs its content, a
        // comment under a reply (shown after a colon) and a reply.
        PostDetailActivity detail = open(PostDetailActivity.class, post(2).putExtra("result", "1"));
        idleUntil("post and replies", () -> shows(detail, "保温效果很好，十小时还是热的", ":哪里买的？", "同款，确实好用"));

        type(detail, R.id.et_post_reply_input_box, "我也想买");
        click(detail, "发送");
        idleUntil("replied", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reply = state.forumReplies.get(state.forumReplies.size() - 1);
        assertEquals("我也想买", reply.get("replyContent").getAsString());
        // The new reply gets floor 3, numbered after the floors already on the post.
        assertEquals(3, reply.get("floorNum").getAsInt());

        detail.findViewById(R.id.cb_post_detail_collect).performClick();
        idleUntil("collected", () -> state.forumCollections.size() == 1);
        // The collection list is opened while the detail screen stays alive; the collected post
        // shows three replies, counting the one just sent.
        CollectListActivity collected = open(CollectListActivity.class, new Intent());
        idleUntil("collection listed", () -> shows(collected, "回复量(3)"));
        // Praise is a toggle. The first click raises the count to 1, the second brings it back to
        // 0, and the server then keeps no praise record.
        detail.findViewById(R.id.cb_post_do_praise).performClick();
        idleUntil("praised", () -> text(detail, R.id.tv_post_praise_count).equals("1"));
        detail.findViewById(R.id.cb_post_do_praise).performClick();
        idleUntil("praise undone", () -> text(detail, R.id.tv_post_praise_count).equals("0"));
        assertTrue(state.forumZans.isEmpty());

        // Clicking a reply's text opens that reply's detail screen with its comments.
        click(detail, "同款，确实好用");
        ReplyDetailActivity replyDetail = next(ReplyDetailActivity.class);
        idleUntil("comments", () -> shows(replyDetail, ":哪里买的？", "已无更多回复")); // a new one joins a complete list
        type(replyDetail, R.id.et_comment_input_box, "京东");
        click(replyDetail, "发送");
        idleUntil("commented", () -> shows(replyDetail, ":京东"));
        // Deleting the new comment leaves one comment on the server, the seeded one.
        find(replyDetail.getWindow().getDecorView(), ":京东").performLongClick();
        clickInDialog("确定");
        idleUntil("comment deleted", () -> !shows(replyDetail, ":京东"));
        assertEquals(1, state.forumComments.size());

        // The starter-only entry of the title's pop-up hides other people's replies and keeps the
        // starter's.
        option(detail, R.id.tv_post_detail_just_look_landlord);
        idleUntil("starter's only", () -> !shows(detail, "同款，确实好用") && shows(detail, "谢谢支持"));

        // The pop-up's edit entry opens the release screen with the current title filled in.
        option(detail, R.id.tv_post_detail_reverse_view_update);
        ReleasePostActivity edit = next(ReleasePostActivity.class);
        assertEquals("保温杯使用心得", text(edit, R.id.et_release_post_title));
        type(edit, R.id.et_release_post_title, "保温杯三个月使用心得");
        click(edit, "发布");
        idleUntil("edited", edit::isFinishing);
        // Passing the edit screen's result back makes the detail screen show the new title.
        back(detail, edit);
        idleUntil("new title", () -> shows(detail, "保温杯三个月使用心得"));
    }

    @Test
    public void postRulesLoginFirstTitleRequiredAndOnlyOwnOrManagedPostsDeleted() throws Exception {
        // No one is logged in here, so the guest's clicks show the login rule.
        PostDetailActivity guest = open(PostDetailActivity.class, post(2));
        idleUntil("post", () -> shows(guest, "保温杯使用心得"));
        // Both collect and praise send a guest to the login screen. `started()` takes the started
        // intents one by one, so each check covers its own click.
        guest.findViewById(R.id.cb_post_detail_collect).performClick();
        started(UserPersonCenterLoginActivity.class);
        guest.findViewById(R.id.cb_post_do_praise).performClick();
        started(UserPersonCenterLoginActivity.class);
        // The praise box stays unchecked and the server records no praise.
        assertFalse(((CheckBox) guest.findViewById(R.id.cb_post_do_praise)).isChecked());
        assertTrue(server.state().forumZans.isEmpty());

        loginSeedUser();
        ReleasePostActivity release = open(ReleasePostActivity.class, new Intent().putExtra("catalogId", 2));
        // With an empty title the release is refused by a toast. It is checked right after the
        // click, with no wait, because the answer needs no server reply.
        click(release, "发布");
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        // Board 2 holds a post by another user, which the seed user may not delete.
        PostListActivity board = open(PostListActivity.class, new Intent().putExtra("catalogId", 2));
        idleUntil("posts", () -> shows(board, "积分怎么用"));
        longPressPost(board, "积分怎么用");
        idleUntil("refused", () -> "只能删除自己的帖子".equals(ShadowToast.getTextOfLatestToast()));
        // Post 4 is still on the server after the refusal.
        assertNotNull(State.find(server.state().forumPosts, "postId", 4));

        // a post removed meanwhile: its author and the starter's replies are not reachable
        PostDetailActivity gone = open(PostDetailActivity.class, post(99));
        idleFor(500); // the server answers 帖子不存在
        // Neither the author's avatar nor the starter-only entry may start anything on a missing
        // post.
        gone.findViewById(R.id.civ_user_head_img).performClick();
        option(gone, R.id.tv_post_detail_just_look_landlord);
        // `getNextStartedActivity` gives null when nothing was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void peoplePagesMyPostsAndRepliesSearchRankingAndLevel() throws Exception {
        loginSeedUser();
        // The page of user 2 must show the name, a post and the count of three posts.
        OtherPersonActivity other = open(OtherPersonActivity.class, new Intent().putExtra("userId", 2));
        idleUntil("his page", () -> shows(other, "爱分享的酷客", "积分怎么用", "3篇帖子")); // three answers, any order
        // The chat screen is started with that user's identifier as a string extra.
        other.findViewById(R.id.iv_other_send_letter).performClick();
        assertEquals("13800000002", started(UserChatActivity.class).getStringExtra("userId"));

        // The seed user's own page counts one post and one reply and lists both.
        UserSpeakReplyActivity mine = open(UserSpeakReplyActivity.class, new Intent());
        idleUntil("my posts and replies", () -> shows(mine, "1篇帖子", "1个回复", "耳机续航怎么样", "同款，确实好用"));

        PostSearchActivity search = open(PostSearchActivity.class, new Intent());
        // A search by word lists the matching post with its author. A second search with no match
        // only shows a toast.
        type(search, R.id.et_search_content, "耳机");
        click(search, "搜索");
        idleUntil("found", () -> shows(search, "耳机续航怎么样", "测试用户"));
        type(search, R.id.et_search_content, "冰箱");
        click(search, "搜索");
        idleUntil("nothing found", () -> "没有找到相关帖子".equals(ShadowToast.getTextOfLatestToast()));

        RankingListActivity ranking = open(RankingListActivity.class, new Intent());
        // The ranking shows the user's place and another user's name.
        idleUntil("ranking", () -> shows(ranking, "名次排第2名", "酷客小王"));
        UserLevelDescActivity level = open(UserLevelDescActivity.class, new Intent());
        // With 0 experience, the level page shows what is left to reach Lv2.
        idleUntil("level", () -> shows(level, "距离Lv2还需200经验值", "我的经验值：0"));
    }

    @Test
    public void communityHomeShowsChannelsSignsInOnceAndOpensBoards() throws Exception {
        loginSeedUser();
        State state = server.state();
        CoolCommunityActivity community = open(CoolCommunityActivity.class, new Intent());
        // Once the channels show, the home screen has stored its two catalogs locally through
        // LitePal.
        idleUntil("channels", () -> shows(community, "问答", "酷客话题"));
        assertEquals(2, DataSupport.findAll(ForumCatalogVo.class).size());
        // Signing in once makes one record, a dialog announcing +5 experience, and user 1's
        // experience at 5.
        click(community, "签到");
        idleUntil("signed in", () -> shows(community, "已签到") && state.signIns.size() == 1);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到成功，经验值+5"));
        assertEquals(5, state.user(1).get("experience").getAsInt());

        // The first `ImageView` inside the first `ViewPager` is the first banner image; it opens
        // post 2.
        first(first(community.getWindow().getDecorView(), ViewPager.class), ImageView.class).performClick();
        assertEquals(2, started(PostDetailActivity.class).getIntExtra("forumPost.postId", 0));
        // Each channel opens its board with its own catalogId: the Q&A channel 2, the topic
        // channel 1.
        click(community, "问答");
        assertEquals(2, started(PostListActivity.class).getIntExtra("catalogId", 0));
        click(community, "酷客话题");
        assertEquals(1, started(PostListActivity.class).getIntExtra("catalogId", 0));
        // Here the pop-up entry with this id opens the user's posts and replies.
        option(community, R.id.tv_post_detail_just_look_landlord);
        started(UserSpeakReplyActivity.class);

        // A second home screen shows the day's sign-in as done and disables the button, so the
        // user cannot sign in twice.
        CoolCommunityActivity again = open(CoolCommunityActivity.class, new Intent());
        idleUntil("signed already", () -> shows(again, "已签到", "问答"));
        assertFalse(find(again.getWindow().getDecorView(), "已签到").isEnabled());

        // In choose mode, clicking a catalog sets the chosen `ForumCatalogVo` as the screen's
        // result and opens no board.
        CatalogListActivity catalogs = open(CatalogListActivity.class, new Intent().putExtra("isChooseCatalog", true));
        idleUntil("catalogs", () -> shows(catalogs, "有问题来这里问"));
        click(catalogs, "问答");
        ForumCatalogVo chosen = (ForumCatalogVo) shadowOf(catalogs).getResultIntent().getSerializableExtra("forum");
        assertEquals(2, chosen.getCatalogId().intValue());
    }

    /**
     * Intent that names the post to open by its id extra.
     */
    private static Intent post(int postId) {
        return new Intent().putExtra("forumPost.postId", postId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Long-presses a post of a board and confirms its deletion. */
    private void longPressPost(Activity board, String title) {
        // The climb assumes the title sits inside a row with id `linear_delete_post`, which takes
        // the long press.
        View row = find(board.getWindow().getDecorView(), title);
        while (row.getId() != R.id.linear_delete_post) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        clickInDialog("确定");
    }

    /** Picks an entry of the title's options pop-up. */
    private void option(Activity activity, int id) throws Exception {
        // Reflection reaches the title view's private options icon so it can be clicked.
        Field options = MyTitleView.class.getDeclaredField("ivOptions");
        options.setAccessible(true);
        ((View) options.get(first(activity.getWindow().getDecorView(), MyTitleView.class))).performClick();
        View entry = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        // An entry hidden for this screen fails here instead of being clicked silently.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
    }

    private Intent started(Class<? extends Activity> cls) {
        // Takes the next intent from the app's queue of started activities and fails if it targets
        // another class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(app, cls);
        // `setup()` runs the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T next(Class<T> cls) {
        return open(cls, started(cls));
    }

    /** Hands a finished screen's result to the screen that started it. */
    private void back(Activity parent, Activity child) {
        // The child's own starting intent is passed as the request the parent sees, with the
        // child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The missing text becomes the failure message.
        assertNotNull(text, view);
        clickable(view).performClick();
    }

    private void clickInDialog(String text) {
        clickable(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)).performClick();
    }

    private static View clickable(View view) {
        // Climbs to the nearest view with a click listener; if none has one, it ends at the top
        // view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Hidden views and their children are skipped, so a hidden match is never clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // `contentEquals` compares the `CharSequence`, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // The root itself counts, then the search goes depth-first through its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String... texts) {
        // True only when every text is in the screen's text; with no texts given it is true.
        for (String text : texts) {
            if (!screenText(activity).contains(text)) {
                return false;
            }
        }
        return true;
    }
}
