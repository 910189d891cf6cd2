/*
 * Shows a row of six filter tabs; each tab opens a drop-down PopupWindow whose picks write fields
 * of one shared FliterUpBean, relabel the tab and call sendRefresh. sendRefresh posts an EventBus
 * event chosen from the isSearch, isMech and isClass flags, then calls the optional
 * OnFliterClickListener, and callers read the accumulated choices through getUpData. Subject and
 * grade lists are filled by two asynchronous POST requests started in the constructor, and
 * setKeMuFliter and setGradeFliter can replace them. Address data is parsed from a bundled asset
 * every time its popup opens. The mode setters should run before the user taps a tab, because the
 * popups and the event choice read the flags at tap time.
 */
package com.belvodex.fengdream_parents.common.customview.fliter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.fliter.address.AddressFirstAdapter;
import com.belvodex.fengdream_parents.common.customview.fliter.address.AddressSecondAdapter;
import com.belvodex.fengdream_parents.common.customview.fliter.address.AddressThirdAdapter;
import com.belvodex.fengdream_parents.common.customview.fliter.address.AreaBean;
import com.belvodex.fengdream_parents.common.customview.fliter.subject.SubjectBean;
import com.belvodex.fengdream_parents.common.customview.fliter.subject.SubjectFirstAdapter;
import com.belvodex.fengdream_parents.common.customview.fliter.subject.SubjectSecondAdapter;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Compound filter bar that inflates its own layout into itself. Selection indices live in static
 * fields of the adapters, so they are shared by every instance of this view.
 */
public class FilterView extends RelativeLayout {

    private TextView tv_zhineng_filter;
    private TextView tv_kemu_filter;
    private TextView tv_nianji_filter;
    private TextView tv_diqu_filter;
    private TextView tv_isfree_filter;
    private TextView tv_quality_filter;

    /**
     * Tabs in index order 0 to 5. The show(n) calls in the click handlers rely on this order, so
     * the adds in the constructor must stay aligned with them.
     */
    List<TextView> tvList = new ArrayList<>();
    /**
     * Mode flags read when a popup opens and when sendRefresh picks an event. isMech is tested
     * before isClass in both places. isSearch overrides both, but only for the event name.
     */
    private boolean isMech = false;
    private boolean isClass = false;
    private boolean isSearch = false;

    //上传到后台的数据
    FliterUpBean fliterUpBean = new FliterUpBean();
    /**
     * Top-level subjects, read by the static index SubjectFirstAdapter.currentSubject. They are
     * appended by subjectList's response or replaced by setKeMuFliter.
     */
    private ArrayList<SubjectBean> subjectBeans = new ArrayList<SubjectBean>();
    /**
     * Children of the selected top-level subject. This same list instance is handed to
     * SubjectSecondAdapter, so it is refilled in place with clear/addAll and never reassigned.
     */
    private ArrayList<SubjectBean.SonBean> childBeans = new ArrayList<SubjectBean.SonBean>();
    /**
     * Grades shown by showNianJi; appended by classList or replaced by setGradeFliter.
     */
    private ArrayList<GradeBean> gradeBeans = new ArrayList<GradeBean>();
    /**
     * Both address lists are fields handed to the adapters and refilled in place. They keep their
     * contents between popup opens.
     */
    private ArrayList<AreaBean.CitiesBean> addressSecond = new ArrayList<>();//地址二级
    private ArrayList<AreaBean.CitiesBean.CountiesBean> addressThird = new ArrayList<>();//地址三级

    /**
     * Chains to the three-argument constructor with null attributes and style 0.
     */
    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, resets the static subject picks, wires one click handler per tab and
     * starts the two list requests.
     */
    public FilterView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children are added to this RelativeLayout and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.weight_filter, this, true);

        // The static picks are shared by every FilterView and adapter, so each new view selects
        // the first top-level subject and no child. The grade and address indices are not reset
        // here.
        SubjectFirstAdapter.currentSubject = 0;
        SubjectSecondAdapter.currentSubject2 = -1;

        tv_zhineng_filter = (TextView) view.findViewById(R.id.tv_zhineng_filter);
        tv_kemu_filter = (TextView) view.findViewById(R.id.tv_kemu_filter);
        tv_nianji_filter = (TextView) view.findViewById(R.id.tv_nianji_filter);
        tv_diqu_filter = (TextView) view.findViewById(R.id.tv_diqu_filter);
        tv_isfree_filter = (TextView) view.findViewById(R.id.tv_isfree_filter);
        tv_quality_filter = (TextView) view.findViewById(R.id.tv_quality_filter);

        tvList.add(tv_zhineng_filter);
        tvList.add(tv_kemu_filter);
        tvList.add(tv_nianji_filter);
        tvList.add(tv_diqu_filter);
        tvList.add(tv_isfree_filter);
        tvList.add(tv_quality_filter);

        // Each tab handler opens its popup and then marks its own index with show. For example,
        // this tab marks index 5.
        tv_quality_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuality(context);
                show(5);
            }
        });
        tv_zhineng_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showZhiNeng(context);
                show(0);
            }
        });
        tv_kemu_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showKemu(context);
                show(1);
            }
        });
        tv_nianji_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNianJi(context);
                show(2);
            }
        });
        tv_diqu_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Here show runs before the popup is built, the reverse of the other tabs. The
                // arrow state ends the same either way, since show only touches tab drawables.
                show(3);
                showAddress(context);
            }
        });
        tv_isfree_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showFree(context);
                show(4);
            }
        });

        // Both requests finish later. Until the responses arrive, showKemu shows its empty-list
        // toast and showNianJi opens an empty grid.
        subjectList();
        classList();
    }

    /**
     * Gives the tab at position the right drawable findteacher_arrow3 and every other tab
     * findteacher_arrow. For example, show(1) marks only tv_kemu_filter. Dismissing a popup does
     * not reset the arrows.
     */
    private void show(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            if (position == i) {
                tvList.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.findteacher_arrow3, 0);
            } else {
                tvList.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.findteacher_arrow, 0);
            }
        }
    }

    /**
     * Builds a new popup on every call. Which of its six options are visible depends on the mode
     * flags. Each option rewrites some sort fields of fliterUpBean, dismisses the popup, refreshes
     * and copies its own text onto the tab.
     */
    private void showZhiNeng(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_zhineng, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //适配老师，机构，班级 智能筛选
        final TextView tv_fliter1 = (TextView) popuView.findViewById(R.id.tv_fliter1);//离我最近
        final TextView tv_fliter2 = (TextView) popuView.findViewById(R.id.tv_fliter2);//课时费从低到高
        final TextView tv_fliter3 = (TextView) popuView.findViewById(R.id.tv_fliter3);//课时费从高到低
        final TextView tv_fliter4 = (TextView) popuView.findViewById(R.id.tv_fliter4);
        final TextView tv_fliter5 = (TextView) popuView.findViewById(R.id.tv_fliter5);//浏览量最多
        final TextView tv_fliter6 = (TextView) popuView.findViewById(R.id.tv_fliter6);//热门推荐

        // isMech is checked first, so a view with both flags set shows options 1 and 5. Class mode
        // shows 2, 3 and 6, and the default mode shows 1 to 4.
        if (isMech){//机构
            tv_fliter1.setVisibility(View.VISIBLE);
            tv_fliter2.setVisibility(View.GONE);
            tv_fliter3.setVisibility(View.GONE);
            tv_fliter4.setVisibility(View.GONE);
            tv_fliter5.setVisibility(View.VISIBLE);
            tv_fliter6.setVisibility(View.GONE);
        }else if (isClass){//班级
            tv_fliter1.setVisibility(View.GONE);
            tv_fliter2.setVisibility(View.VISIBLE);
            tv_fliter3.setVisibility(View.VISIBLE);
            tv_fliter4.setVisibility(View.GONE);
            tv_fliter5.setVisibility(View.GONE);
            tv_fliter6.setVisibility(View.VISIBLE);
        }else{//老师
            tv_fliter1.setVisibility(View.VISIBLE);
            tv_fliter2.setVisibility(View.VISIBLE);
            tv_fliter3.setVisibility(View.VISIBLE);
            tv_fliter4.setVisibility(View.VISIBLE);
            tv_fliter5.setVisibility(View.GONE);
            tv_fliter6.setVisibility(View.GONE);
        }


        // Sets distance and order to "1" and clears price, score and star. This is the only option
        // that writes all five fields.
        tv_fliter1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //智能筛选
                fliterUpBean.setDistance("1");
                fliterUpBean.setPrice("");
                fliterUpBean.setScore("");
                fliterUpBean.setStar("");
                fliterUpBean.setOrder("1");
                popupWindow.dismiss();
                sendRefresh();
                // The tab is relabelled after sendRefresh returns, so the OnFliterClickListener
                // callback runs while the tab still shows the old text.
                tv_zhineng_filter.setText(tv_fliter1.getText().toString());
            }
        });
        tv_fliter2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setDistance("");
                fliterUpBean.setScore("");
                fliterUpBean.setStar("");
                // In class mode this writes order "3" and leaves price as it was. Otherwise it
                // writes price "1" and leaves order untouched.
                if (isClass){//班级
                    fliterUpBean.setOrder("3");
                }else {//老师
                    fliterUpBean.setPrice("1");
                }

                popupWindow.dismiss();
                sendRefresh();
                tv_zhineng_filter.setText(tv_fliter2.getText().toString());
            }
        });
        tv_fliter3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //课时费从高到低
                fliterUpBean.setDistance("");
                // Same split as option 2: order "2" in class mode, otherwise price "2".
                if (isClass){//班级
                    fliterUpBean.setOrder("2");
                }else {//老师
                    fliterUpBean.setPrice("2");
                }

                fliterUpBean.setScore("");
                fliterUpBean.setStar("");
                popupWindow.dismiss();
                sendRefresh();
                tv_zhineng_filter.setText(tv_fliter3.getText().toString());
            }
        });
        tv_fliter4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setDistance("");
                fliterUpBean.setPrice("");
                // Writes score "1" and does not touch order, so an order value set earlier by
                // option 1, 2, 3 or 6 stays in the bean.
                fliterUpBean.setScore("1");
                fliterUpBean.setStar("");

                popupWindow.dismiss();
                sendRefresh();
                tv_zhineng_filter.setText(tv_fliter4.getText().toString());
            }
        });
        tv_fliter5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //留给机构的筛选，离我最近  浏览量最多
                fliterUpBean.setDistance("");
                fliterUpBean.setPrice("");
                fliterUpBean.setScore("");
                // Writes star "1" and, like option 4, leaves order as it was.
                fliterUpBean.setStar("1");

                popupWindow.dismiss();
                sendRefresh();
                tv_zhineng_filter.setText(tv_fliter5.getText().toString());
            }
        });
        tv_fliter6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //班级显示 热门推荐，
                fliterUpBean.setDistance("");
                fliterUpBean.setPrice("");
                fliterUpBean.setScore("");
                // Writes order "4" and leaves star untouched.
                fliterUpBean.setOrder("4");
                popupWindow.dismiss();
                sendRefresh();
                tv_zhineng_filter.setText(tv_fliter6.getText().toString());
            }
        });

        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes the popup. The background is the transparent ColorDrawable(0).
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window alpha is set to 1f both here and on dismiss, so the screen behind is never
        // dimmed. The cast means the view's context must be an AppCompatActivity, or a
        // ClassCastException is thrown.
        WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
        lp.alpha = 1f;//阴影的亮度
        ((AppCompatActivity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Every popup in this class is anchored under tv_zhineng_filter, whichever tab opened it.
        popupWindow.showAsDropDown(tv_zhineng_filter);
    }

    /**
     * Three fixed choices that write price as "", "1" or "2" and set fixed tab texts. price is the
     * same field that showZhiNeng options 2 and 3 write outside class mode, so whichever popup was
     * picked last decides its value.
     */
    private void showFree(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_free, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView tv_all_free = (TextView) popuView.findViewById(R.id.tv_all_free);//全部
        final TextView tv_fliter1_free = (TextView) popuView.findViewById(R.id.tv_fliter1_free);//免费
        final TextView tv_fliter2_free = (TextView) popuView.findViewById(R.id.tv_fliter2_free);//收费

        tv_all_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setPrice("");
                popupWindow.dismiss();
                sendRefresh();
                tv_isfree_filter.setText("全部");
            }
        });
        tv_fliter1_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setPrice("1");
                popupWindow.dismiss();
                sendRefresh();
                tv_isfree_filter.setText("免费");
            }
        });
        tv_fliter2_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setPrice("2");
                popupWindow.dismiss();
                sendRefresh();
                tv_isfree_filter.setText("付费");
            }
        });

        // Same popup setup as showZhiNeng: closes on outside touch, no dimming, anchored under the
        // first tab.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
        lp.alpha = 1f;//阴影的亮度
        ((AppCompatActivity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAsDropDown(tv_zhineng_filter);
    }

    /**
     * Three choices that write quality "0", "1" or "2" for options 1, 2 and 3, and copy the chosen
     * option's text onto tv_quality_filter.
     */
    private void showQuality(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_quality, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The views are looked up in this order, but each listener binds its own value, so the
        // lookup order has no effect.
        final TextView tv_fliter3_quality = (TextView) popuView.findViewById(R.id.tv_fliter3_quality);
        final TextView tv_fliter1_quality = (TextView) popuView.findViewById(R.id.tv_fliter1_quality);
        final TextView tv_fliter2_quality = (TextView) popuView.findViewById(R.id.tv_fliter2_quality);

        tv_fliter1_quality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setQuality("0");
                popupWindow.dismiss();
                sendRefresh();
                tv_quality_filter.setText(tv_fliter1_quality.getText().toString());
            }
        });
        tv_fliter2_quality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setQuality("1");
                popupWindow.dismiss();
                sendRefresh();
                tv_quality_filter.setText(tv_fliter2_quality.getText().toString());
            }
        });
        tv_fliter3_quality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fliterUpBean.setQuality("2");
                popupWindow.dismiss();
                sendRefresh();
                tv_quality_filter.setText(tv_fliter3_quality.getText().toString());
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
        lp.alpha = 1f;//阴影的亮度
        ((AppCompatActivity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAsDropDown(tv_zhineng_filter);
    }

    /**
     * Posts exactly one EventBusBundle: NOTIFY_SEARCH whenever isSearch is set, otherwise
     * NOTIFY_MECH, NOTIFY_CLASS or NOTIFY_TEACHER, with the same isMech-before-isClass precedence
     * as showZhiNeng. For example, a view with both isSearch and isClass set posts NOTIFY_SEARCH.
     * The local listener is called after the post on every path.
     */
    private void sendRefresh() {
        if (isSearch) {//搜索过来的
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_SEARCH"));
        } else {
            if (isMech) {//机构
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MECH"));
            } else if (isClass) {//班级
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_CLASS"));
            } else {//老师
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_TEACHER"));
            }
        }
        onFliterClick();
    }

    /**
     * Two-level subject chooser: a list of top-level subjects beside a three-column grid of their
     * children. It opens only when subjects are loaded; otherwise it shows a toast and returns.
     */
    private void showKemu(final Context context) {
        if (subjectBeans != null && subjectBeans.size() > 0) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popuView = layoutInflater.inflate(R.layout.popu_kemu, null);
            final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //科目分类二级
            final RecyclerView rv_subject_second = (RecyclerView) popuView.findViewById(R.id.rv_subject_second);
            // The child grid is built before the parent list because the parent list's click
            // handler and the initial fill below both use subjectSecondAdapter.
            rv_subject_second.setLayoutManager(new GridLayoutManager(context, 3));
            final SubjectSecondAdapter subjectSecondAdapter = new SubjectSecondAdapter(context, childBeans);
            rv_subject_second.setAdapter(subjectSecondAdapter);
            subjectSecondAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {
                    // currentSubject2 is assigned from position just above, so the -1 branch is
                    // reached only if the adapter itself reports position -1.
                    SubjectSecondAdapter.currentSubject2 = position;
                    subjectSecondAdapter.notifyDataSetChanged();
                    if (SubjectSecondAdapter.currentSubject2 == -1) {//二级分类为-1
                        ToastUtils.showMessage("请选择一个二级分类");
                    } else {

                        // A tap on child position 0 sends and shows the parent's s_name, not the
                        // child's. For example, parent index 2 with a tap on child 0 sends
                        // subjectBeans.get(2).getS_name().
                        if (position == 0){
                            fliterUpBean.setSubject(subjectBeans.get(SubjectFirstAdapter.currentSubject).getS_name());
                            tv_kemu_filter.setText(subjectBeans.get(SubjectFirstAdapter.currentSubject).getS_name());
                        }else {
                            fliterUpBean.setSubject(childBeans.get(position).getS_name());
                            tv_kemu_filter.setText(childBeans.get(position).getS_name());
                        }


                        sendRefresh();
                        popupWindow.dismiss();
                    }

                }
            });

            //科目分类一级
            final RecyclerView rv_subject_first = (RecyclerView) popuView.findViewById(R.id.rv_subject_first);
            rv_subject_first.setLayoutManager(new LinearLayoutManager(context));
            final SubjectFirstAdapter subjectFirstAdapter = new SubjectFirstAdapter(context, subjectBeans);
            // On each open, the child list is refilled from the stored static parent index, so the
            // grid matches the parent the adapter highlights. Right after construction that index
            // is 0.
            if (subjectBeans != null && subjectBeans.size() > 0) {
                childBeans.clear();
                childBeans.addAll(subjectBeans.get(SubjectFirstAdapter.currentSubject).getSon());
                if (subjectSecondAdapter != null) {
                    subjectSecondAdapter.notifyDataSetChanged();
                }
            }
            rv_subject_first.setAdapter(subjectFirstAdapter);
            subjectFirstAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {


                    // A parent tap only switches the child list and clears the child pick. Nothing
                    // is written to fliterUpBean until a child is chosen.
                    SubjectFirstAdapter.currentSubject = position;
                    subjectFirstAdapter.notifyDataSetChanged();

                    childBeans.clear();
                    childBeans.addAll(subjectBeans.get(position).getSon());
                    SubjectSecondAdapter.currentSubject2 = -1;
                    if (subjectSecondAdapter != null) {
                        subjectSecondAdapter.notifyDataSetChanged();
                    }
                    // The empty child grid stays visible; the toast is the only signal that this
                    // parent has no children.
                    if (childBeans.size() < 1) {
                        ToastUtils.showMessage("该分类下没有子科目");
                    }
                }
            });

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
            lp.alpha = 1f;//阴影的亮度
            ((AppCompatActivity)context).getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                    lp.alpha = 1f;
                    ((AppCompatActivity)context).getWindow().setAttributes(lp);
                }
            });
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Same popup setup as the other filters, but reached only when subjects exist.
            popupWindow.showAsDropDown(tv_zhineng_filter);

        } else {
            ToastUtils.showMessage("暂无科目分类");
        }

    }

    /**
     * 包含所有科目分类bean
     *
     * @param data 科目分类数据
     */
    public void setKeMuFliter(String data) {
        // Parses a JSON array with fastjson, replaces the subjects and fills the children from the
        // first subject. The static currentSubject index is left as it was. Empty text or an empty
        // array keeps both lists unchanged and shows a toast. No adapter is notified here; the
        // next showKemu builds new adapters over these same lists.
        if (!XStringUtils.isEmpty(data)) {
            List<SubjectBean> subjectBeansx = JSON.parseArray(data, SubjectBean.class);
            if (subjectBeansx != null && subjectBeansx.size() > 0) {
                subjectBeans.clear();
                subjectBeans.addAll(subjectBeansx);
                childBeans.clear();
                childBeans.addAll(subjectBeansx.get(0).getSon());
            } else {
                ToastUtils.showMessage("暂无科目分类");
            }
        } else {
            ToastUtils.showMessage("暂无科目分类");
        }
    }

    /**
     * Grade grid with three columns over gradeBeans. There is no empty check, so before
     * classList's response arrives the grid opens with no items.
     */
    private void showNianJi(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_nianji, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RecyclerView rv_nianji_fliter = (RecyclerView) popuView.findViewById(R.id.rv_nianji_fliter);
        rv_nianji_fliter.setLayoutManager(new GridLayoutManager(context, 3));
        final GradeAdapter gradeAdapter = new GradeAdapter(context, gradeBeans);
        rv_nianji_fliter.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // currentGrade is static and is only ever assigned here, so the highlighted grade
                // carries over between popups and between FilterView instances.
                GradeAdapter.currentGrade = position;
                gradeAdapter.notifyDataSetChanged();
                // The grade filter and the tab text both use the grade's c_name.
                fliterUpBean.setGrade(gradeBeans.get(position).getC_name());
                tv_nianji_filter.setText(gradeBeans.get(position).getC_name());
                sendRefresh();
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
        lp.alpha = 1f;//阴影的亮度
        ((AppCompatActivity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAsDropDown(tv_zhineng_filter);
    }

    public void setGradeFliter(String data) {
        // Same pattern as setKeMuFliter: a non-empty parsed array replaces gradeBeans, and
        // anything else shows a toast and keeps the old list.
        if (!XStringUtils.isEmpty(data)) {
            List<GradeBean> gradeBeansx = JSON.parseArray(data, GradeBean.class);
            if (gradeBeansx != null && gradeBeansx.size() > 0) {
                gradeBeans.clear();
                gradeBeans.addAll(gradeBeansx);
            } else {
                ToastUtils.showMessage("暂无年级分类");
            }
        } else {
            ToastUtils.showMessage("暂无年级分类");
        }
    }

    /**
     * Three linked columns: province, then city, then area. Each level's pick writes its own field
     * of fliterUpBean. Only an area pick posts a refresh, and the popup stays open after it.
     */
    private void showAddress(final Context context) {
        // The asset is read and parsed on every open, on the thread handling the click. The whole
        // list is also logged.
        final ArrayList<AreaBean> areaBeans = parseData();
        Logger.i("----areaBeans："+areaBeans.toString());
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_address, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //地址州/区
        final RecyclerView rv_address_third = (RecyclerView) popuView.findViewById(R.id.rv_address_third);
        rv_address_third.setLayoutManager(new LinearLayoutManager(context));
        // The area adapter is created first because the city and province handlers both refer to
        // it.
        final AddressThirdAdapter addressThirdAdapter = new AddressThirdAdapter(context, addressThird);
        rv_address_third.setAdapter(addressThirdAdapter);
        addressThirdAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                AddressThirdAdapter.currentCounty = position;
                addressThirdAdapter.notifyDataSetChanged();
                // currentCounty was just set from position, so the toast branch depends only on
                // the adapter passing -1.
                if (AddressThirdAdapter.currentCounty == -1) {//三级分类为-1
                    ToastUtils.showMessage("请选择区");
                } else {
                    // The area filter and the tab text both come from the tapped entry's areaName.
                    fliterUpBean.setArea(addressThird.get(position).getAreaName());
                    tv_diqu_filter.setText(addressThird.get(position).getAreaName());
                    sendRefresh();
                }
            }
        });

        //地址市
        final RecyclerView rv_address_second = (RecyclerView) popuView.findViewById(R.id.rv_address_second);
        rv_address_second.setLayoutManager(new LinearLayoutManager(context));
        final AddressSecondAdapter addressSecondAdapter = new AddressSecondAdapter(context, addressSecond);
        rv_address_second.setAdapter(addressSecondAdapter);
        addressSecondAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                AddressSecondAdapter.currentCity = position;
                addressSecondAdapter.notifyDataSetChanged();
                // A city pick replaces the area column with that city's counties and sets the area
                // index back to -1. Only the area pick below posts a refresh.
                addressThird.clear();
                // Replaces the area column with this city's counties and sets the area index back
                // to -1.
                addressThird.addAll(addressSecond.get(position).getCounties());
                AddressThirdAdapter.currentCounty = -1;
                addressThirdAdapter.notifyDataSetChanged();
                if (AddressSecondAdapter.currentCity == -1) {//二级分类为-1
                    ToastUtils.showMessage("请选择市");
                } else {
                    // Sets the city but does not clear the area in fliterUpBean, so an area picked
                    // under another city stays there until a new area is chosen.
                    fliterUpBean.setCity(addressSecond.get(position).getAreaName());
                }
            }
        });

        //地址省
        final RecyclerView rv_address_first = (RecyclerView) popuView.findViewById(R.id.rv_address_first);
        rv_address_first.setLayoutManager(new LinearLayoutManager(context));
        final AddressFirstAdapter addressFirstAdapter = new AddressFirstAdapter(context, areaBeans);
        rv_address_first.setAdapter(addressFirstAdapter);
        addressFirstAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                AddressFirstAdapter.currentProvince = position;
                addressFirstAdapter.notifyDataSetChanged();
                // A province pick refills the city column, empties the area column and sets both
                // static indices to -1. It does not clear city or area in fliterUpBean.
                addressSecond.clear();
                addressSecond.addAll(areaBeans.get(position).getCities());
                addressThird.clear();
                addressThirdAdapter.notifyDataSetChanged();
                AddressSecondAdapter.currentCity = -1;
                AddressThirdAdapter.currentCounty = -1;
                addressSecondAdapter.notifyDataSetChanged();
                if (addressFirstAdapter != null) {
                    addressFirstAdapter.notifyDataSetChanged();
                    // The province field is written on every province tap, with no refresh event.
                    fliterUpBean.setProvince(areaBeans.get(position).getAreaName());
                }

            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
        lp.alpha = 1f;//阴影的亮度
        ((AppCompatActivity)context).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity)context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAsDropDown(tv_zhineng_filter);
    }

    /**
     * 读取本地assets资源文件
     */
    public static String getJson(Context mContext, String fileName) {
        // Reads the asset line by line and joins the lines with no separator, which keeps valid
        // JSON intact because a JSON string cannot hold a raw line break. The trimmed text is
        // returned. try-with-resources closes the reader on both paths.
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException, any partly read text is thrown away, so the caller gets an empty
            // string.
            sb.delete(0, sb.length());
        }
        return sb.toString().trim();
    }

    /**
     * 解析地址数据
     */
    public ArrayList<AreaBean> parseData() {
        //获取assets目录下的json文件数据
        String json = getJson(MyApplication.getInstance(), "city.json");
        // Reads city.json through the application instance rather than this view's context, and
        // logs the full text.
        Logger.i("----json："+json);
        //数据用arrayList接收
        ArrayList<AreaBean> detail = new ArrayList<AreaBean>();
        // Each element of the top-level array is turned back into a JSON string and decoded by
        // Gson into an AreaBean. Any exception, such as bad JSON, empty text or a non-object
        // element, is caught and printed, and the entries decoded so far are returned. A failure
        // therefore gives a shorter or empty list instead of an exception.
        try {
            //Gson 解析
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * Returns the field itself, so later picks also change the bean a caller already holds.
     */
    public FliterUpBean getUpData() {
        return fliterUpBean;
    }


    /**
     * POSTs with a single "none" parameter whose value is empty. On success it appends the parsed
     * array to the field without clearing it first, adding to anything setKeMuFliter stored. The
     * error and no-data callbacks do nothing.
     */
    private void subjectList() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.edu-platform.example/parents/home/subjects")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                List<SubjectBean> subjectBeans = JSON.parseArray(data, SubjectBean.class);
                // The local variable shadows the field, so the field must be reached through
                // FilterView.this.
                FilterView.this.subjectBeans.addAll(subjectBeans);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }

    /**
     * Same request pattern as subjectList; on success the parsed grades are appended to
     * gradeBeans. The other callbacks do nothing.
     */
    private void classList() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.edu-platform.example/Teacher/mine/chose")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                List<GradeBean> gradeBeansx = JSON.parseArray(data, GradeBean.class);
                gradeBeans.addAll(gradeBeansx);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }

    /**
     * 找机构
     */
    public void setFliterMech() {
        // Leaves only the first two tabs visible and sets isMech. That flag changes the sort
        // options offered and the event name posted.
        tv_zhineng_filter.setVisibility(View.VISIBLE);
        tv_kemu_filter.setVisibility(View.VISIBLE);
        tv_diqu_filter.setVisibility(View.GONE);
        tv_nianji_filter.setVisibility(View.GONE);
        tv_isfree_filter.setVisibility(View.GONE);
        tv_quality_filter.setVisibility(View.GONE);
        isMech = true;
    }
    /**
     * 托管班
     */
    public void setFliterTuoGuan() {
        // Leaves only the first tab visible. It sets the same isMech flag as setFliterMech, so the
        // sort options and events are those of mech mode.
        tv_zhineng_filter.setVisibility(View.VISIBLE);
        tv_kemu_filter.setVisibility(View.GONE);
        tv_diqu_filter.setVisibility(View.GONE);
        tv_nianji_filter.setVisibility(View.GONE);
        tv_isfree_filter.setVisibility(View.GONE);
        tv_quality_filter.setVisibility(View.GONE);
        isMech = true;
    }

    /**
     * 找班级
     */
    public void setFliterClass() {
        // Shows four tabs and sets isClass. If isMech is also set, mech mode still takes
        // precedence in both showZhiNeng and sendRefresh.
        tv_zhineng_filter.setVisibility(View.VISIBLE);
        tv_kemu_filter.setVisibility(View.VISIBLE);
        tv_nianji_filter.setVisibility(View.GONE);
        tv_diqu_filter.setVisibility(View.GONE);
        tv_isfree_filter.setVisibility(View.VISIBLE);
        tv_quality_filter.setVisibility(View.VISIBLE);
        isClass = true;
    }

    /**
     * 搜索过来的
     */
    public void isSearch() {
        // Makes every refresh post NOTIFY_SEARCH, whatever mode flag is set.
        isSearch = true;
    }


    /**
     * This field shares its name with the interface type. In onFliterClick, the name resolves to
     * the field, because a variable takes precedence over a type of the same name.
     */
    private OnFliterClickListener OnFliterClickListener;

    public interface OnFliterClickListener {
        void onFliterClick();
    }

    /**
     * Holds a single listener; each call replaces the previous one, and passing null turns the
     * callback off.
     */
    public void setOnFliterClickListener(OnFliterClickListener OnFliterClickListener) {
        this.OnFliterClickListener = OnFliterClickListener;
    }

    /**
     * Called at the end of every sendRefresh; does nothing when no listener is set.
     */
    public void onFliterClick() {
        if (OnFliterClickListener != null) {
            OnFliterClickListener.onFliterClick();
        }
    }

}
