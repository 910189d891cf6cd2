/*
 * Tests the app's HTTP helpers against StubServer, which is started before each test. The helpers
 * are OkhttpUtils, XRetrofitUtils, the Retrofit HttpMethod interface and the paging ListManager.
 * Calls collects callbacks by name and asserts each one ran on the main looper, so a test checks
 * both which branch an answer took and where it was delivered. Success goes to onSuccess, and
 * success without data goes to onNoData for both helpers. A refusal goes to onError for
 * OkhttpUtils and to onServerError for XRetrofitUtils, with the server's message toasted. No
 * connection goes to onFail or onNetWorkError.
 */
package com.belvodex.fengdream_parents.common;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.retrofithttp.HttpMethod;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.common.utils.MD5Utils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.main.bean.LoginBean;
import com.belvodex.fengdream_parents.main.bean.TeacherBean;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's three request paths against the stand-in server, and the branches of the answer envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** Lets the HTTP threads answer and runs what they posted to the (paused) main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Rechecks the condition after Ui.waitFor, so one that still fails stops the test with
        // "timed out" instead of at a later, vaguer assertion.
        Ui.waitFor(done);
        assertTrue("timed out", done.call());
    }

    /** Records which OkhttpUtils callback ran, and checks it ran on the main thread. */
    private static class Calls implements OkhttpUtils.RequestCallback, XRetrofitUtils.OnResultListener {
        /**
         * Holds callback names in arrival order. Tests compare the whole list, so a second or
         * unexpected callback fails them.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The body handed to onSuccess, kept for the test to parse.
         */
        String data;

        private void record(String call) {
            // Off the main looper this assertion throws before anything is added, so the test then
            // times out instead of passing.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            calls.add(call);
        }

        @Override
        public void onSuccess(String data) {
            this.data = data;
            record("success");
        }

        @Override
        public void onFail(IOException e) {
            record("fail");
        }

        @Override
        public void onError() {
            record("error");
        }

        @Override
        public void onNoData() {
            record("nodata");
        }

        @Override
        public void onNetWorkError() {
            record("network");
        }

        @Override
        public void onServerError() {
            record("server");
        }

        Callable<Boolean> done() {
            // True once any callback has run, whatever its branch.
            return () -> !calls.isEmpty();
        }
    }

    @Test
    public void okhttpPostSignsIn() throws Exception {
        Calls cb = new Calls();
        // The password is sent as the lowercase MD5 of the password followed by "fzm", together
        // with an empty registration_id.
        FormBody body = new FormBody.Builder()
                .add("phone", StubServer.PHONE)
                .add("password", MD5Utils.encrypt(StubServer.PASSWORD + "fzm").toLowerCase())
                .add("registration_id", "")
                .build();
        OkhttpUtils.getInstance().AsynPost("http://www.parents-app.example/parents/auth/login", body, cb);
        waitFor(cb.done());
        // Exactly one callback ran, and it was success.
        assertEquals(Arrays.asList("success"), cb.calls);
        // The body parses as a LoginBean; the default account must come back with a non-empty
        // token and level_id 1.
        LoginBean login = JSON.parseObject(cb.data, LoginBean.class);
        assertEquals(StubServer.PHONE, login.getPhone());
        assertFalse(login.getToken().isEmpty());
        assertEquals(Integer.valueOf(1), login.getLevel_id());
    }

    @Test
    public void xretrofitUploadIsServedBack() throws Exception {
        StubServer.login();
        // The file needs no real JPEG content, since the check is a byte-for-byte round trip. Only
        // its .jpg suffix shows up in the stored path.
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = "not really a jpeg, but bytes all the same".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        Calls cb = new Calls();
        new XRetrofitUtils.Builder().setUrl("http://www.backend.example/client/common/uploadImg").build()
                .update(file, "img", cb);
        waitFor(cb.done());
        assertEquals(Arrays.asList("success"), cb.calls);
        String path = JSON.parseObject(cb.data).getString("img");
        // The server answers with a relative path under uploads/ that ends in .jpg.
        assertTrue(path, path.startsWith("uploads/") && path.endsWith(".jpg"));
        // Fetching that path back must return exactly the bytes that were uploaded.
        assertArrayEquals(bytes, StubServer.get("http://www.sample-school.example/" + path));
    }

    @Test
    public void retrofitGetFetchesTheUrlWithItsQuery() throws Exception {
        // Retrofit.Builder requires a base URL, even though the call below passes a full URL of
        // its own.
        HttpMethod http = new Retrofit.Builder().baseUrl(ConstantUrl.URL).build().create(HttpMethod.class);
        // execute runs the call on the test thread, so no callback or looper idling is needed.
        Response<ResponseBody> got = http.getMethod("https://www.sample-school.example/img/a.png",
                Collections.singletonMap("v", "1")).execute();
        // The map is sent as the query string v=1.
        assertEquals("v=1", got.raw().request().url().query());
        // The content type is the one the server answered with for the .png path.
        assertEquals("image/png", got.body().contentType().toString());
    }

    /** A host activity for the list; the rows are plain text views 100px high. */
    public static class HostActivity extends AppCompatActivity {
        /**
         * Set in onCreate; the test reads it after setup().
         */
        XRecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate because AppCompatActivity needs one
            // when it is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            list = new XRecyclerView(this);
            setContentView(list);
        }
    }

    /**
     * A minimal adapter so ListManager runs without app layouts: each row is a 100px-high TextView
     * showing a teacher's name.
     */
    static class RowAdapter extends BaseAdapter<TeacherBean> {
        RowAdapter(AppCompatActivity context, List<TeacherBean> list) {
            super(context, list);
        }

        @Override
        protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(mContext);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // The adapter itself is the row's click listener, so clicks go through BaseAdapter.
            // The last step of the paging test relies on this to reach OnItemClick.
            row.setOnClickListener(this);
            return new BaseRecyclerViewHolder(row) {
            };
        }

        @Override
        protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position).getName());
        }
    }

    @Test
    public void listManagerPagesAndRefreshes() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final ListManager<TeacherBean> manager = new ListManager<>(host);
        final List<Integer> clicked = new ArrayList<>();
        // The chain sets the URL, adapter, parsing and both paging modes before run(). The
        // assertions below read the rows back through getAllList().
        manager.setRecyclerView(host.list)
                .setLayoutManagerType(1)
                .setParamsObject(new FliterUpBean())
                .setAdapter(new RowAdapter(host, manager.getAllList()))
                .setUrl("http://www.service.example/parents/teacher/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Each answer is parsed into TeacherBeans and turned back into the
                        // JSONArray form ListManager takes.
                        return ListManager.getJSONArrayFromList(JSON.parseArray(result, TeacherBean.class));
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        clicked.add(position);
                    }

                    @Override
                    public void OnItemLongClick(int position) {
                    }
                })
                .run();
        // The first page holds ten teachers.
        waitFor(() -> manager.getAllList().size() == 10);

        // scrolled to the end, the list asks for page 2 and appends it (12 teachers in the data)
        host.list.scrollBy(0, 100000);
        waitFor(() -> manager.getAllList().size() == 12);
        // Distinct t_id values show that page 2 added new teachers instead of repeating page 1.
        HashSet<String> ids = new HashSet<>();
        for (TeacherBean t : manager.getAllList()) {
            ids.add(t.getT_id());
        }
        assertEquals(12, ids.size());

        // page 3 is empty: loading ends and the list stays as it is
        host.list.scrollBy(0, 100000);
        // An empty page changes no count to wait for, so a fixed 300 ms lets the HTTP thread
        // answer before the main looper runs what it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 12: the empty page neither clears nor duplicates rows.
        assertEquals(12, manager.getAllList().size());

        // refresh loads page 1 again in place of everything
        manager.refresh();
        waitFor(() -> manager.getAllList().size() == 10);
        // Teacher 1 coming first again shows page 1 replaced the 12 rows rather than being
        // appended to them.
        assertEquals("1", manager.getAllList().get(0).getT_id());

        host.list.scrollToPosition(0);
        // Scrolling back and idling lays row 1 out again, since an off-screen row would have no
        // view holder.
        shadowOf(Looper.getMainLooper()).idle();
        host.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click reached OnItemClick exactly once, with position 1.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void successWithoutDataIsNoData() throws Exception {
        Calls okhttp = new Calls();
        // Page 3 of the teacher list lies past its 12 teachers, so the answer carries no data.
        OkhttpUtils.getInstance().AsynPost("http://www.service.example/parents/teacher/index",
                new FormBody.Builder().add("page", "3").build(), okhttp);
        Calls retrofit = new Calls();
        // A keyword that no video title contains gives an empty result.
        new XRetrofitUtils.Builder().setUrl("http://www.service.example/Parents/video/index")
                .setParams("keyword", "no video has this title").build().AsynPost(retrofit);
        waitFor(() -> !okhttp.calls.isEmpty() && !retrofit.calls.isEmpty());
        // Both helpers report the empty answer through onNoData, not onSuccess.
        assertEquals(Arrays.asList("nodata"), okhttp.calls);
        assertEquals(Arrays.asList("nodata"), retrofit.calls);
    }

    @Test
    public void refusedRequestShowsTheServersMessage() throws Exception {
        Calls okhttp = new Calls();
        // The server refuses this wrong password.
        OkhttpUtils.getInstance().AsynPost("http://www.parents-app.example/parents/auth/login", new FormBody.Builder()
                .add("phone", StubServer.PHONE).add("password", "wrong").add("registration_id", "").build(), okhttp);
        waitFor(okhttp.done());
        assertEquals(Arrays.asList("error"), okhttp.calls);
        // OkhttpUtils shows the server's refusal message as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        Calls retrofit = new Calls(); // no one is signed in: the saved token is empty
        new XRetrofitUtils.Builder().setUrl("https://www.school-pay.example/parents/OnlineClass/checkPrice")
                .setParams("olid", "2").build().AsynPost(retrofit);
        waitFor(retrofit.done());
        // XRetrofitUtils reports this refusal through onServerError and toasts the server's
        // message as well.
        assertEquals(Arrays.asList("server"), retrofit.calls);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionIsFailAndNetworkError() throws Exception {
        Calls okhttp = new Calls();
        OkhttpUtils.getInstance().AsynPost("http://127.0.0.1:1/x", new FormBody.Builder().build(), okhttp);
        Calls retrofit = new Calls();
        new XRetrofitUtils.Builder().setUrl("http://127.0.0.1:1/x").setParams("none", "").build().AsynPost(retrofit);
        waitFor(() -> !okhttp.calls.isEmpty() && !retrofit.calls.isEmpty());
        // The same refusal becomes onFail for OkhttpUtils and onNetWorkError for XRetrofitUtils.
        assertEquals(Arrays.asList("fail"), okhttp.calls);
        assertEquals(Arrays.asList("network"), retrofit.calls);
    }
}
