/*
 * Exercises the youth notes feed (option "2") and the child circle feed (option "1") against
 * StubServer. Each test registers fresh users over HTTP and seeds posts straight on the server
 * with add. It then drives the screens, dialogs, popups and web bridge, and checks both what the
 * lists show and what the server answers through index, person or reports. Posts carry a
 * per-instance tag suffix, so a test can tell its own rows from the stub's seeded data. Requests
 * answer asynchronously, so the helpers wait on list counts or idle the main looper, and row
 * scrolls a position into view before reading it.
 */
package com.belvodex.fengdream_parents.diary;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.diary.list.ChlidActivity;
import com.belvodex.fengdream_parents.diary.list.DiaryActivity;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.diary.list.DiaryVedioActivity;
import com.belvodex.fengdream_parents.diary.list.FullImageActivity;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryActivity;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryAllActivity;
import com.belvodex.fengdream_parents.diary.my.MySendActivity;
import com.belvodex.fengdream_parents.diary.up.SendDissActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J29: the child circle and youth notes feeds, posting, likes and comments, deleting, reporting, sharing, authors, my posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Base URL that every direct request to the stub is built on.
     */
    private static final String HOST = "https://www.app-host.example/";
    /**
     * Fresh per test; its path is handed to the stub through the stub.gallery.dir property, and
     * pick draws the pictures and the clip from it.
     */
    private File gallery;
    /**
     * JUnit creates a new instance for each test, so every test gets its own suffix, and contents
     * from earlier runs never match.
     */
    private final String tag = "-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        // Started before each test, because every helper below sends its requests to the stub.
        StubServer.start();
        gallery = Files.createTempDirectory("gallery").toFile();
        // The property is cleared in tearDown, so a later test never sees this directory.
        System.setProperty("stub.gallery.dir", gallery.getPath());
    }

    @After
    public void tearDown() {
        // Only readBothFeedsFromHomePagedAndRefreshed sets stub.location, but both properties are
        // cleared after every test.
        System.clearProperty("stub.gallery.dir");
        System.clearProperty("stub.location");
    }

    @Test
    public void readBothFeedsFromHomePagedAndRefreshed() {
        String token = newUser("读者");
        // Eleven posts is one more than the first page of 10 that the youth feed loads, so
        // scrolling must fetch a second page.
        for (int i = 0; i < 11; i++) {
            add(token, "2", "1", "笔记" + i + tag, "", "");
        }
        // The location is set before the main screen is built and stays set until tearDown.
        System.setProperty("stub.location", "116.362,39.915,学院路广场,西城区,北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeYoung = main.findViewById(R.id.rv_home_young);
        // The home list shows 3 youth notes, newest first: the last one added, i = 10, is at the
        // top.
        Ui.waitFor(() -> homeYoung.getAdapter().getItemCount() == 3);
        assertEquals("笔记10" + tag, content(homeYoung, 0));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_home_sontime)).getAdapter().getItemCount());

        main.findViewById(R.id.iv_youth_note).performClick();
        // feed waits for the 10 rows of page 1.
        RecyclerView list = feed(Ui.next(main), 10);
        assertEquals("笔记10" + tag, content(list, 0));
        // Scrolling far past the end makes the list ask for the next page. More than 11 rows means
        // page 2 arrived on top of the 10 already shown.
        list.scrollBy(0, 100000);
        Ui.waitFor(() -> list.getAdapter().getItemCount() > 11);
        assertTrue(list.getAdapter().getItemCount() > 11);
        // This post is added after the list loaded, so only a refresh can show it.
        add(token, "2", "1", "新笔记" + tag, "", "");
        list.scrollToPosition(0);
        Ui.settle();
        // A pull-down gesture at the top of the list: down at y 10, then up at y 600 300 ms later.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 600, 0));
        // After the refresh, the list is back to a single page of 10 with the newest post first.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 10 && ("新笔记" + tag).equals(content(list, 0)));
        assertEquals("新笔记" + tag, content(list, 0));

        main.findViewById(R.id.iv_son_time).performClick();
        ChlidActivity child = Ui.next(main);
        assertTrue(Ui.texts(child.findViewById(R.id.titlebar_x)).contains("亲子圈"));
        // The expected text comes from the server's page 1 for option 1, type 1, because the
        // stub's seeded circle posts decide what comes first.
        assertEquals(index(token, "1", "1").getJSONObject(0).getString("content"), content(feed(child, 1), 0));
    }

    @Test
    public void postTextPicturesAndVideo() throws Exception {
        String token = newUser("发布者");
        DiaryActivity youth = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        // open reveals the post panel if it is hidden and taps the text-post button.
        SendDissActivity send = open(youth, R.id.tv_text_diary);
        ((EditText) send.findViewById(R.id.et_content_send)).setText("文字" + tag);
        publish(send);
        Ui.waitFor(() -> ("文字" + tag).equals(content(youth.findViewById(R.id.xrv_diary), 0)));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        // A text-only post is stored with c_type "1". Option "2", type "2" lists this user's own
        // youth notes.
        assertEquals("1", index(token, "2", "2").getJSONObject(0).getString("c_type"));

        File png = new File(gallery, "a.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // b.png is a byte copy of a.png, so whichever picture is uploaded first matches png.
        Files.copy(png.toPath(), new File(gallery, "b.png").toPath());
        File clip = new File(gallery, "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The shadow retriever is given an 8x8 frame for this path, so reading a frame from
        // clip.mp4 yields a bitmap for the video cover.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Granted up front, so the camera and gallery flow never stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        RecyclerView list = feed(child, 1);
        send = open(child, R.id.tv_camera_diary);
        // Three cells with two pictures posted: the grid's count includes one cell beyond the
        // picked pictures.
        pick(send, 3);
        ((EditText) send.findViewById(R.id.et_content_send)).setText("两张图" + tag);
        publish(send);
        Ui.waitFor(() -> ("两张图" + tag).equals(content(list, 0)));
        assertEquals(2, ((RecyclerView) row(list, 0).findViewById(R.id.rv_pic_diss)).getAdapter().getItemCount());
        // Type "2" lists this user's own child circle posts. img_list holds paths relative to the
        // school host, and the first one is fetched back and compared byte for byte with a.png.
        JSONArray imgs = index(token, "1", "2").getJSONObject(0).getJSONArray("img_list");
        assertEquals(2, imgs.size());
        assertArrayEquals(Files.readAllBytes(png.toPath()), StubServer.get("http://www.sample-school.example/" + imgs.getString(0)));

        send = open(child, R.id.tv_video_diary);
        // Two cells here: the picked clip plus the one extra cell.
        pick(send, 2);
        publish(send);
        // The wait covers both the server holding a second post from this user and row 0 showing
        // the video thumbnail.
        Ui.waitFor(() -> index(token, "1", "2").size() == 2 && row(list, 0).findViewById(R.id.iv_video_img).isShown());
        JSONObject video = index(token, "1", "2").getJSONObject(0);
        // A video post is stored with c_type "3", with an mp4 URL and a png cover.
        assertEquals("3", video.getString("c_type"));
        assertTrue(video.getString("video_url").endsWith(".mp4") && video.getString("video_cover").endsWith(".png"));
    }

    @Test
    public void emptyPostIsRefused() {
        String token = newUser("空");
        DiaryActivity youth = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        // The refusal is checked on both the text panel and the picture panel.
        for (int button : new int[]{R.id.tv_text_diary, R.id.tv_camera_diary}) {
            SendDissActivity send = open(youth, button);
            // The toast is reset so the one read below comes from this attempt.
            ShadowToast.reset();
            publish(send);
            Ui.settle();
            assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(send.isFinishing());
        }
        // Neither attempt reached the server.
        assertEquals(0, index(token, "2", "2").size());
    }

    @Test
    public void likeCommentReplyAndDeleteComment() {
        String other = newUser("小明妈妈");
        // The other user posts and leaves the first comment, so the post starts with one comment
        // before the reader arrives.
        String cid = add(other, "2", "1", "被评论的笔记" + tag, "", "");
        StubServer.post(HOST + "parents/Circle/addComment", "token", other, "cid", cid, "content", "沙发", "item_id", "", "item_type", "");
        // Created last; the screens opened after this act as this user, as the names in the
        // comment rows show.
        String me = newUser("小红爸爸");
        DiaryActivity youth = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        RecyclerView list = feed(youth, 1);
        assertEquals("被评论的笔记" + tag, content(list, 0));
        TextView zan = row(list, 0).findViewById(R.id.tv_zan_diary);
        zan.performClick();
        // The first tap raises the count to 1. The second tap is refused with a toast, and the
        // server still counts 1.
        Ui.waitFor(() -> "1".equals(zan.getText().toString()));
        zan.performClick();
        Ui.settle();
        assertEquals("您已赞过该内容", ShadowToast.getTextOfLatestToast());
        assertEquals("1", index(me, "2", "1").getJSONObject(0).getString("zan"));

        row(list, 0).findViewById(R.id.tv_message).performClick();
        // Commenting on the post itself gives a hint that names the post's author.
        comment("回复：小明妈妈", "写得真好");
        Ui.waitFor(() -> comments(list).size() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A comment on the post itself is shown as "name：text".
        assertEquals("小红爸爸：写得真好", comments(list).get(1));
        // Tapping the other user's comment (row 0) answers it, and the reply is shown as "A 回复
        // B：text".
        messageRow(list, 0).performClick();
        comment("回复：小明妈妈", "谢谢");
        Ui.waitFor(() -> comments(list).size() == 3);
        assertEquals("小红爸爸 回复 小明妈妈：谢谢", comments(list).get(2));

        // Tapping the user's own first comment (row 1) asks whether to delete it, and confirm
        // accepts. Of the three rows, the sofa comment and the reply remain.
        messageRow(list, 1).performClick();
        confirm();
        Ui.waitFor(() -> comments(list).size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("小明妈妈：沙发", "小红爸爸 回复 小明妈妈：谢谢"), comments(list));
        // The server's comment array holds the same two.
        assertEquals(2, index(me, "2", "1").getJSONObject(0).getJSONArray("comment").size());
    }

    @Test
    public void commentOnPostDeletedMeanwhileIsRefused() {
        String other = newUser("作者");
        String cid = add(other, "2", "1", "马上删除" + tag, "", "");
        newUser("评论者");
        RecyclerView list = feed(Robolectric.buildActivity(DiaryActivity.class).setup().get(), 1);
        row(list, 0).findViewById(R.id.tv_message).performClick();
        // The post is deleted on the server while the comment popup is already open, so the send
        // goes to a post that no longer exists.
        StubServer.post(HOST + "parents/Circle/delete", "token", other, "cid", cid);
        comment("回复：作者", "还在吗");
        Ui.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        // The refused comment is not added to the row.
        assertEquals(0, comments(list).size());
    }

    @Test
    public void deleteMyPostFromTheFeed() {
        String token = newUser("删帖者");
        add(token, "2", "1", "要删的" + tag, "", "");
        RecyclerView list = feed(Robolectric.buildActivity(DiaryActivity.class).setup().get(), 1);
        assertEquals("要删的" + tag, content(list, 0));
        row(list, 0).findViewById(R.id.stv_delete_diary).performClick();
        confirm();
        Ui.waitFor(() -> !("要删的" + tag).equals(content(list, 0)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(("要删的" + tag).equals(content(list, 0)));
        // The user's own youth notes list is empty again on the server.
        assertEquals(0, index(token, "2", "2").size());
    }

    @Test
    public void reportPostFromFeedAndFromVideo() {
        // A video post in the child circle by another user; the reporter is signed in after it.
        String cid = add(newUser("被举报者"), "1", "3", "跳绳" + tag, "", "video/circle8.mp4");
        newUser("举报者");
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        RecyclerView list = feed(child, 1);
        // the second report confirms the reason shown as chosen when the dialog opens, the first row
        String[] sent = {"广告骚扰", "色情低俗"};
        for (int i = 0; i < sent.length; i++) {
            row(list, 0).findViewById(R.id.tv_report_diary).performClick();
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            RecyclerView reasons = dialog.getWindow().findViewById(R.id.rv_reson_report_dialog);
            // The dialog lists 6 reasons.
            Ui.waitFor(() -> reasons.getChildCount() == 6);
            if (i == 0) {
                // Only the first report picks a reason, row 1. The second keeps the reason already
                // chosen when the dialog opens.
                reasons.getChildAt(1).performClick();
            }
            dialog.getWindow().findViewById(R.id.stv_confirm_report_dialog).performClick();
            // A final copy, because the lambda cannot capture the loop variable.
            int count = i + 1;
            // reports(cid)'s size grows by one per confirmed report, and entry i holds the reason
            // just sent.
            Ui.waitFor(() -> reports(cid).size() == count);
            assertEquals(sent[i], reports(cid).getJSONObject(i).getString("reason"));
        }

        row(list, 0).findViewById(R.id.iv_video_img).performClick();
        ((DiaryVedioActivity) Ui.next(child)).findViewById(R.id.tv_report_diary).performClick();
        Ui.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, reports(cid).size());
    }

    @Test
    public void postSentWithoutCommentListIsShown() {
        // The post JSON has no comment field, and the adapter must still bind its content.
        HomeBean.CircleBean post = JSON.parseObject("{\"circle_id\":\"1\",\"c_type\":\"1\",\"uid\":\"7\",\"u_type\":\"1\","
                + "\"content\":\"还没有评论\"}", HomeBean.CircleBean.class);
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        // The list is built by hand so that the adapter renders only this one parsed post, with no
        // server data.
        RecyclerView list = new RecyclerView(child);
        list.setLayoutManager(new LinearLayoutManager(child));
        list.setAdapter(new DiaryAdapter(child, new ArrayList<>(Collections.singletonList(post)), "1"));
        child.setContentView(list);
        assertEquals("还没有评论", content(list, 0));
    }

    @Test
    public void sharePost() {
        String cid = add(newUser("分享者"), "1", "1", "分享这篇" + tag, "", "");
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        row(feed(child, 1), 0).findViewById(R.id.tv_share_diary).performClick();
        Ui.settle();
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The share board is a list dialog with two entries. Entry 0 shows a toast and starts an
        // activity whose EXTRA_TEXT is the share link ending in pid=cid.
        assertEquals("晨曦学堂", shadowOf(board).getTitle().toString());
        assertEquals(2, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        Ui.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.app-host.example/fzh_familyweb/wx/share_qinzi.html?pid=" + cid,
                shadowOf(child).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewPicturesAndVideo() {
        String other = newUser("晒图者");
        add(other, "1", "3", "跳绳视频" + tag, "", "video/circle8.mp4");
        add(other, "1", "2", "三张图" + tag, "img/circle5a.png,img/circle5b.png,img/circle5c.png", "");
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        // The picture post was added last, so it is row 0 and the video post is row 1.
        RecyclerView list = feed(child, 2);
        RecyclerView pics = row(list, 0).findViewById(R.id.rv_pic_diss);
        Ui.waitFor(() -> pics.getChildCount() == 3);
        // Tapping the second picture opens the full-image screen with all three URLs on the diary
        // host, starting at index 1.
        pics.getChildAt(1).performClick();
        FullImageActivity full = Ui.next(child);
        String at = "http://www.diary-host.example/img/circle5";
        assertEquals(Arrays.asList(at + "a.png", at + "b.png", at + "c.png"), full.getIntent().getStringArrayListExtra("URLS"));
        ViewPager pager = full.findViewById(R.id.vp_full_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        row(list, 1).findViewById(R.id.iv_video_img).performClick();
        DiaryVedioActivity video = Ui.next(child);
        // The video screen receives the full URL on the diary host, built from the relative path
        // stored with the post.
        assertEquals("http://www.diary-host.example/video/circle8.mp4", video.getIntent().getStringExtra("VIDEO_URL"));
        assertTrue(Ui.texts(video.findViewById(R.id.gsyplayer_diary)).contains("暂停"));
    }

    @Test
    public void authorPageAndFollow() {
        add(newUser("被关注的家长"), "1", "1", "作者的帖子" + tag, "", "");
        String me = newUser("粉丝");
        ChlidActivity child = Robolectric.buildActivity(ChlidActivity.class).setup().get();
        row(feed(child, 1), 0).findViewById(R.id.iv_header_diary).performClick();
        UserDiaryActivity page = Ui.next(child);
        TitleBar title = page.findViewById(R.id.titlebar_x);
        assertEquals(Arrays.asList("<", "个人首页", "关注"), Ui.texts(title));
        RecyclerView posts = feed(page, 1);
        assertEquals("作者的帖子" + tag, content(posts, 0));
        // The collect button is hidden on posts shown on an author's page.
        assertEquals(View.INVISIBLE, row(posts, 0).findViewById(R.id.stv_collect_diary).getVisibility());
        // Child 2 of the title bar is the follow button. It toggles, and the server's collection
        // value goes from 1 after the first tap to -1 after the second.
        title.getChildAt(2).performClick();
        Ui.waitFor(() -> Ui.texts(title).contains("已关注"));
        assertEquals(1, index(me, "1", "1").getJSONObject(0).getIntValue("collection"));
        title.getChildAt(2).performClick();
        // Ui.texts gives a list, so contains looks for a text exactly equal to the follow label,
        // not one that merely includes it.
        Ui.waitFor(() -> Ui.texts(title).contains("关注"));
        assertEquals(-1, index(me, "1", "1").getJSONObject(0).getIntValue("collection"));
    }

    @Test
    public void familyCircleAndTeacherPageFromTheWebBridge() {
        String token = newUser("家人");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "http://www.app-host.example/fzh_familyweb/member/collect.html?pid=0")).setup().get();
        // The page's JavaScript bridge is reached as the object registered under "javaObject" and
        // is called directly.
        JavaInterface bridge = (JavaInterface) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("javaObject");
        // appFamilyQinzi("2") opens the family page. Its first row is compared with the person
        // endpoint for option 1, u_type 1, uid 2.
        bridge.appFamilyQinzi("2");
        UserDiaryAllActivity family = Ui.next(web);
        assertEquals(index(token, "1", "1", "2").getJSONObject(0).getString("content"), content(feed(family, 1), 0));
        // tv_diary_send switches the page to the youth notes feed, option 2, for the same author.
        family.findViewById(R.id.tv_diary_send).performClick();
        assertEquals(index(token, "2", "1", "2").getJSONObject(0).getString("content"), content(feed(family, 1), 0));

        // This opens an author page whose follow state is checked against u_type 2, uid 1.
        bridge.appQinziMoreMeIndex("1", "2", "1", false);
        UserDiaryActivity teacher = Ui.next(web);
        assertEquals("张老师的数学课孩子听得很认真。", content(feed(teacher, 1), 0));
        TitleBar title = teacher.findViewById(R.id.titlebar_x);
        title.getChildAt(2).performClick();
        Ui.waitFor(() -> Ui.texts(title).contains("已关注"));
        assertEquals(1, index(token, "1", "2", "1").getJSONObject(0).getIntValue("collection"));
    }

    @Test
    public void myPostsAndDeletingFromTheChildTab() {
        String token = newUser("我自己");
        add(token, "1", "1", "我的亲子" + tag, "", "");
        add(token, "2", "1", "我的笔记" + tag, "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        Ui.settle();
        main.findViewById(R.id.stv_user_publish).performClick();
        MySendActivity mine = Ui.next(main);
        RecyclerView childPosts = feed(mine, 1);
        // Only the user's one child circle post is listed, not the youth note.
        assertEquals(1, childPosts.getAdapter().getItemCount());
        assertEquals("我的亲子" + tag, content(childPosts, 0));
        mine.findViewById(R.id.tv_diary_send).performClick();
        assertEquals("我的笔记" + tag, content(feed(mine, 1), 0));

        // A new MySendActivity opens on the child circle list, where the user's single post is
        // deleted.
        RecyclerView list = feed(Robolectric.buildActivity(MySendActivity.class).setup().get(), 1);
        row(list, 0).findViewById(R.id.stv_delete_diary).performClick();
        confirm();
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The user's own child circle list is empty on the server afterwards.
        assertEquals(0, index(token, "1", "2").size());
    }

    // ---------------------------------------------------------------- helpers

    /** A new parent (registered through the server's sign-up requests) with a name, signed in. */
    private static String newUser(String name) {
        // A fresh phone number per call, so each user is new to the server.
        String phone = StubServer.newPhone();
        StubServer.register(phone, "123456");
        // The returned token signs every direct request made for this user.
        String token = StubServer.login(phone, "123456");
        StubServer.post(HOST + "parents/UserCenter/editInfo", "token", token, "parent_name", name);
        return token;
    }

    /** A post made by that user straight on the server; answers its id. */
    private static String add(String token, String option, String cType, String content, String imgs, String video) {
        // The server answers JSON, and the new post's id is read from data.circle_id.
        return JSON.parseObject(StubServer.post(HOST + "parents/Circle/add", "token", token, "option", option, "c_type", cType,
                "content", content, "img_list", imgs, "video_url", video, "video_cover", "")).getJSONObject("data").getString("circle_id");
    }

    /** Page 1 of a feed as that user sees it (type 1 all, 2 mine), or of one author's posts (type = u_type). */
    private static JSONArray index(String token, String option, String type, String... uid) {
        // With no uid, the index endpoint gives the user's feed; with one, the person endpoint
        // gives that author's posts, filtered by u_type.
        String answer = uid.length == 0
                ? StubServer.post(HOST + "parents/Circle/index", "token", token, "option", option, "type", type, "page", "1")
                : StubServer.post(HOST + "parents/Circle/person", "token", token, "option", option, "u_type", type, "uid", uid[0], "page", "1");
        JSONArray data = JSON.parseObject(answer).getJSONArray("data");
        // A missing data array becomes an empty one, so size() checks read 0, for example after a
        // delete.
        return data == null ? new JSONArray() : data;
    }

    private static JSONArray reports(String cid) {
        return JSON.parseArray(StubServer.reports(cid));
    }

    /** The feed list a screen shows, once at least {@code atLeast} rows have arrived. */
    private static RecyclerView feed(Activity screen, int atLeast) {
        // The settle lets the screen send its first request before the list is looked up.
        Ui.settle();
        RecyclerView list = screen.findViewById(R.id.xrv_diary);
        // At least, not exactly, because the stub's seeded posts can add rows.
        Ui.waitFor(() -> list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    /** The row at a position, scrolled into view (null when there is none). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The main looper is idled once instead of waiting, so a position that still has no holder
        // yields null rather than blocking.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String content(RecyclerView list, int position) {
        View row = row(list, position);
        // Null passes through here, which lets content(list, 0) be compared after the only row is
        // gone.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_content_diary)).getText().toString();
    }

    private static List<String> comments(RecyclerView list) {
        // Reads the comment lines shown under the first post.
        return Ui.texts(row(list, 0).findViewById(R.id.rv_message_diss));
    }

    private static View messageRow(RecyclerView list, int i) {
        // getChildAt works on laid-out children, so i counts the comment rows as shown under post
        // 0.
        return ((RecyclerView) row(list, 0).findViewById(R.id.rv_message_diss)).getChildAt(i);
    }

    /** Types into the open comment popup (checking whom it answers) and sends. */
    private static void comment(String hint, String text) {
        Ui.settle();
        // The popup is taken as the latest one the application recorded, which is the comment box
        // just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText input = popup.getContentView().findViewById(R.id.ev_evaluate_diary);
        // The hint shows whom the comment answers, so it is checked before typing.
        assertEquals(hint, input.getHint().toString());
        input.setText(text);
        popup.getContentView().findViewById(R.id.stv_evaluate_diary).performClick();
    }

    /**
     * Clicks the positive button of the latest dialog. The confirm dialogs here are
     * support-library AlertDialogs, unlike the framework dialogs the report and share tests cast
     * to.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the post panel of a feed and taps one of its buttons (text, pictures, video). */
    private static SendDissActivity open(Activity feed, int button) {
        // The post buttons sit in ll_edit_x, and iv_show is tapped only while that panel is not
        // visible, so a panel opened earlier is not tapped again.
        if (feed.findViewById(R.id.ll_edit_x).getVisibility() != View.VISIBLE) {
            feed.findViewById(R.id.iv_show).performClick();
        }
        feed.findViewById(button).performClick();
        // Returns the send screen started by the tap.
        return Ui.next(feed);
    }

    /** Taps the add cell, picks from the gallery and waits for the uploads: the grid then has {@code cells} cells. */
    private static void pick(SendDissActivity send, int cells) {
        RecyclerView grid = send.findViewById(R.id.rv_pic_send);
        Ui.settle();
        // Cell 0 of the grid is the add cell, and it opens a popup whose gallery entry starts the
        // pick.
        grid.getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gallery).performClick();
        // The wait ends once the grid reaches cells items and the latest dialog is no longer
        // showing.
        Ui.waitFor(() -> grid.getAdapter().getItemCount() == cells && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(cells, grid.getAdapter().getItemCount());
    }

    /**
     * Child 2 of the send screen's title bar is the publish button.
     */
    private static void publish(SendDissActivity send) {
        ((TitleBar) send.findViewById(R.id.titler_senddiss)).getChildAt(2).performClick();
    }
}
