/*
 * Groups eleven typed lists into one object, each list holding one of the nested static bean
 * classes declared below. circle and youth share CircleBean, so code written for one list's
 * entries handles the other's too. Every nested bean is a plain field holder whose getters return
 * exactly what was set: a list or String never assigned reads as null, and an int flag never
 * assigned reads as 0. Callers therefore check each list for null before iterating, and parse any
 * numeric-looking String themselves.
 */
package com.belvodex.fengdream_parents.home.bean;

import com.belvodex.fengdream_parents.clazz.DiaryMessageBean;
import java.util.List;

public class HomeBean {
    private List<BannerBean> banner;
    private List<HotSubBean> hot_sub;
    private List<NewsBean> news;
    /**
     * CategoryBean declares no fields, so the objects in this list carry no data; only the list's
     * length says anything.
     */
    private List<CategoryBean> category;
    private List<VideoBean> video;
    private List<ManagedBean> managed;
    private List<TeacherBean> teacher;
    private List<OnlineClassBean> online_class;
    private List<ActivityBean> activity;
    private List<CircleBean> circle;
    /**
     * Same element type as circle, so an adapter or method typed on CircleBean accepts entries
     * from either list.
     */
    private List<CircleBean> youth;

    /**
     * Returns the stored list, not a copy. This holds for every list getter here, so changes made
     * through the result change this bean.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<HotSubBean> getHot_sub() {
        return hot_sub;
    }

    public void setHot_sub(List<HotSubBean> hot_sub) {
        this.hot_sub = hot_sub;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    public List<ManagedBean> getManaged() {
        return managed;
    }

    public void setManaged(List<ManagedBean> managed) {
        this.managed = managed;
    }

    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TeacherBean> teacher) {
        this.teacher = teacher;
    }

    public List<OnlineClassBean> getOnline_class() {
        return online_class;
    }

    public void setOnline_class(List<OnlineClassBean> online_class) {
        this.online_class = online_class;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public List<CircleBean> getCircle() {
        return circle;
    }

    public void setCircle(List<CircleBean> circle) {
        this.circle = circle;
    }

    public List<CircleBean> getYouth() {
        return youth;
    }

    public void setYouth(List<CircleBean> youth) {
        this.youth = youth;
    }

    /**
     * One banner: url, type and item_id as Strings. This class does not interpret type or check
     * that item_id suits it, so any mapping from type to a target is up to the caller.
     */
    public static class BannerBean {
        private String url;
        private String type;
        private String item_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }
    }

    /**
     * A single s_name String. ManagedBean and ActivityBean have a field of the same name, but the
     * three classes share no type, so one cannot stand in for another.
     */
    public static class HotSubBean {
        private String s_name;

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }
    }

    /**
     * Two levels: a category image and the ItemBean entries under it. item reads as null when
     * never set, so iterating it needs a check on top of the one for the outer list.
     */
    public static class NewsBean {
        private String cate_img;
        private List<ItemBean> item;

        public String getCate_img() {
            return cate_img;
        }

        public void setCate_img(String cate_img) {
            this.cate_img = cate_img;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * news_id is a String, so matching ids must use equals, not ==.
         */
        public static class ItemBean {
            private String news_id;
            private String news_title;

            public String getNews_id() {
                return news_id;
            }

            public void setNews_id(String news_id) {
                this.news_id = news_id;
            }

            public String getNews_title() {
                return news_title;
            }

            public void setNews_title(String news_title) {
                this.news_title = news_title;
            }
        }
    }

    /**
     * No member of a category is read (the home grid uses ConstantString.getCateList()).
     */
    public static class CategoryBean {
    }

    /**
     * video_id and vid are separate Strings; nothing here links them, so the caller has to pick
     * the one its next step expects.
     */
    public static class VideoBean {
        private String video_id;
        private String vid;
        private String title;
        /**
         * view_num is text; sorting or formatting by it needs parsing, which throws on null or on
         * non-digit text such as a value with a unit suffix.
         */
        private String view_num;
        private String desc;
        private String img_url;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * managed_id and st_id are two separate ids; s_type, star and distance are raw text with no
     * unit, range or format applied here.
     */
    public static class ManagedBean {
        private String managed_id;
        private String st_id;
        private String s_type;
        private String s_name;
        private String s_content;
        private String s_img;
        private String star;
        private String view_num;
        private String distance;

        public String getManaged_id() {
            return managed_id;
        }

        public void setManaged_id(String managed_id) {
            this.managed_id = managed_id;
        }

        public String getSt_id() {
            return st_id;
        }

        public void setSt_id(String st_id) {
            this.st_id = st_id;
        }

        public String getS_type() {
            return s_type;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_content() {
            return s_content;
        }

        public void setS_content(String s_content) {
            this.s_content = s_content;
        }

        public String getS_img() {
            return s_img;
        }

        public void setS_img(String s_img) {
            this.s_img = s_img;
        }

        /**
         * star is text, so compared as Strings "10" sorts before "9"; ordering by it needs
         * parsing.
         */
        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * grade, score, t_type and sex are Strings with no mapping to labels here; any code that shows
     * them as words has to do that itself.
     */
    public static class TeacherBean {
        private String teacher_id;
        private String t_img;
        private String name;
        private String grade;
        private String subject;
        /**
         * Compared as Strings, "10" sorts before "4.5" because '1' precedes '4', so ranking
         * teachers by score needs parsing.
         */
        private String score;
        private String t_type;
        private String sex;

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getT_img() {
            return t_img;
        }

        public void setT_img(String t_img) {
            this.t_img = t_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getT_type() {
            return t_type;
        }

        public void setT_type(String t_type) {
            this.t_type = t_type;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * price is a String, so it keeps whatever formatting it was set with; view is a plain String
     * field, unrelated to Android's View class.
     */
    public static class OnlineClassBean {
        private String oc_id;
        private String olid;
        private String title;
        private String img_url;
        private String price;
        private String t_name;
        private String view;

        public String getOc_id() {
            return oc_id;
        }

        public void setOc_id(String oc_id) {
            this.oc_id = oc_id;
        }

        public String getOlid() {
            return olid;
        }

        public void setOlid(String olid) {
            this.olid = olid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getT_name() {
            return t_name;
        }

        public void setT_name(String t_name) {
            this.t_name = t_name;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }
    }

    /**
     * collection: -1 not followed, 1 followed.
     */
    public static class ActivityBean {
        private String aid;
        private String title;
        private String img;
        /**
         * start, end and end_time are three separate Strings; nothing here parses them or checks
         * that start comes before end.
         */
        private String start;
        private String end;
        private String end_time;
        private String address;
        /**
         * ActivityBean repeats the s_name, st_id, s_img and s_type names used in ManagedBean as
         * its own independent fields; nothing here ties an activity to a ManagedBean.
         */
        private String s_name;
        private String st_id;
        private String s_img;
        private String view_num;
        private String s_type;
        /**
         * shop_id sits beside st_id as a separate String; this class does not say which one a
         * caller should use.
         */
        private String shop_id;
        /**
         * An int, so it is 0 when never set, which is neither -1 nor 1. A check of collection == 1
         * then treats the entry as not followed, while a check of collection != -1 treats it as
         * followed.
         */
        private int collection;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getSt_id() {
            return st_id;
        }

        public void setSt_id(String st_id) {
            this.st_id = st_id;
        }

        public String getS_img() {
            return s_img;
        }

        public void setS_img(String s_img) {
            this.s_img = s_img;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getS_type() {
            return s_type;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        /**
         * Returns the raw int; turning it into a followed or not-followed label is left to the
         * caller.
         */
        public int getCollection() {
            return collection;
        }

        /**
         * No check on the value: anything besides -1 or 1 is stored as is.
         */
        public void setCollection(int collection) {
            this.collection = collection;
        }
    }

    /**
     * expend is not sent by the server: it keeps the expanded state of the comment list.
     * collection: -1 not followed.
     */
    public static class CircleBean {
        private String circle_id;
        /**
         * uid and u_type share names with fields of DiaryUpBean, whose setters take these Strings
         * directly, so an entry's values can be copied into a request without conversion.
         */
        private String uid;
        private String u_type;
        private String uname;
        private String img;
        /**
         * c_time is text; nothing here parses it, so ordering entries by time needs parsing by the
         * caller.
         */
        private String c_time;
        /**
         * c_type is raw text; this class does not enforce which of img_list, or video_url and
         * video_cover, an entry fills.
         */
        private String c_type;
        private String content;
        private String video_url;
        private String video_cover;
        /**
         * zan, view_num and comment_num are Strings, so changing a shown count means parsing,
         * adjusting and formatting the value back.
         */
        private String zan;
        private String view_num;
        private String comment_num;
        /**
         * option is another raw String; DiaryUpBean has a field of the same name, and neither
         * class restricts its values.
         */
        private String option;
        /**
         * Null rather than empty when never set, so a caller that hands it to an adapter or checks
         * size() must guard against null first.
         */
        private List<String> img_list;
        /**
         * DiaryMessageBean comes from the clazz package; this bean only holds the list and never
         * trims, sorts or copies it.
         */
        private List<DiaryMessageBean> comment;
        /**
         * my, is_person, is_zan and collection are ints that read 0 when never set; for
         * collection, 0 is neither -1 nor 1, as in ActivityBean.
         */
        private int my;
        private int is_person;
        private int is_zan;
        private int collection;
        /**
         * A plain field that starts false on every new instance, so expanded state lasts only as
         * long as this object; entries rebuilt from new data start collapsed.
         */
        private boolean expend;

        public String getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_type() {
            return u_type;
        }

        public void setU_type(String u_type) {
            this.u_type = u_type;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }

        /**
         * Returns the stored list itself, so a comment added through the result appears in this
         * bean at once.
         */
        public List<DiaryMessageBean> getComment() {
            return comment;
        }

        public void setComment(List<DiaryMessageBean> comment) {
            this.comment = comment;
        }

        public int getMy() {
            return my;
        }

        public void setMy(int my) {
            this.my = my;
        }

        public int getIs_person() {
            return is_person;
        }

        public void setIs_person(int is_person) {
            this.is_person = is_person;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public boolean isExpend() {
            return expend;
        }

        /**
         * Together with isExpend, the only code touching expend; no getter or setter for the other
         * fields affects it.
         */
        public void setExpend(boolean expend) {
            this.expend = expend;
        }
    }
}
