/*
 * Shows a paged list of recommended institutions fetched from the server, with pull-to-refresh and
 * load-more, and opens a shareable web detail page when an item is tapped. onCreate looks up the
 * views first and then builds the list, because the list setup reads the filter view and the
 * recycler view that initView assigns. The search box writes its keyword into the filter view's
 * upload bean, the same bean given to the list manager as its parameter object, and then asks the
 * manager to refresh. The filter view stays hidden and only supplies that parameter bean.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class RecommendActivity extends BaseActivityx {

	private TitleBar titlebar_tuoguan;
	private SearchView searchview_tuoguan;
	private FilterView fliterview_tuoguan;
	private XRecyclerView xrv_tuoguan;

	private ListManager<HomeBean.ManagedBean> listManager;

	/**
	 * Launches this screen with no extras, so a caller needs only a Context.
	 */
	public static void start(Context context) {
		Intent it = new Intent(context, RecommendActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuoguan);
		initView();
		// The first load is built with an empty keyword; later searches replace it through the
		// search listener.
		initList("");
	}

	private void initView() {
		titlebar_tuoguan = (TitleBar) findViewById(R.id.titlebar_tuoguan);
		titlebar_tuoguan.setTitle("推荐机构");

		searchview_tuoguan = (SearchView) findViewById(R.id.searchview_tuoguan);
		searchview_tuoguan.setFliterText("搜机构");
		searchview_tuoguan.setFliterClick(false);

		searchview_tuoguan.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
			@Override
			public void OnSearchClick(String edittext) {
				// This works because the bean returned here is the one passed to setParamsObject
				// in initList, so refresh() sends the new keyword without rebuilding the manager;
				// both fields used here are assigned in onCreate before any click can arrive.
				fliterview_tuoguan.getUpData().setKeyword(edittext);
				listManager.refresh();
			}
		});

		fliterview_tuoguan = (FilterView) findViewById(R.id.fliterview_tuoguan);
		// Kept hidden: on this screen the filter view only holds the request parameters.
		fliterview_tuoguan.setVisibility(View.GONE);
		xrv_tuoguan = (XRecyclerView) findViewById(R.id.xrv_tuoguan);
	}

	protected void initList(String searchkey) {
		fliterview_tuoguan.setFliterTuoGuan();
		FliterUpBean upData = fliterview_tuoguan.getUpData();
		upData.setKeyword(searchkey);
		// The manager must exist before the builder chain, because the adapter is constructed from
		// listManager.getAllList().
		listManager = new ListManager<>(this);
		listManager.setRecyclerView(xrv_tuoguan).setLayoutManagerType(1)
				.setParamsObject(upData).setAdapter(new HomeTgAdapter2(this, listManager.getAllList()))
				.setUrl("http://www.parents-portal.example/parents/home/starManaged").isLoadMore(true).isPullRefresh(true)
				.setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
					@Override
					public JSONArray ReceiveHttpData(String httpresult) {
						// The response text is read as a JSON array of ManagedBean and converted
						// back into a JSONArray for the manager.
						List<HomeBean.ManagedBean> managedBeans = JSONObject.parseArray(httpresult, HomeBean.ManagedBean.class);
						return ListManager.getJSONArrayFromList(managedBeans);
					}
				}).setOnItemClickListener(new ListManager.OnItemClickListener() {
					@Override
					public void OnItemClick(int position) {
						// An s_type of "1" opens the tuoguan_detail page and any other value opens
						// jigou_detail; both append st_id to the URL and pass st_id again to
						// startShare.
						if(listManager.getAllList().get(position).getS_type().equals("1")){
							WebViewActivity.startShare(RecommendActivity.this, new ConstantUrl().tuoguan_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());
						}else {
							WebViewActivity.startShare(RecommendActivity.this, new ConstantUrl().jigou_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());
						}
					}

					@Override
					public void OnItemLongClick(int position) {

					}
				}).run();
	}


}
