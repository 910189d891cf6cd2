/*
 * Configure a manager with the chained setters, then call run once; run prepares the
 * XRecyclerView, ties pull to refresh and load more to load, and fetches page 1. Each answer's
 * data string is turned into items by the OnReceiveHttpDataListener and collected in allList.
 * allList is one object that is cleared and appended in place, so an adapter built on getAllList
 * sees each change that notifyDataSetChanged announces. finish then closes the header or footer
 * spinner and sets the "no more" state from what the page held.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a paged XRecyclerView list: posts url with the params bean's properties, the saved token and page=1,2,...
 * (the server answers 10 a page); pull to refresh reloads page 1 and replaces the list, load more appends the
 * next page, an empty page ends loading.
 */
public class ListManager<T> {
    private final AppCompatActivity activity;
    private XRecyclerView recyclerView;
    /**
     * 2 gives a two-column grid; any other value gives a single vertical list.
     */
    private int layoutManagerType = 1;
    private Object paramsObject;
    private RecyclerView.Adapter adapter;
    private String url;
    private boolean loadMore = true;
    private boolean pullRefresh = true;
    private OnReceiveHttpDataListener onReceiveHttpDataListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Cleared when page 1 arrives and appended to for later pages; getAllList hands out this same
     * object.
     */
    private final List<T> allList = new ArrayList<>();
    /**
     * The last page that loaded successfully; load more asks for page + 1.
     */
    private int page = 1;

    public ListManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ListManager<T> setRecyclerView(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public ListManager<T> setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
        return this;
    }

    public ListManager<T> setParamsObject(Object paramsObject) {
        this.paramsObject = paramsObject;
        return this;
    }

    public ListManager<T> setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListManager<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public ListManager<T> isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public ListManager<T> isPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
        return this;
    }

    public ListManager<T> setOnReceiveHttpData(OnReceiveHttpDataListener onReceiveHttpDataListener) {
        this.onReceiveHttpDataListener = onReceiveHttpDataListener;
        return this;
    }

    public ListManager<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * recyclerView, adapter and url must be set first, and the data listener before any answer
     * arrives, since onSuccess calls it without a check.
     */
    public void run() {
        if (layoutManagerType == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        recyclerView.setPullRefreshEnabled(pullRefresh);
        recyclerView.setLoadingMoreEnabled(loadMore);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // page only moves on in onSuccess, so after a failed load more the next one asks
                // for the same page again.
                load(page + 1);
            }
        });
        // Only a BaseAdapter gets its clicks forwarded, with the position as the adapter reports
        // it; other adapters keep their own click handling.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter<?>) adapter).setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(position);
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
        load(1);
    }

    public List<T> getAllList() {
        return allList;
    }

    /**
     * load reads paramsObject at each request, so changing the bean's properties and then calling
     * this reloads from page 1 with the new values.
     */
    public void refresh() {
        load(1);
    }

    private void load(final int requestPage) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl(url);
        if (paramsObject != null) {
            builder.setObjectParams(paramsObject);
        }
        builder.setParams("page", String.valueOf(requestPage)).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The listener picks the page's items out of the data string; null or an empty
                // array counts as the end of the list.
                JSONArray array = onReceiveHttpDataListener.ReceiveHttpData(data);
                // The list is only cleared once page 1 has answered, so a failed refresh leaves
                // the old items on screen.
                if (requestPage == 1) {
                    allList.clear();
                }
                if (array != null) {
                    for (Object item : array) {
                        allList.add((T) item);
                    }
                }
                // For example, on page 2 load more asks for 3; once 3 succeeds, page becomes 3.
                page = requestPage;
                adapter.notifyDataSetChanged();
                finish(requestPage, array == null || array.isEmpty());
            }

            @Override
            public void onNoData() {
                // No data on a later page leaves the list as it is and only marks the end.
                if (requestPage == 1) {
                    allList.clear();
                    adapter.notifyDataSetChanged();
                }
                finish(requestPage, true);
            }

            @Override
            public void onNetWorkError() {
                // An error is not an end: noMore stays false, so the user can pull or scroll to
                // try again.
                finish(requestPage, false);
            }

            @Override
            public void onServerError() {
                finish(requestPage, false);
            }
        });
    }

    /**
     * Page 1 closes the refresh header and first clears any earlier "no more", so a list that had
     * ended can load more again after a refresh; later pages close the load more footer.
     */
    private void finish(int requestPage, boolean noMore) {
        if (requestPage == 1) {
            recyclerView.refreshComplete();
            recyclerView.setNoMore(false);
        } else {
            recyclerView.loadMoreComplete();
        }
        if (noMore) {
            recyclerView.setNoMore(true);
        }
    }

    /** The list's items as a JSONArray (the items themselves, not converted). */
    public static JSONArray getJSONArrayFromList(List<?> list) {
        // The items are copied by reference into a new list, so later changes to list do not reach
        // the array.
        return new JSONArray(new ArrayList<Object>(list));
    }

    public interface OnReceiveHttpDataListener {
        JSONArray ReceiveHttpData(String result);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemLongClick(int position);
    }
}
