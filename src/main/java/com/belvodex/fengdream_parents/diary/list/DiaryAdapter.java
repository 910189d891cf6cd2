/*
 * Binds each diary post (a HomeBean.CircleBean taken from the inherited mList) to an item_diary
 * row, showing author, text, pictures or a video cover, like and view counts, follow state and a
 * nested comment list. Row taps send form POSTs through XRetrofitUtils. On success the handler
 * either changes bean fields in mList and calls notifyDataSetChanged so showViewHolder redraws the
 * rows, or posts EventBus events so other screens reload. The row and its nested MessageAdapter
 * share bean state: collection, is_zan, expend, and one comment list that the popup, delete and
 * refetch code change in place. The reply popup, its keyboard listener and the window dimming all
 * assume mContext is an AppCompatActivity.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.DiaryMessageBean;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantString;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.dialog.report.ReportDialog;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.SoftKeyBoardListener;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryActivity;
import com.belvodex.fengdream_parents.diary.my.MySendActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the diary feed. BaseAdapter supplies mList, mContext and mLayoutInflater and calls
 * createRecyclerViewHolder and showViewHolder.
 */
public class DiaryAdapter extends BaseAdapter<HomeBean.CircleBean> {

    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Stored from the constructor. showViewHolder declares its own local option read from each
     * bean, so the share and avatar handlers there use the bean's value, not this field.
     */
    private String option;


    /**
     * The list is handed to BaseAdapter as mList. Later updates change that list in place, and
     * notifyCollect and getCommon depend on this.
     */
    public DiaryAdapter(Context mContext, List<HomeBean.CircleBean> mList, String option) {
        super(mContext, mList);
        this.option = option;
    }



    /**
     * Reads every field of the bean at this position, runs the display helpers, then attaches
     * click handlers. The values are copied into final locals so the anonymous listeners can
     * capture them. Those listeners keep the values from this bind, including position, until the
     * row is bound again.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final HomeBean.CircleBean diaryBean = mList.get(position);
        // This local hides the adapter's option field for the rest of the method. The avatar and
        // share handlers below get the per-post value.
        final String option = diaryBean.getOption();
        final String circle_id = diaryBean.getCircle_id();
        final String c_time = diaryBean.getC_time();
        final String content = diaryBean.getContent();
        final String comment_num = diaryBean.getComment_num();
        final String video_url = diaryBean.getVideo_url();
        final String zan = diaryBean.getZan();
        final String view_num = diaryBean.getView_num();
        final String c_type = diaryBean.getC_type();
        final String img = diaryBean.getImg();
        final String uname = diaryBean.getUname();
        final String uid = diaryBean.getUid();
        final String u_type = diaryBean.getU_type();
        final String video_cover = diaryBean.getVideo_cover();
        final int my = diaryBean.getMy();
        final int is_person = diaryBean.getIs_person();

        final List<String> img_list = diaryBean.getImg_list();

        // A null comment list is replaced by an empty one and stored back on the bean.
        // MessageAdapter, showPopu, deleteCommon and getCommon then all hold this same instance
        // and can change it in place.
        if (diaryBean.getComment() == null) {
            diaryBean.setComment(new ArrayList<DiaryMessageBean>());
        }
        final List<DiaryMessageBean> comment = diaryBean.getComment();


        //是否点过赞
        isFabulous(mHolder, diaryBean);

        isMy(mHolder,uid, my, is_person, u_type);

        handleCircleType(mHolder, video_url, c_type, video_cover, img_list);

        initCircleContent(mHolder, c_time, content, img, uname);

        initZanAndHuo(mHolder, diaryBean, zan, view_num);

        initCommon(mHolder, diaryBean,circle_id,comment);

        // The count comes from the bean's comment_num string, not from the size of the comment
        // list.
        mHolder.tv_message.setText(comment_num);

        // Tapping the counter opens a reply to the post itself. item_id and item_type are passed
        // empty, and the hint names the poster.
        mHolder.tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopu(mHolder.tv_message, circle_id, "", "", comment, mHolder.tv_report_diary,uname);
                    }
                });


        mHolder.iv_header_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_person==1||my==1){//my或is_person为1时头像没有点击事件
                    return;
                }
                // collection -1 means not followed. The boolean passed to UserDiaryActivity is
                // that state: false for -1, true for any other value.
                if (diaryBean.getCollection() == -1) {
                    UserDiaryActivity.start(mContext, uid, u_type, false,option);
                } else {
                    UserDiaryActivity.start(mContext, uid, u_type, true,option);
                }

            }
        });

        mHolder.stv_collect_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each author type has its own follow and unfollow request. On success these end
                // in notifyCollect or notifyCancelCollect, which update every row by the same uid.
                // The button's look changes only after the server replies and the list is redrawn.
                if (u_type.equals("1")) {
                    //u_type为1的话关注的是家长
                    if (diaryBean.getCollection() == -1) {
                        //collection为-1的时候表示未关注
                        collectParent(uid, mHolder, position);
                    } else {
                        //否则为已关注
                        cancelCollectParent(uid, mHolder, position);
                    }
                } else if (u_type.equals("2")) {
                    //u_type为2的话关注的是老师
                    if (diaryBean.getCollection() == -1) {
                        //collection为-1的时候表示未关注
                        collect(uid, mHolder, position);
                    } else {
                        //否则为已关注
                        notifyCancelCollect(uid, mHolder, position);
                    }
                } else if (u_type.equals("3")) {
                    //u_type为3的话关注的是机构
                    if (diaryBean.getCollection() == -1) {
                        //collection为-1的时候表示未关注
                        collectMech(uid, mHolder, position);
                    } else {
                        //否则为已关注
                        cancelCollectMech(uid, mHolder, position);
                    }
                } else {
                    //其他类型隐藏关注
                    mHolder.stv_collect_diary.setVisibility(View.INVISIBLE);
                }
            }
        });

        mHolder.tv_zan_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // is_zan 1 means this user already liked the post, so no request is sent.
                // Otherwise zan gets the count string as it was at bind time.
                if (diaryBean.getIs_zan() == 1) {

                    ToastUtils.showMessage("您已赞过该内容");

                } else {

                    zan(circle_id, mHolder, zan, position);
                }
            }
        });

        mHolder.iv_video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // video_url holds a path relative to the server. The player gets the host prefixed
                // to it, along with the post id.
                DiaryVedioActivity.start(mContext, "http://www.diary-host.example/" + video_url, circle_id);
            }
        });

        mHolder.tv_share_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bean option "1" selects the first share text. Any other value selects the
                // second.
                String description;
                if(option.equals("1")){
                    description = "让时光停驻，用文字、图片和视频，记录下父母与孩子成长的幸福与开心。";
                }else{
                    description = "一生最好是少年，一年最好是青春。晨曦学堂，用心记录。";

                }
                // The shared link is the share_qinzi base from ConstantUrl with the post id
                // appended, and the thumbnail is the launcher icon. The cast to Activity requires
                // mContext to be one. Only the SHARE_MEDIA WEIXIN and WEIXIN_CIRCLE targets are
                // listed, and umShareListener reports the outcome.
                UMWeb web = new UMWeb(new ConstantUrl().share_qinzi+circle_id);
                web.setTitle("晨曦学堂");
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));
                web.setDescription(description);
                new ShareAction((Activity) mContext).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
            }
        });

        mHolder.stv_delete_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion asks for confirmation first. The negative button has an empty handler,
                // so it only closes the dialog. The positive button sends the delete request for
                // this post.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                builder.setMessage("是否删除该条内容");

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        delete(circle_id);
                    }
                });

                builder.show();

            }
        });

        mHolder.tv_report_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report dialog is built with the context and this post's id. Nothing else is
                // done with the instance here.
                new ReportDialog(mContext,circle_id);

            }
        });

    }

    /**
     * Sets up the nested comment list and its expand toggle. The toggle appears only when there
     * are more than 3 comments: 4 comments with expend false shows "展开", and exactly 3 comments
     * hides the toggle. The callers pass a non-null list, because showViewHolder replaces null
     * first.
     */
    private void initCommon(final BaseViewHolder mHolder, final HomeBean.CircleBean diaryBean, final String circle_id, final List<DiaryMessageBean> comment) {

        if (comment.size() > 3) {//评论是否超过3条
            if (diaryBean.isExpend()) {//该条内容的评论是否全显示，全显示的话则需要一个收起按钮
                mHolder.tv_expand_diary.setVisibility(View.VISIBLE);
                mHolder.tv_expand_diary.setText("收起");
            }else{//不全显示的话则需要一个展开按钮
                mHolder.tv_expand_diary.setVisibility(View.VISIBLE);
                mHolder.tv_expand_diary.setText("展开");
            }
        } else {
            mHolder.tv_expand_diary.setVisibility(View.GONE);
        }

        // The holder is recycled across posts, so a new layout manager and MessageAdapter are
        // attached on each bind. That keeps one post's comments from showing on another.
        mHolder.rv_message_diss.setLayoutManager(new LinearLayoutManager(mContext));

        if (comment != null && comment.size() > 0) {
            mHolder.rv_message_diss.setVisibility(View.VISIBLE);
        } else {
            mHolder.rv_message_diss.setVisibility(View.GONE);
        }
        // The nested adapter gets the shared comment list and the bean's expend flag. The toggle
        // below updates the flag in both places, so a later rebind through this method restores
        // the same state.
        final MessageAdapter messageAdapter = new MessageAdapter(mContext, comment, diaryBean.isExpend());
        mHolder.rv_message_diss.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(final int position) {

                // my == 1 marks the user's own comment, which gets a delete confirmation. Any
                // other comment opens a reply to its author, passing that author's uid and u_type
                // as item_id and item_type.
                if (comment.get(position).getMy() == 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage("是否删除该评论");

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // deleteCommon gets the comment's id and the index tapped in the
                            // nested list. It removes that index from the shared list on success.
                            deleteCommon(comment.get(position).getComment_id(), comment, position);
                        }
                    });

                    builder.show();
                } else {
                    showPopu(mHolder.tv_message, circle_id, comment.get(position).getUid(), comment.get(position).getU_type(), comment, mHolder.tv_report_diary,comment.get(position).getUname());
                }
            }

        });

        mHolder.tv_expand_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean flag and the adapter flag flip together, so a rebind agrees with what
                // is on screen. Only the nested adapter is refreshed, and the outer row is left as
                // it is.
                if (diaryBean.isExpend()) {
                    diaryBean.setExpend(false);
                    mHolder.tv_expand_diary.setText("展开");
                    messageAdapter.isExpend = false;
                    messageAdapter.notifyDataSetChanged();
                } else {
                    diaryBean.setExpend(true);
                    mHolder.tv_expand_diary.setText("收起");
                    messageAdapter.isExpend = true;
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Styles the follow button from the bean's collection value and sets the like and view counts
     * as received. A value of -1 gives the outlined style: colorPrimary stroke of width 2, primary
     * text, transparent background. Any other value gives the filled style: colorPrimary
     * background, colorPrimary80 when pressed, white text, no stroke.
     */
    private void initZanAndHuo(BaseViewHolder mHolder, HomeBean.CircleBean diaryBean, String zan, String view_num) {

        if (diaryBean.getCollection() == -1) {

            mHolder.stv_collect_diary.setText("+ 关注");
            mHolder.stv_collect_diary.setNormalStrokeColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.stv_collect_diary.setNormalStrokeWidth(2);
            mHolder.stv_collect_diary.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.stv_collect_diary.setNormalBackgroundColor(Color.TRANSPARENT);
            mHolder.stv_collect_diary.setPressedBackgroundColor(Color.TRANSPARENT);

        }else{
            mHolder.stv_collect_diary.setText("已关注");
            mHolder.stv_collect_diary.setTextColor(mContext.getResources().getColor(R.color.color_white));
            mHolder.stv_collect_diary.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.stv_collect_diary.setPressedBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary80));
            mHolder.stv_collect_diary.setNormalStrokeColor(Color.TRANSPARENT);
            mHolder.stv_collect_diary.setNormalStrokeWidth(0);
        }

        // These are the server's strings shown as they are. zan later parses the like count to add
        // one.
        mHolder.tv_zan_diary.setText(zan);
        mHolder.tv_huo_diary.setText(view_num);

    }

    /**
     * Fills in name, time, text and avatar. The text view is hidden when XStringUtils.isEmpty
     * reports the content empty, so a post with only media leaves no blank line.
     */
    private void initCircleContent(BaseViewHolder mHolder, String c_time, String content, String img, String uname) {

        mHolder.tv_name_diary.setText(uname);

        mHolder.tv_time_diary.setText(c_time);

        if (!XStringUtils.isEmpty(content)) {
            mHolder.tv_content_diary.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_content_diary.setVisibility(View.GONE);
        }

        mHolder.tv_content_diary.setText(content);

        // The avatar is loaded from the bean's img value through ImageLoad.loadCircleImage.
        ImageLoad.loadCircleImage(img,mHolder.iv_header_diary);

    }

    /**
     * Chooses the media area from c_type. "1" hides the video and the picture grid. "2" shows a
     * 3-column picture grid, so 5 images fill one row of 3 and one of 2. Any other value shows the
     * video cover. Each branch sets every media view, so a recycled row shows nothing from its
     * previous post.
     */
    private void handleCircleType(BaseViewHolder mHolder, final String video_url, String c_type, String video_cover, final List<String> img_list) {

        if (c_type.equals("1")) {

            mHolder.rl_video.setVisibility(View.GONE);
            mHolder.iv_video_img.setVisibility(View.GONE);
            mHolder.rv_pic_diss.setVisibility(View.GONE);

        } else if (c_type.equals("2")) {

            mHolder.rl_video.setVisibility(View.GONE);
            mHolder.iv_video_img.setVisibility(View.GONE);
            mHolder.rv_pic_diss.setVisibility(View.VISIBLE);

            mHolder.rv_pic_diss.setVisibility(View.VISIBLE);
            mHolder.rv_pic_diss.setLayoutManager(new GridLayoutManager(mContext, 3));

            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(mContext, img_list);
            mHolder.rv_pic_diss.setAdapter(imageShowAdapter);
            imageShowAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void click(int position) {

                    // Builds full image URLs by putting the host in front of each relative path.
                    // The tapped index goes to FullImageActivity along with the list.
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < img_list.size(); i++) {

                        String path = img_list.get(i).toString();
                        list.add("http://www.diary-host.example/" + path);

                    }
                    FullImageActivity.start(mContext,list,position);

                }
            });

        } else {

            mHolder.rl_video.setVisibility(View.VISIBLE);
            mHolder.iv_video_img.setVisibility(View.VISIBLE);

            // The cover is loaded from video_cover, with R.drawable.index_videoimg passed as the
            // third argument. Tapping this view opens the video player set up in showViewHolder.
            ImageLoad.loadImage(video_cover,mHolder.iv_video_img,R.drawable.index_videoimg);
            mHolder.rv_pic_diss.setVisibility(View.GONE);
        }



    }

    /**
     * Decides which of follow, delete and report to show. my == 1 shows delete and hides follow
     * and report. Otherwise delete is hidden. When is_person == 1, follow is hidden and report
     * shown. Otherwise the u_type branch runs first, then the check below sets the final state.
     */
    private void isMy(BaseViewHolder mHolder,String uid, int my, int is_person, String u_type) {
        //my为1的话发的就是自己
        if (my == 1) {
            //关注隐藏
            mHolder.stv_collect_diary.setVisibility(View.INVISIBLE);
            //删除按钮显示
            mHolder.stv_delete_diary.setVisibility(View.VISIBLE);
            //举报隐藏
            mHolder.tv_report_diary.setVisibility(View.GONE);
        } else {
            //关注显示
            mHolder.stv_collect_diary.setVisibility(View.VISIBLE);
            //删除隐藏
            mHolder.stv_delete_diary.setVisibility(View.GONE);
            //举报显示
            mHolder.tv_report_diary.setVisibility(View.VISIBLE);
            //is_person为1时不显示关注
            if (is_person == 1) {
                //关注隐藏
                mHolder.stv_collect_diary.setVisibility(View.INVISIBLE);
                //举报显示
                mHolder.tv_report_diary.setVisibility(View.VISIBLE);
            } else {
                //u_type为1的话关注的是家长
                if (u_type.equals("1")) {
                    //显示关注
                    mHolder.stv_collect_diary.setVisibility(View.VISIBLE);
                    //u_type为2的话关注的是老师
                } else if (u_type.equals("2")) {
                    //显示关注
                    mHolder.stv_collect_diary.setVisibility(View.VISIBLE);
                    //u_type为3的话关注的是机构
                } else if (u_type.equals("3")) {
                    //显示关注
                    mHolder.stv_collect_diary.setVisibility(View.VISIBLE);
                    //其他类型
                } else {
                    //隐藏关注
                    mHolder.stv_collect_diary.setVisibility(View.INVISIBLE);
                }
                // This check runs after the u_type branch and decides the final visibility of
                // follow and report. For a parent whose uid equals the stored USER_ID, both are
                // hidden. In every other case both are shown, even when u_type is "4" and the
                // branch above had hidden follow. Tapping follow for such a type then hides it in
                // the click handler.
                if (u_type.equals("1") && uid.equals(PrefersUtils.getString(ConstantString.USER_ID))) {
                    //隐藏关注
                    mHolder.stv_collect_diary.setVisibility(View.INVISIBLE);
                    //隐藏举报
                    mHolder.tv_report_diary.setVisibility(View.GONE);
                } else {
                    //显示关注
                    mHolder.stv_collect_diary.setVisibility(View.VISIBLE);
                    //显示举报
                    mHolder.tv_report_diary.setVisibility(View.VISIBLE);
                }

            }

        }


    }

    /**
     * Sets the like icon from is_zan: ding when it is 1, dingbig_hui otherwise. This runs on each
     * bind because recycled rows keep the previous post's icon.
     */
    private void isFabulous(BaseViewHolder mHolder, HomeBean.CircleBean diaryBean) {

        if (diaryBean.getIs_zan() == 1) {
            mHolder.tv_zan_diary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ding, 0, 0, 0);
        } else {
            mHolder.tv_zan_diary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dingbig_hui, 0, 0, 0);
        }


    }

    //  删除圈子
    private void delete(String cid) {

        // Sends the post id as cid. On success this screen does not change the list itself. The
        // error and no-data callbacks are empty, so a failed delete leaves the row and shows
        // nothing.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/Circle/delete")
                .setParams("cid", cid)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                ToastUtils.showMessage("删除成功");
                // The row is not removed here. The lists reload through the NOTIFY_SEND (my posts)
                // and NOTIFY_DIARY (feeds) events.
                EventBus.getDefault().post(new EventBusBundle(MySendActivity.NOTIFY_SEND));
                EventBus.getDefault().post(new EventBusBundle(DiaryActivity.NOTIFY_DIARY));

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
     * Inflates one row and registers the adapter (this, from BaseAdapter) as click and long-click
     * listener for the whole row. The inner views get their own listeners in showViewHolder.
     */
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_diary, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Looks up each view of the row once, when the holder is created, so showViewHolder can use
     * the fields directly without calling findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final TextView tv_message;
        private final ImageView iv_video_img;
        private final ImageView iv_header_diary;
        private final TextView tv_name_diary;
        private final SuperTextView stv_collect_diary;
        private final SuperTextView stv_delete_diary;
        private final TextView tv_report_diary;
        private final TextView tv_time_diary;
        private final TextView tv_zan_diary;
        private final TextView tv_huo_diary;
        private final TextView tv_expand_diary;
        private final TextView tv_content_diary;
        private final TextView tv_share_diary;
        private final RecyclerView rv_message_diss;
        private final RecyclerView rv_pic_diss;
        private final RelativeLayout rl_video;


        public BaseViewHolder(View itemView) {
            super(itemView);

            tv_message = (TextView) itemView.findViewById(R.id.tv_message);

            iv_video_img = (ImageView) itemView.findViewById(R.id.iv_video_img);

            iv_header_diary = (ImageView) itemView.findViewById(R.id.iv_header_diary);

            tv_name_diary = (TextView) itemView.findViewById(R.id.tv_name_diary);

            stv_collect_diary = (SuperTextView) itemView.findViewById(R.id.stv_collect_diary);

            stv_delete_diary = (SuperTextView) itemView.findViewById(R.id.stv_delete_diary);

            tv_report_diary = (TextView) itemView.findViewById(R.id.tv_report_diary);

            tv_time_diary = (TextView) itemView.findViewById(R.id.tv_time_diary);

            tv_zan_diary = (TextView) itemView.findViewById(R.id.tv_zan_diary);

            tv_huo_diary = (TextView) itemView.findViewById(R.id.tv_huo_diary);

            tv_expand_diary = (TextView) itemView.findViewById(R.id.tv_expand_diary);

            tv_content_diary = (TextView) itemView.findViewById(R.id.tv_content_diary);

            tv_share_diary = (TextView) itemView.findViewById(R.id.tv_share_diary);

            rv_message_diss = (RecyclerView) itemView.findViewById(R.id.rv_message_diss);

            rv_pic_diss = (RecyclerView) itemView.findViewById(R.id.rv_pic_diss);

            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }
    }

    //关注该老师
    private void collect(String teacher_id, final BaseViewHolder mHolder, final int position) {

        // Follows a teacher by sending the id as teacher_id. On success notifyCollect marks every
        // row by this uid as followed. The failure callbacks are empty, so the button stays as it
        // was.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/teacher/collectTeacher")
                .setParams("teacher_id", teacher_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                notifyCollect(position);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    //取消关注该老师
    private void notifyCancelCollect(String teacher_id, final BaseViewHolder mHolder, final int position) {

        // Unfollows a teacher. This three-argument method sends the request. On success it calls
        // the one-argument notifyCancelCollect with the same name, which updates the list.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/UserCenter/cancelColTeacher")
                .setParams("teacher_id", teacher_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                notifyCancelCollect(position);

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });


    }

    //关注该家长
    private void collectParent(String parent_id, final BaseViewHolder mHolder, final int position) {

        // Follows a parent. This endpoint takes the id under pid, while the unfollow endpoint
        // below takes it under parent_id.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/UserCenter/collectParents")
                .setParams("pid", parent_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                notifyCollect(position);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    //取消关注该家长
    private void cancelCollectParent(String parent_id, final BaseViewHolder mHolder, final int position) {

        // Unfollows a parent by sending parent_id. On success notifyCancelCollect(position)
        // updates the list.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/UserCenter/cancelColParents")
                .setParams("parent_id", parent_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                notifyCancelCollect(position);

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });


    }

    //关注该机构
    private void collectMech(String managed_id, final BaseViewHolder mHolder, final int position) {

        // Follows an organisation by sending managed_id. On success notifyCollect updates every
        // row by the same uid.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/managed/collectManaged")
                .setParams("managed_id", managed_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                notifyCollect(position);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    //取消关注该机构
    private void cancelCollectMech(String managed_id, final BaseViewHolder mHolder, final int position) {

        // Unfollows an organisation by sending managed_id. On success
        // notifyCancelCollect(position) updates the list.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/UserCenter/cancelColManaged")
                .setParams("managed_id", managed_id)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                notifyCancelCollect(position);

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });


    }

    //关注以及把关注状态保存
    private void notifyCollect(int position) {

        // Copies the new follow state to every post in mList by the same author, since one author
        // can have several rows. If rows 0, 2 and 5 share uid "7" and the user follows at row 2,
        // all three get collection 1. The match is by uid alone. The row at position is matched
        // too, because it equals itself.
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(position).getUid().equals(mList.get(i).getUid())) {

                mList.get(i).setCollection(1);

            }

        }

        notifyDataSetChanged();

    }

    //取消关注以及保存关注状态
    private void notifyCancelCollect(int position) {

        // Does the same as notifyCollect but sets collection -1. notifyDataSetChanged then makes
        // initZanAndHuo redraw those rows with the outlined "+ 关注" style.
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(position).getUid().equals(mList.get(i).getUid())) {

                mList.get(i).setCollection(-1);

            }

        }

        notifyDataSetChanged();

    }

    //赞
    private void zan(String cid, final BaseViewHolder mHolder,  final String num,final  int position) {

        // Likes a post. On success it changes the row directly instead of rebinding it. With num
        // "12" it shows "13" and the ding icon. If XStringUtils.isStringAreNum rejects num,
        // nothing on screen or in the bean changes.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/Circle/zan")
                .setParams("cid", cid)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                if (XStringUtils.isStringAreNum(num)) {

                    mHolder.tv_zan_diary.setText((Integer.parseInt(num) + 1) + "");

                    mHolder.tv_zan_diary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ding, 0, 0, 0);

                    // Storing is_zan lets the click handler show the already-liked toast on a
                    // later tap, and lets isFabulous keep the icon after a rebind.
                    mList.get(position).setIs_zan(1);
                }
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }

    //举报圈子
    private void report(String cid) {

        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/Client/Circle/reportCircle")
                .setParams("cid", cid)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                ToastUtils.showMessage("举报成功");

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }
    //评论弹窗
    public void showPopu(View showParentView, final String cid, final String item_id, final String item_type, final List<DiaryMessageBean> comment, final TextView tv_report_diary, String toUser) {
        // Opens the reply box at the bottom of the screen. It is focusable so the EditText gets
        // keyboard input. It closes on an outside touch, which needs the transparent background
        // drawable set here. SOFT_INPUT_ADJUST_RESIZE lets the window resize for the keyboard.
        // Empty item_id and item_type mean a reply to the post. A comment author's uid and u_type
        // mean a reply to that comment.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View popuView = layoutInflater.inflate(R.layout.popu_evaluate, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Dims the host window to 0.8 while the popup is open. The dismiss listener below sets it
        // back to 1, so every way of closing the popup undoes the dim.
        WindowManager.LayoutParams lp = ((AppCompatActivity) mContext).getWindow().getAttributes();
        lp.alpha = 0.8f;
        ((AppCompatActivity) mContext).getWindow().setAttributes(lp);

        RelativeLayout layout = (RelativeLayout) popuView
                .findViewById(R.id.rl_evaluate_diary);

        final EditText ev_evaluate_diary = (EditText) popuView
                .findViewById(R.id.ev_evaluate_diary);

        // The hint is "回复：" followed by the name passed in, either the poster or the comment
        // author.
        ev_evaluate_diary.setHint("回复："+toUser);

        SuperTextView stv_evaluate_diary = (SuperTextView) popuView
                .findViewById(R.id.stv_evaluate_diary);

        //吊起软键盘
        CommonUtils.showSoft((AppCompatActivity) mContext, ev_evaluate_diary);

        // Empty input gets a toast and the popup stays open. Otherwise the keyboard is hidden
        // through the report view's window and the comment is sent. Hiding the keyboard also fires
        // keyBoardHide, which closes the popup.
        stv_evaluate_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = ev_evaluate_diary.getText().toString();

                if (XStringUtils.isEmpty(content)) {

                    ToastUtils.showMessage("请填写评论内容");

                } else {

                    CommonUtils.hideSoft((AppCompatActivity)mContext,tv_report_diary);

                    sendMessage(cid, content, item_id, item_type, comment, popupWindow);
                }

            }
        });

        // Handles the keyboard's send action the same way as the button. It returns true only for
        // IME_ACTION_SEND, which consumes that action, and false so that other actions go to the
        // default handling.
        ev_evaluate_diary.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    CommonUtils.hideSoft((AppCompatActivity) mContext, ev_evaluate_diary);

                    String content = ev_evaluate_diary.getText().toString();

                    if (XStringUtils.isEmpty(content)) {

                        ToastUtils.showMessage("请填写评论内容");

                    } else {

                        sendMessage(cid, content, item_id, item_type, comment, popupWindow);

                    }

                    return true;
                }
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity) mContext).getWindow().setAttributes(lp);
            }
        });

        // The popup slides in with the platform input-method animation and is anchored to the
        // bottom of the row's window. The keyboard listener is registered right after the popup
        // appears.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);

        initSoftKeyBoardListener(popupWindow);

    }

    /**
     * 监听软键盘变化，软键盘收起时关闭弹窗
     */
    public void initSoftKeyBoardListener(final PopupWindow popupWindow) {

        // Registers on the activity so that closing the soft keyboard also closes this popup.
        // keyBoardShow has an empty body.
        SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

                popupWindow.dismiss();

            }
        });


    }

    /**
     * Sends the comment with the post id and the optional target author (item_id, item_type). On
     * success it refetches the full comment list instead of adding the new comment locally, then
     * closes the popup. The failure callbacks are empty, so failures show nothing.
     */
    private void sendMessage(final String cid, String content, String item_id, String item_type, final List<DiaryMessageBean> comment, final PopupWindow popupWindow) {


        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/Circle/addComment")
                .setParams("cid", cid)
                .setParams("content", content)
                .setParams("item_id", item_id)
                .setParams("item_type", item_type)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                ToastUtils.showMessage("评论成功");

                getCommon(cid, comment);

                popupWindow.dismiss();

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }

    private void deleteCommon(final String cid, final List<DiaryMessageBean> comment, final int position) {

        // The cid parameter here holds the comment's id, which initCommon takes from
        // getComment_id. On success the comment at the captured index is removed from the shared
        // list. notifyDataSetChanged then rebinds the rows, and initCommon builds a new nested
        // adapter from the shortened list.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/Circle/delComment")
                .setParams("cid", cid)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

                ToastUtils.showMessage("删除成功");

                comment.remove(position);

                notifyDataSetChanged();

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });


    }

    private void getCommon(String cid, final List<DiaryMessageBean> comment) {

        // Downloads the post's comment list and parses it with fastjson as an array of
        // DiaryMessageBean.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.diary-host.example/parents/Circle/commontList")
                .setParams("cid", cid)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {


                List<DiaryMessageBean> diaryMessageBeans = JSON.parseArray(data, DiaryMessageBean.class);

                // The list is cleared and refilled in place rather than replaced. The bean, and
                // any nested adapter or popup holding this instance, then see the new comments
                // when notifyDataSetChanged rebinds the rows.
                comment.clear();

                comment.addAll(diaryMessageBeans);

                notifyDataSetChanged();

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    /**
     * Share callback used by the share panel. It shows a short toast on success, error or cancel,
     * and does nothing on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtils.showMessage("成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            ToastUtils.showMessage("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showMessage("取消了");
        }
    };

}
