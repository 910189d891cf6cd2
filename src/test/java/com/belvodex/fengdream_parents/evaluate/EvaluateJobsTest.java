/*
 * Tests the order-evaluation flow end to end under Robolectric against a stub server. Each test
 * opens the evaluations web page and calls its JavaScript bridge, which opens one of three
 * evaluation screens depending on the type argument. The test then fills ratings, text and
 * pictures, confirms, and reads back what the server stored for that order. The helpers share a
 * gallery folder prepared in setUp, whose path reaches the picker through a system property, and
 * the login token used to query the server. Views are found by resource names built from a
 * per-screen suffix (jigou, mech or yuyue), so one fill and one confirm helper serve all three
 * screens.
 */
package com.belvodex.fengdream_parents.evaluate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.dialog.EvaluateDialog;
import com.belvodex.fengdream_parents.evaluate.mech.EvaluateJigouActivity;
import com.belvodex.fengdream_parents.evaluate.tuoguan.EvaluateTuoGuanActivity;
import com.belvodex.fengdream_parents.evaluate.yuyue.EvaluateYuYueActivity;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.WebViewNoTitleActivity;
import com.belvodex.fengdream_parents.testutil.Screens;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J47: an order is evaluated from the "my evaluations" page: stars, text and up to three pictures from the gallery,
 * uploaded, then the screen's assess endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {
    /**
     * Decoded once and written as the gallery's only photo; the upload tests compare the files
     * fetched back from the server against these bytes byte for byte.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * evaluate uses it to show a host activity and then to take, in turn, each activity that the
     * previous one started.
     */
    @Rule
    public final Screens screens = new Screens();
    /**
     * A fresh folder for each test, removed by JUnit afterwards; the picker reads its pictures
     * from here.
     */
    @Rule
    public final TemporaryFolder gallery = new TemporaryFolder();
    /**
     * Kept from login so that assess can ask the server for an order's details.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Logs in on the stub server before any screen opens, so the evaluation screens and assess
        // run as a signed-in user.
        token = StubServer.login();
        Files.write(gallery.newFile("photo.png").toPath(), PNG);
        // Must be set before any picker runs; tearDown clears it so the path does not leak into
        // later tests in the same JVM.
        System.setProperty("stub.gallery.dir", gallery.getRoot().getPath());
        // The user allows the camera and storage when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Undoes the property set in setUp.
        System.clearProperty("stub.gallery.dir");
    }

    /** The page's appgotoPingjiaCourse(type, id, order_sn) and the screen it opens. */
    private Activity evaluate(String type, String id, String sn) {
        // WebViewNoTitleActivity.start needs an activity to start from, so a bare one is shown
        // first.
        Activity opener = screens.show(Activity.class, null);
        WebViewNoTitleActivity.start(opener, new ConstantUrl().my_evaluate_all);
        // The next activity started is the web page itself; the bridge object is then taken from
        // its WebView.
        Activity page = screens.next(opener);
        WebView web = page.findViewById(R.id.webview);
        ((JavaInterface) shadowOf(web).getJavascriptInterface("javaObject")).appgotoPingjiaCourse(type, id, sn);
        // The bridge call is made directly rather than through page script, and the evaluation
        // screen it opens is the activity started after the page.
        return screens.next(page);
    }

    /**
     * Ids are looked up by resource name at run time so that the same helper reaches the matching
     * view on each of the three screens.
     */
    private static <T extends android.view.View> T view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /** Gives the three ratings, writes the text and adds pictures from the gallery, on the screen whose ids end in {@code s}. */
    private static void fill(Activity a, String s, float[] stars, String text, int pictures) {
        ((RatingBar) view(a, "rb_zssk_" + s)).setRating(stars[0]);
        ((RatingBar) view(a, "rb_sktd_" + s)).setRating(stars[1]);
        ((RatingBar) view(a, "rb_jxzl_" + s)).setRating(stars[2]);
        ((EditText) view(a, "et_content_" + s)).setText(text);
        // Child 0 of the image list is tapped to add a picture, so after i pictures the list holds
        // i + 1 children; for 3 pictures it waits for 2, then 3, then 4.
        RecyclerView images = view(a, "rv_image_" + s);
        for (int i = 1; i <= pictures; i++) {
            // Every tap goes to child 0, which stays the add tile however many pictures are
            // already listed.
            images.getChildAt(0).performClick();
            // Copied into an effectively final local so the lambda below can use it.
            int count = i + 1;
            Ui.waitFor(() -> images.getChildCount() == count);
            // waitFor can return on timeout without failing, so the count is asserted again.
            assertEquals(count, images.getChildCount());
        }
    }

    /** The evaluation the server keeps with the order. */
    private JSONObject assess(String sn) {
        // Returns the assess object from the order detail, or null when the order has none; the
        // refusal test relies on that null.
        return JSON.parseObject(StubServer.post("https://www.app-host.example/parents/UserCenter/detail", "token", token, "order_sn", sn))
                .getJSONObject("data").getJSONObject("assess");
    }

    /**
     * Taps confirm, waits for the screen to close, then expects the success toast; the shared
     * prefix and suffix scheme lets this serve every screen.
     */
    private static void confirm(Activity a, String s) {
        ((TextView) view(a, "stv_confirm_" + s)).performClick();
        Ui.waitFor(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void institutionOrderEvaluatedAnonymouslyWithThreePictures() throws Exception {
        // Type "1" opens the institution screen; the order number is empty here and is filled in
        // later from the server's reply.
        Activity a = evaluate("1", "3", "");
        assertTrue(a instanceof EvaluateJigouActivity);
        // The order details arrive asynchronously, so the test waits for the number before reading
        // the titles.
        Ui.waitFor(() -> ((TextView) view(a, "tv_sn_jigou")).length() > 0);
        assertEquals("订单编号：JG202405030001", ((TextView) view(a, "tv_sn_jigou")).getText().toString());
        assertEquals("音悦钢琴艺术中心 钢琴小组课", ((TextView) view(a, "tv_title_jigou")).getText().toString());
        // Ratings of 5, 4 and 4 with three pictures, the most the screen accepts.
        fill(a, "jigou", new float[]{5, 4, 4}, "老师很耐心，孩子进步很快", 3);
        // A fourth picture is refused.
        ((RecyclerView) view(a, "rv_image_jigou")).getChildAt(0).performClick();
        // With three pictures the list shows four children, and tapping the add tile again only
        // raises this toast.
        assertEquals("只能上传3张图片", ShadowToast.getTextOfLatestToast());
        ((TextView) view(a, "tv_hide_jigou")).performClick();
        confirm(a, "jigou");

        JSONObject assess = assess("JG202405030001");
        assertEquals("老师很耐心，孩子进步很快", assess.getString("content"));
        // The mean is computed as a float, so 13 / 3 prints as 4.3333335 rather than a double's
        // longer digits.
        assertEquals("4.3333335", assess.getString("star")); // (5 + 4 + 4) / 3
        assertEquals("2", assess.getString("status")); // anonymous
        for (String img : new String[]{"img1", "img2", "img3"}) {
            // Each picture is stored as a relative path under uploads/, and fetching it from the
            // file host returns the exact bytes written to the gallery.
            assertTrue(assess.getString(img).startsWith("uploads/"));
            assertArrayEquals(PNG, StubServer.get("http://www.sample-school.example/" + assess.getString(img)));
        }
    }

    @Test
    public void tuoguanOrderEvaluatedWithOnePicture() {
        // Type "2" opens the tuoguan screen, whose ids end in "mech".
        Activity a = evaluate("2", "2", "");
        assertTrue(a instanceof EvaluateTuoGuanActivity);
        Ui.waitFor(() -> ((TextView) view(a, "tv_sn_mech")).length() > 0);
        assertEquals("TG202405020001", ((TextView) view(a, "tv_sn_mech")).getText().toString());
        // The class-count label shows the number followed by the month unit.
        assertEquals("2 月", ((TextView) view(a, "tv_classnum_mech")).getText().toString());
        fill(a, "mech", new float[]{3, 3, 2}, "环境整洁，老师负责", 1);
        confirm(a, "mech");

        JSONObject assess = assess("TG202405020001");
        assertEquals("环境整洁，老师负责", assess.getString("content"));
        // (3 + 3 + 2) / 3 = 8 / 3, which prints as 2.6666667 in float precision.
        assertEquals("2.6666667", assess.getString("star"));
        // Without the anonymous toggle the server records status 1.
        assertEquals("1", assess.getString("status"));
        assertTrue(assess.getString("img1").startsWith("uploads/"));
        // Unused picture slots are stored as empty strings, not left missing.
        assertEquals("", assess.getString("img2"));
    }

    @Test
    public void bookedTeacherOrderEvaluatedWithTwoPictures() {
        // Type "3" passes the order number straight from the page, and the booked-teacher screen
        // shows it.
        Activity a = evaluate("3", "1", "YY202405010001");
        assertTrue(a instanceof EvaluateYuYueActivity);
        Ui.waitFor(() -> ((TextView) view(a, "tv_sn_yuyue")).length() > 0);
        assertEquals("订单编号：YY202405010001", ((TextView) view(a, "tv_sn_yuyue")).getText().toString());
        assertEquals("共10节/已完成3节", ((TextView) view(a, "tv_finifsh_yuyue")).getText().toString());
        fill(a, "yuyue", new float[]{5, 5, 5}, "讲解清楚", 2);
        confirm(a, "yuyue");

        JSONObject assess = assess("YY202405010001");
        assertEquals("讲解清楚", assess.getString("content"));
        // Three 5-star ratings give 15 / 3, which prints as 5.0.
        assertEquals("5.0", assess.getString("star"));
        // Two pictures fill img1 and img2; img3 stays empty.
        assertTrue(assess.getString("img2").startsWith("uploads/"));
        assertEquals("", assess.getString("img3"));
    }

    @Test
    public void croppedPictureIsTheOneUploaded() throws Exception {
        // Uses a different order from the earlier booked-teacher test, so an assess stored by that
        // test cannot satisfy this one.
        Activity a = evaluate("3", "4", "YY202405040002");
        Ui.waitFor(() -> ((TextView) view(a, "tv_sn_yuyue")).length() > 0);
        // The cropped copy has different content from the original photo, so the uploaded bytes
        // show which file was sent.
        File cropped = gallery.newFile("photo-cropped.png");
        Files.write(cropped.toPath(), "cropped".getBytes("UTF-8"));
        // the picker answers the picked photo and its cropped copy
        ArrayList<LocalMedia> picked = new ArrayList<>(Collections.singletonList(new LocalMedia(
                new File(gallery.getRoot(), "photo.png").getPath(), cropped.getPath(), "image/png")));
        ((EvaluateYuYueActivity) a).onActivityResult(188, Activity.RESULT_OK, new Intent().putExtra("stub.picture.result", picked));
        // The picker's answer is fed straight into onActivityResult. The screen accepts it, so the
        // list grows to the add tile plus one picture.
        Ui.waitFor(() -> ((RecyclerView) view(a, "rv_image_yuyue")).getChildCount() == 2);
        // Zero pictures means fill only sets the ratings and the text, keeping the picture already
        // added.
        fill(a, "yuyue", new float[]{4, 4, 4}, "图片裁剪过", 0);
        confirm(a, "yuyue");
        // The server holds the cropped bytes, not the original photo's.
        assertArrayEquals("cropped".getBytes("UTF-8"),
                StubServer.get("http://www.sample-school.example/" + assess("YY202405040002").getString("img1")));
    }

    @Test
    public void evaluateDialogTakesTypedText() {
        // The test relies on the constructor showing the dialog, since it next reads the latest
        // dialog; onSure is left empty because nothing is submitted.
        new EvaluateDialog(screens.show(Activity.class, null)) {
            @Override
            public void onSure(String evaluate) {
            }
        };
        // The flags of the dialog's window decide whether it can take the soft keyboard.
        int flags = ShadowDialog.getLatestDialog().getWindow().getAttributes().flags;
        // The bit is masked out, so other flags on the window do not affect the check; it must be
        // clear for text to be typed.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Test
    public void evaluationWithoutTextOrStarsIsRefusedByTheScreen() {
        // Order 5 is opened and confirmed without any ratings.
        Activity a = evaluate("1", "5", "");
        Ui.waitFor(() -> ((TextView) view(a, "tv_sn_jigou")).length() > 0);
        ((TextView) view(a, "stv_confirm_jigou")).performClick();
        // The text is checked first; with text given, the star rating is the next thing the screen
        // asks for.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) view(a, "et_content_jigou")).setText("很好");
        ((TextView) view(a, "stv_confirm_jigou")).performClick();
        // The screen refuses on its own, before anything is sent.
        assertEquals("请选择是否准时授课", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so that a late submit would show before the checks that the screen
        // stayed open and the server stored nothing.
        Ui.settle();
        assertFalse(a.isFinishing());
        // The institution order behind id 5 still has no assess, so no request reached the server.
        assertNull(assess("JG202405050002"));
    }
}
