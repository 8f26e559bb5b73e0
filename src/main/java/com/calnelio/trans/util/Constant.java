/*
 * Keeps the values the app shares as static fields of a single class with no methods: request and
 * JSON field keys, backend endpoint paths, labels for recorded page views and taps, user-facing
 * Chinese messages, default promotional text that pairs by name with backend configuration keys,
 * and fixed web page addresses. Most fields are final literals, which Java copies into every class
 * that reads them, so changing one means rebuilding those classes. The fields without final can be
 * reassigned at run time, and each read sees the current value. URL_BASE is the one value the rest
 * depends on while the class loads: the absolute endpoints near the end are joined to it during
 * class initialization and keep whatever it held at that moment.
 */
package com.calnelio.trans.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Every member is static,
 * so an instance carries no state of its own.
 */
public class Constant {
    /**
     * The two characters of this button label are separated by a space, so comparing shown text
     * against the unspaced word will not match.
     */
    public static final String SUBMIT = "提 交";
    /**
     * Text shown after a submit, meaning "submitted, please wait".
     */
    public static final String SUBMITED = "已提交,请稍等...";

    /**
     * Not final, unlike the labels above, so any class may reassign it and every later read sees
     * the new text. Because it is not a compile-time constant, readers fetch it from this class
     * instead of keeping a copied literal.
     */
    public static String SUBMMITING = "提交中";
    public static String SUBMMITTED = "已提交";

    /**
     * The embedded \n splits the message into two shown lines. Its backend key of matching name is
     * CONF_FREE_TIPS.
     */
    public static final String DEFAULT_FREE_TIPS ="毕业助力：5月01日至6月30日\n每位用户每日可享免费查重机会2次！";
    public static final String DEFAULT_PAY_TITLE = "「付费查重」特享权益";
    /**
     * The concatenation of literals is still a compile-time constant. It forms a single string of
     * four lines separated by \n, and the last line is a tap prompt.
     */
    public static final String DEFAULT_PAY_DESCRIBE = "1、极速：快速生成查重报告\n" +
            "2、批量：人工支持批量查重\n" +
            "3、字数：支持单篇5万字以内\n" +
            " >> 点击立即体验 ";
    /**
     * Heading and body for the "how to get free checks" card. Their backend keys are
     * CONF_MORE_TITLE and CONF_MORE_DESCRIBE.
     */
    public static final String DEFAULT_MORE_TITLE = "如何获取免费查重机会？";
    public static final String DEFAULT_MORE_DESCRIBE = "凭借好评截图换取免费查重机会!\n" +
            ">> 点击了解详情 ";

    public static final String DEFAULT_NOTICE_TITLE = "今日公告：";
    /**
     * The notice body is three lines split by \n. Its backend key is CONF_NOTICE_DESCRIBE.
     */
    public static final String DEFAULT_NOTICE_DESCRIBE = "1、知网论文免费下载！\n2、免费查重(10万字以内)！\n活动时间：3月7日-3月23日";
    /**
     * Image address for the notice card. The matching backend key is CONF_NOTICE_IMAGE_URL.
     */
    public static final String DEFAULT_NOTICE_IMAGE_URL = "http://www.app-site.example/wechat2.jpg";

    public static final String DEFAULT_RECHARGE_TITLE = "充值活动";
    /**
     * The three recharge tiers are 100 to 100 points, 200 to 250 and 300 to 400. The bonus
     * therefore grows with the amount: 0, then 50, then 100 extra points. The blank line comes
     * from the doubled \n.
     */
    public static final String DEFAULT_RECHARGE_DESCRIBE = "限时活动：6月1日-6月30日\n\n活动一：充值100元，得100积分\n活动二：充值200元，得250积分\n活动三：充值300元，得400积分";

    /**
     * A two-line heading: polishing is billed per comment and reduction per thousand characters.
     * The matching key is CONF_OPTIMIZE_TITLE.
     */
    public static final String DEFAULT_OPTIMIZE_TITLE = "服务介绍：\n润色按「意见计费」，降重按「千字计费」";
    public static final String DEFAULT_OPTIMIZE_DESCRIBE = "润色修改：名校教授带队亲笔，包定稿通过\n论文降重：纯人工精细化降重，按时交稿！";

    /**
     * Banner heading and body for the customization page. Their keys are
     * CONF_CUSTOMIZATION_BANNER_TITLE and CONF_CUSTOMIZATION_BANNER_DESCRIBE.
     */
    public static final String DEFAULT_PAPER_CUSTOMIZATION_BANNER_TITLE = "优惠政策：论文帮平台9周年版";
    public static final String DEFAULT_PAPER_CUSTOMIZATION_BANNER_DESCRIBE = "下单立享：免费送查重报告 + 毕业答辩前指导\n声明：拒绝学术不端，范文仅供学术参考！";
    public static final String DEFAULT_PAPER_CUSTOMIZATION_TIPS = "最新定制：3-5月请提前7-10天";
    public static final String DEFAULT_PAPER_SERVICE_DESCRIBE = "「论文辅导」从开题到到定稿，一遍过！";


    /**
     * Each web page address in this block is a plain literal. Several share a name stem with a
     * CONF_ key further down, for example DEFAULT_PAY_CLICK_URL with CONF_PAY_CLICK_URL, and
     * DEFAULT_OPTIMIZE_CLICK_URL with CONF_OPTIMIZE_CLICK_URL.
     */
    public static final String DEFAULT_MEMBER_INTRODUCE_URL = "http://www.app-site.example/member/introduce.html";
    public static final String DEFAULT_DOWNLOAD_CLICK_URL = "http://www.app-site.example/download/default.html";
    public static final String DEFAULT_PAY_CLICK_URL = "http://www.app-site.example/one/pay.html";
    public static final String DEFAULT_MORE_CLICK_URL = "http://www.app-site.example/member/trans_introduce.html";
    public static final String DEFAULT_NOTICE_CLICK_URL = "http://www.paper-site.example/notice.html";
    public static final String DEFAULT_OPTIMIZE_CLICK_URL = "http://www.paper-site.example/optimize.html";
    public static final String DEFAULT_ORDER_CLICK_URL = "http://www.paper-site.example/faq.html";
    public static final String DEFAULT_PAPER_BALANCE_NOT_ENOUGH_CLICK_URL = "http://www.app-site.example/mall/paper/balanceNotEnough.html";
    public static final String DEFAULT_PAPER_RECHARGE_PROMOTION_CLICK_URL = "http://www.app-site.example/promotion/recharge.html";
    public static final String DEFAULT_THESIS_BALANCE_NOT_ENOUGH_CLICK_URL = "http://www.app-site.example/mall/thesis/balanceNotEnough.html";
    public static final String DEFAULT_THESIS_FREE_DOWNLOAD_CLICK_URL = "http://www.app-site.example/mall/thesis/free.html";
/**
 * A non-final key string. Any class may reassign it, and the change applies to every later read.
 */
public static String PRICE_TIPS = "priceTips";

    public static final String DAILY_URL = "http://www.app-site.example/content.html";

    /**
     * A key string, not shown text.
     */
    public static final String LEVEL_INSTRUCTION ="level_instruction";

    /**
     * Article type codes are strings, so they match only the exact text, such as "3", and never
     * the int 3.
     */
    public static final String TYPE_COMPLAINTS = "3";//投诉
    public static final String TYPE_SUPPORT = "4";//求助
    /**
     * TYPE_ARTICLE1, TYPE_JIACHONG and TYPE_ARTICLE all hold "5". A received type of "5" therefore
     * equals each of them, and no comparison can tell those kinds apart.
     */
    public static final String TYPE_ARTICLE1 ="5";//单篇论文加冲
    public static final String TYPE_JIACHONG = "5";//加冲
    public static final String TYPE_RUNSE = "6";//润色
    public static final String TYPE_QUESTION = "2";//提问
    public static final String TYPE_ARTICLE = "5";
    /**
     * With the codes above, the article types cover "1" to "6", and only "5" is shared by several
     * names.
     */
    public static final String TYPE_EXPERIENCE = "1";//经验

    /**
     * CP
     */
    public static final String TYPE_CP_LIFE = "101";//生活
    /**
     * The CP codes run from "101" to "104", outside the "1" to "6" article codes, so no value in
     * one set equals a value in the other.
     */
    public static final String TYPE_CP_EMOTION = "102";//情感
    public static final String TYPE_CP_STUDY = "103";//学习
    public static final String TYPE_CP_WORK = "104";//工作
    public static final String TAG = "tag";

    public static final String FILENAME = "fileName";
    /**
     * A stored key whose two possible values are AGREE and NOT_AGREE, declared just below.
     */
    public static final String PRIVACY_RESULT  = "privacyResult";//是否已同意隐私政策
    public static final String AGREE="agree";//同意
    public static final String NOT_AGREE="notAgree";//不同意
    /**
     * A separate key from PRIVACY_RESULT, so each agreement is kept under its own name.
     */
    public static final String IS_AGREE="isAgree";//是否已同意分润政策
    public static String LOG_INFO = "logInfo";
    /**
     * Fixed tag text for log output. It differs from LOG_INFO, which is a non-final key.
     */
    public static final String LOG_TAG = "applog";
    public static final String REFRESH_NOTHING = "休息一会~暂时无新内容推送给您";
    /**
     * Each PV_ string is a prefix (pv_ps_, pv_btn_ or pv_click_) followed by a Chinese screen or
     * button label. They are opaque strings: changing any character produces a new label that does
     * not match records made under the old one.
     */
    public static final String PV_PS_HOMEPAGE = "pv_ps_首页tab_ai";
    public static final String PV_PS_DISCOVERY = "pv_ps_看一看(文献)tab";
    public static final String PV_PS_REPORT = "pv_ps_报告tab(报告列表)";
    public static final String PV_PS_TOOL = "pv_ps_工具tab";
    public static final String PV_PS_MINE = "pv_ps_我的tab";
    public static final String PV_PS_REPORT_DETAIL = "pv_ps_我的报告详情页";
    public static final String PV_PS_DAIlY_LIST = "pv_ps_精选_列表页";
    public static final String PV_PS_DAIlY_DETAIl = "pv_ps_精选_详情页";
    public static final String PV_PS_CHECK = "pv_ps_上传文档页";
    public static final String PV_PS_CREATE_CHECK = "pv_ps_新建查重页";
    public static final String PV_PS_DOCUMENT = "pv_ps_文档列表";
    /**
     * Same text as PV_PS_THESIS_TEMPLATE further down, so records made under either name carry one
     * identical label.
     */
    public static final String PV_PS_DOCUMENT_LIST = "pv_ps_论文模板";
    public static final String PV_PS_TIPS = "pv_ps_tips";
    public static final String PV_PS_LOGIN = "pv_ps_登录";
    public static final String PV_PS_REGISTER = "pv_ps_注册";
    public static final String PV_BTN_LOGIN = "pv_btn_登录";
    public static final String PV_BTN_LOGOUT = "pv_btn_退出";
    public static final String PV_BTN_REGISTER = "pv_btn_注册提交";
    /**
     * PV_BTN_CHECK_ENTRY and PV_BTN_FREE_CHECK hold the same text, so taps recorded through either
     * end up under a single label.
     */
    public static final String PV_BTN_CHECK_ENTRY = "pv_btn_立即免费查重";
    public static final String PV_BTN_FREE_CHECK = "pv_btn_立即免费查重";
    public static final String PV_BTN_REDUCTION_ENTRY = "pv_btn_润色降重(列表入口)";
    public static final String PV_BTN_SUPPORT_ENTRY = "pv_btn_论文求助(列表入口)";
    public static final String PV_BTN_SEARCH = "pv_btn_搜索";
    public static final String PV_BTN_CREATE_CHECK = "pv_btn_开始查重";
    public static final String PV_PS_PAPER = "pv_ps_原创成稿";
    public static final String PV_PS_PAPER_LIST = "pv_ps_原创成稿_列表页";
    public static final String PV_PS_PAPER_MORE = "pv_ps_原创成稿_全专业";
    public static final String PV_PS_PAPER_DETAIL = "pv_ps_原创成稿_详情页";
    public static final String PV_PS_THESIS_MAJOR = "pv_ps_参考文献_全专业";
    public static final String PV_PS_THESIS_LIST = "pv_ps_参考文献_列表页";
    public static final String PV_PS_THESIS_DETAIl = "pv_ps_参考文献_详情页";
    public static final String PV_PS_THESIS_SEARCH = "pv_ps_参考文献_搜索页";
    public static final String PV_PS_THESIS = "pv_ps_参考文献";
    public static final String PV_PS_THESIS_TEMPLATE = "pv_ps_论文模板";
    public static final String PV_PS_PPT_TEMPLATE = "pv_ps_PPT模板";
    public static final String PV_PS_RESUME_TEMPLATE = "pv_ps_简历模板";
    public static final String PV_PS_RESUME_TEMPLATE_DETAIl = "pv_ps_简历模板_详情页";
    public static final String PV_PS_THESIS_TEMPLATE_DETAIl = "pv_ps_论文模板_详情页";
    public static final String PV_PS_PPT_TEMPLATE_DETAIl = "pv_ps_ppt_详情页";
    public static final String PV_PS_THESIS_FREE_DOWNLOAD = "pv_ps_免费文献下载引导(wv)";
    public static final String PV_PS_DEFAULT_DOWNLOAD = "pv_ps_下载缺省页(wv)";
    public static final String PV_PS_BANNER_DETAIl = "pv_ps_首页Banner详情页(wv)";
    public static final String PV_PS_OVERVIEW_LIST = "pv_ps_文献_文献综述_列表页";
    public static final String PV_PS_OVERVIEW_DETAIl = "pv_ps_文献综述_详情页";
    public static final String PV_PS_CLOCK = "pv_ps_今日打卡页";
    public static final String PV_BTN_CLOCK = "pv_btn_打卡";
    /**
     * Labels carrying "(wv)" are kept as written. Matching is on the whole string, including the
     * suffix.
     */
    public static final String PV_PS_CHECK_PAY = "pv_ps_付费查重详情页(wv)";
    public static final String PV_PS_CONTENT_DETAIl = "pv_ps_文章详情页";
    public static final String PV_PS_CAMPUS_DETAIl = "pv_ps_校内帮详情页";
    public static final String PV_CLICK_DAILY_DETAIl = "pv_click_每日精选_查看详情";
    public static final String PV_PS_OVERVIEW_MEMBER = "pv_ps_文献综述_会员引导页(wv)";
    public static final String PV_CLICK_CLOCK = "pv_click_今日打卡";
    public static final String PV_CLICK_CLOCK_BANNER = "pv_click_每日打卡";
    public static final String PV_CLICK_REPORT_DEMO = "pv_click_查重报告示例";
    public static final String PV_CLICK_FREECHECK_FAQ = "pv_click_免费查FAQ";
    public static final String PV_CLICK_PAYCHECK_FAQ = "pv_click_付费查FAQ";
    public static final String PV_CLICK_MINE_REPORT = "pv_click_我的报告";
    public static final String PV_CLICK_PAPER_DOWNLOAD = "pv_click_成稿_去下载";
    public static final String PV_CLICK_THESIS_DOWNLOAD = "pv_click_文献_去下载";
    public static final String PV_CLICK_PAPER_RECHARGE = "pv_click_成稿_去充值";
    /**
     * These two labels are ASCII-only, unlike most of the Chinese labels around them.
     */
    public static final String PV_PS_PRIVACY = "pv_ps_privacy";
    public static final String PV_PS_STATMENT = "pv_ps_statment";
    public static final String PV_BTN_ABOUT = "pv_btn_关于";
    public static final String PV_BTN_FEEDBACK = "pv_btn_反馈";
    public static final String PV_PS_MINE_ABOUT = "pv_ps_我的_关于";
    public static final String PV_PS_MINE_FEEDBACK = "pv_ps_我的_反馈";
    public static final String PV_PS_MINE_SERVICE = "pv_ps_我的_客服";
    public static final String PV_PS_MINE_ORDER = "pv_ps_我的_我的订单";
    public static final String PV_PS_LAUNCH = "pv_ps_launch_bang";
    public static final String PV_PS_ORDER_NOTICE = "pv_ps_下单须知页";
    public static final String PV_PS_ORDER_SUCCESS = "pv_ps_下单成功页";
    /**
     * PV_PS_CHECKMAIN and PV_PS_CHECK_MAIN are the same string, so either name can be used with
     * the same result.
     */
    public static final String PV_PS_CHECKMAIN = "pv_ps_查重主页";
    public static final String PV_PS_CHECK_MAIN = "pv_ps_查重主页";
    public static final String PV_PS_OPTIMIZEMAIN = "pv_ps_论文修改主页";
    public static final String PV_PS_PAPERCUSTOMEMAIN = "pv_ps_论文定制主页";
    public static final String PV_PS_SEARCH_CHECK = "pv_ps_搜索主页";
    public static final String PV_PS_MEMBER_INTRODUCE = "pv_ps_会员产品介绍页";
    public static final String PV_PS_CHECK_FREE_MORE = "pv_ps_免费查重福利页(wv)";
    public static final String PV_PS_FILE_VIEW = "pv_ps_查看(预览)转换后文件";
    public static final String PV_PS_THESIS_BALANCE_NOT_ENOUGH = "pv_ps_文献_积分余额不足提示页(wv)";
    public static final String PV_PS_PAPER_BALANCE_NOT_ENOUGH = "pv_ps_成稿_积分余额不足提示页(wv)";
    public static final String PV_CLICK_THESIS_MORE_FREE = "pv_click_文献_更多免费文献";
    public static final String PV_CLICK_THESIS_MORE_MAJOR = "pv_click_文献_查看更多专业";
    public static final String PV_CLICK_PAPER_MORE_MAJOR = "pv_click_原创成稿_查看更多专业";
    public static final String PV_PS_RECHARGE_PROMOTION = "pv_ps_立即去充值_活动详情页(wv)";
    /**
     * Field keys are case-sensitive. USERNAME and USERNAME_V1 ("username" against "userName") name
     * different fields, and so do USERID and USERID_V1.
     */
    public static final String ID = "id";
    public static final String ARTID = "artId";
    public static final String ARTICLEID = "articleId";
    public static final String ARTTITLE = "arttitle";
    public static final String USERNAME = "username";
    public static final String USERNAME_V1 = "userName";
    /**
     * Relative endpoint path that ends in "?", so the parameter pairs follow directly.
     */
    public static final String NUM_OF_UNREAD_URL = "user/numOfUnReadInfo?";
    public static final String USERID = "userid";
    public static final String USERID_V1 = "userId";
    public static final String DATA = "data";
    /**
     * The int form of the status flag. STATUS_VALID holds the same value as the string "1", and
     * the two are not equal under equals().
     */
    public static final int STATUS_VALID_INT = 1;
    public static final String AUTHORID_DEFAULT = "0";
    /**
     * The three pieces for building a query. For example, USER_INFO + USERID_V1 + URL_EQUAL + "42"
     * gives "v1/user/view?userId=42". A second pair needs URL_PARAM_SEPARATOR first, giving
     * "v1/user/view?userId=42&appName=trans".
     */
    public static final String URL_EQUAL = "=";
    public static final String URL_PARAM_SEPARATOR = "&";
    public static final String URL_SEPARATOR = "?";
    // 位置
    public static final String LOCATION = "lation";
    public static final String CITY = "city";
    public static final String IMEI = "imei";
    public static final String ANDROID_ID = "androidId";
    public static final String CHANNEL = "channel";
    public static final String VERSION_NAME = "versionName";
    /**
     * Has no leading slash, so joining it to URL_BASE, which ends with "/", gives exactly one
     * separator.
     */
    public static final String LOGIN_URL = "v1/user/login";
    public static final String REGISTER_URL = "/v1/user/register";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WECHATURL = "wechatUrl";
    public static final String ROLE = "role";
    public static final String IMAGE = "image";
    public static final String AUTHOR = "author";//文章作者
    public static final String TITLE = "title";//标题
    /**
     * TO and FROM are keys for the receiving and sending ids.
     */
    public static final String TO = "to";//接收方id
    public static final String FROM = "from";//来源方id
    /**
     * Holds "userId", the same as USERID_V1, so both names refer to one field.
     */
    public static final String FROMUSERID = "userId";//来源方id
    public static final String CONTENT = "content";//内容
    public static final String DESCRIBE = "describe";
    public static final String THEME = "theme";
    public static final String DATE = "date";//日期
    public static final String STATUS = "status";//文章状态
    public static final String QUESTION_STATUS = "questionStatus";
    public static final String BUSINESSSTATUS = "businessStatus";
    public static final String LASTACTION = "lastAction";
    public static final String CREATORNAME = "creatorName";//创建者
    public static final String PAPERABSTRACT = "paperAbstract";//摘要
    public static final String KEYWORD= "keyword";//关键词
    public static final String COMMAND = "command";//命令
    public static String SOURCE = "source";//来源
    public static final String SEARCHWORD = "searchWord";//搜索词
    public static final String TYPE = "type";//类型
    /**
     * Key for the path of a finished conversion.
     */
    public static final String RESULTURL = "resultUrl";//已完成转换文件路径
    /**
     * The number of a successful HTTP response. RES_SUCCESS is a separate business code held as
     * the string "1", so it must be compared with equals(), not against an int.
     */
    public static final int OK = 200;// 请求成功
    public static final String RES_SUCCESS="1";//成功业务码
    /**
     * Status code for a completed registration. CANCLE, just below, is the code returned when an
     * account is cancelled.
     */
    public static final int REGISTER_OK = 2001;//注册成功状态码
    public static final int CANCLE = 999;//注销返回码
    /**
     * The endpoint paths are relative and carry a version prefix (v1 to v4). Paths ending in "?"
     * take query pairs appended directly, while FEEDBACK_CREATE, CANCLE_USER and LOG_URL end
     * without one.
     */
    public static final String USER_INFO = "v1/user/view?";//个人信息
    public static final String TRANS_LIST = "v1/trans/list?";//历史列表
    public static final String TRANS_CREATE = "v1/trans/create?";//创建任务
    public static final String FEEDBACK_CREATE = "v1/feedback/create";//用户反馈
    public static final String CANCLE_USER = "v2/user/cancle";//用户注销
    public static final String LOG_URL = "v2/log/create";//行为日志
    public static final String SUBMIT_ERROR = "提交失败";
    public static final String SUBMIT_SUCCESS = "转换完成";

    public static final String DB = "bang";

    public static final String REGISTER_ERROR = "注册失败，请稍后重试！";//注册失败
    //文章分类 request 为 1 推荐数量 ，2 最新数量
    public static final String ARTICLETYPE_NEW="2";
    public static final String ARTICLETYPE_RECCOMMEND="1";
    public static final int ARTICLETYPE_HOT = 1;
    public static final int STATUS_SUCCESS = 1;


    public static final String APP_NAME = "trans";
    /**
     * APP_NAME_FEILD and APP_NAME_FIELD both hold "appName", so either name sends the same key.
     * APP_NAME is the value paired with it.
     */
    public static final String APP_NAME_FEILD = "appName";
    public static final String APP_NAME_FIELD = "appName";
    /**
     * User-facing failure texts: a general network failure, a failed unread-count fetch, a network
     * error and a server error. The last two ask the user to retry later.
     */
    public static final String REQUEST_ERROR = "网络请求失败，请稍后重试！";
    public static final String MESSAGE_REQUEST_ERROR = "网络请求失败，未能获取到新消息数量！";
    public static final String NEWWORD_ERROR_TIPS = "网络异常，请稍后再试";
    public static final String SERVER_ERROR = "服务异常，请稍后重试！";
    public static final String SEVER_ERROR_TIPS = "服务器繁忙，请稍后再试";
    public static final String REFRESH_PROMPT = "已为您推送新内容";


    /**
     * Not final, so it can be reassigned at run time. At 1000 it does not clash with the
     * PINFO_UPDATE codes, which run from 1001 to 1006.
     */
    public static int CALL_COMMENT_ACTIVITY = 1000;
    /**
     * Same text as SEPERETOR_COMMA further down.
     */
    public static final String COMMA = ",";
    /**
     * The format tags are lowercase except TEM. String comparison is case-sensitive, so "tem"
     * would not match TEM and "PDF" would not match PDF.
     */
    public static final String PDF = "pdf";
    public static final String PPT = "ppt";
    public static final String TXT = "txt";
    public static final String EXCEL = "excel";
    public static final String WORD = "word";
    public static final String TEM = "TEM";
    public static final String HTML = "html";
    /**
     * Read state as strings: "1" for read and "0" for unread.
     */
    public static final String READ = "1";
    public static final String UNREAD = "0";

    /**
     * 消息
     */
    public static final String SYSTEM_MESSAGE= "v3/message/list";
    /**
     * Ends in "?" for the pairs that follow, unlike SYSTEM_MESSAGE just above.
     */
    public static final String MESSAGE_UPDATE_STATUS = "v3/message/update?";
    /**
     * 意见反馈
     */
    public static final String COMPLAINT_CREATE = "v3/article/complaint/create";

    /**
     * 文章
     */
    public static final String ARTICLE_CREATE = "v3/article/create";
    public static final String ARTICLE_DETAIL = "v3/article/view?";
    /**
     * Already carries pageSize=50 and a trailing "&", so the next pair is appended without a
     * separator. Adding "type=5" gives "v3/article/list?pageSize=50&type=5", while adding
     * URL_PARAM_SEPARATOR first would give "&&".
     */
    public static final String ARTICLE_LIST = "v3/article/list?pageSize=50&";
    public static final String ARTICLE_MYLIST = "v3/article/mine?";
    public static final String EXPERIENCE_CREATE = "v3/article/experience/create";
    public static final String QUESTION_CREATE = "v3/article/question/create";
    public static final String POLISH_CREATE = "v3/article/polish/create";
    public static final String REDUCTION_CREATE = "v3/article/reduction/create";
    public static final String QUERY_ARTICLE_URL = "v2/article/search";
    public static final String QUESTION_PRAISE_URL = "v2/article/praise";
    public static final String PRAISE = "praise";
    public static final String PRAISENUM = "praiseNum";
    /**
     * Toast texts using the full-width plus sign: five experience points for an experience post,
     * two for a question.
     */
    public static final String Toast_Experience = "经验值 ＋5";
    public static final String Toast_Question = "经验值 ＋2";
    /**
     * 评论
     */
    public static final String COMMENT_CREATE = "v2/comment/create";
    /**
     * The comment list sits under v2, while COMMENT_MINE and COMMENT_UPDATE_STATUS sit under v3.
     */
    public static final String COMMENT_LIST = "v2/comment/list?";
    public static final String COMMENT_MINE = "v3/comment/mine";
    public static final String COMMENT_UPDATE_STATUS = "v3/comment/update?";
    public static final String COMMENTNUM = "commentNum";
    /**
     * 求助
     */
    public static final String SUPPORT_CREATE = "v3/article/support/create";
    /**
     * Six consecutive update codes, 1001 to 1006, one per profile field. PINFO_UPDATE_GENDER
     * shares 1002 with RQ_REGSITER further down.
     */
    public static final  int PINFO_UPDATE_NAME = 1001;
    public static final int PINFO_UPDATE_GENDER = 1002;
    public static final int PINFO_UPDATE_REGINON = 1003;
    public static final int PINFO_UPDATE_SIGNATURE = 1004;
    public static final int PINFO_UPDATE_ACADAMY = 1005;     //学院
    public static final int PINFO_UPDATE_SCHOOL = 1006;     //学校


    /**
     * 打卡
     */
    public static final String CLOCK_CREATE = "v4/one/clock/create?";
    /**
     * Like the other v4/one paths in this block, it ends in "?" so query pairs can follow.
     */
    public static final String CLOCK_LIST = "v4/one/clock/list?";
    public static final String NOTICE_URL = "v1/notice/view?";//公告
    public static final String ORDER_CREATE = "v4/one/checkOrder/create?";
    public static final String DAILY_LIST = "v4/one/daily/list?";
    public static final String DAILY_VIEW = "v4/one/daily/view?";
    public static final String BENEFIT_VIEW = "v4/one/benefit/view?";

    /**
     * Path for creating a check-order file entry. It also ends in "?".
     */
    public static final String CHECK_ORDER_FILE_CREATE = "v4/one/checkOrder/file/create?";//上传文件


    /**
     * AIGC
     */
    public static final String AI_PAPER =  "/aigc/paper";
    /**
     * The AIGC paths start with "/", and URL_AI_BASE ends without one, so URL_AI_BASE + AI_TOPIC
     * has a single separator. Joined to URL_BASE, which ends with "/", they would give two.
     */
    public static final String AI_TOPIC =  "/aigc/topic";
    public static final String AI_FRAME =  "/aigc/frame";
    public static final String AI_TRANSLATE =  "/aigc/translate";
    public static final String AI_REDUCE =  "/aigc/reduce";
    public static final String AI_REWRITE =  "/aigc/rewrite";
    public static final String AI_CONTINUE =  "/aigc/continue";
    /**
     * 课程
     */
    public static final String COURSE_URL = "v2/course/list?";

    /**
     * Gender is sent as a string: GIRL is "0" and BOY is "1".
     */
    public static final String GENDER = "gender";
    public static final String GIRL =  "0";
    public static final String BOY =  "1";
    public static final String SIGNATURE = "signature";
    public static final String SCHOOL = "school";
    public static final String ACADEMY = "academy";
    public static final String EDUCATION = "education";
    public static final String EDUCATIONTYPE = "educationType";

    public static final String LEVEL = "level";
    /**
     * The backend's address: the system property "trans.urlBase" where one is set (e.g. a backend
     * on this machine), else the app's own server. It is read once, before the URLs built from it.
     */
    public static String URL_BASE = System.getProperty("trans.urlBase", "https://www.app-site.example/bangbang/");
    /**
     * Not derived from URL_BASE or from the system property, so setting that property leaves the
     * AIGC base unchanged. It is non-final and can be reassigned.
     */
    public static String URL_AI_BASE = "https://www.app-site.example/xiaozhi/api";
    /**
     * A non-final key, reassignable like SOURCE and LOG_INFO.
     */
    public static String MESSAGE  = "message";
    /**
     * Keys for the fields of a daily item: date, title, description, image, view count,
     * collections and detail address.
     */
    public static final String DAILY_DATE = "dailyDate";
    public static final String DAILY_TITLE = "dailyTitle";
    public static final String DAILY_DESCRIBE = "dailyDescribe";
    public static final String IMAGE_URL = "imageUrl";
    public static final String DAILY_IMAGE_URL = "dailyImageUrl";
    public static final String DAILY_VIEWTIMES = "dailyViewtimes";
    public static final String DAILY_COLLECTIONS = "dailyCollections";
    public static final String DAILY_DETAIL_URL = "dailyDetailUrl";
    public static final String DEGREE = "degree";
    public static final String CREATETIME = "createTime";
    public static final String PROMPT = "prompt";

    /**
     * Keys for account balances and verification data.
     */
    public static final String POINTS = "points";
    public static final String COIN = "coin";
    public static final String AUTHENTICATE_INFO = "authenticateInfo";

    public static final String LIST = "list";
    public static final String URL = "url";
    public static final String BALANCE = "balance";
    /**
     * The string value that IS_AUTHENTICATE carries when the account is verified.
     */
    public static final String AUTHENTICATED = "1";
    public static final String IS_AUTHENTICATE = "isAuthenticate";
    /**
     * 我的认证
     */
    public static final String INFO_URL = "v3/base/info";

    public static final String INTRODUCE = "introduce";


    // 查重相关的key
    public static final String PAPER_ID = "paperId";
    /**
     * Keys for paper items. PRICE is the key that THESIS_FREE_URL sets to 0 in its query.
     */
    public static final String PRICE = "price";
    public static final String TARGETFORMAT = "targetFormat";
    /**
     * PAPER_TYPE_PAPER and PAPER_TYPE_THESIS are ints. PAPER_URL and THESIS_URL write the same
     * numbers into their query text, so changing these ints does not change those URLs.
     */
    public static final int PAPER_TYPE_PAPER = 1;
    public static final int PAPER_TYPE_THESIS = 2;//论文，参考文献
    public static final String PAPER_TYPE = "paperType";
    /**
     * Ends with "/" so an id is appended as a path segment: "v2/paper/view/" + "17" gives
     * "v2/paper/view/17".
     */
    public static final String PAPER_DETAIL_URL = "v2/paper/view/";
    public static final String MAJOR_URL = "v2/paper/major/list?";
    public static final String MAJOR = "major";
    public static final String MAJORID = "majorId";
    public static final String MAJORNAME = "majorName";
    public static final String OPERATETYPE = "operateType";
    public static final String ORPRICE = "orPrice";
    public static final String SALESNUM = "salesNum";
    public static final String STOCKNUM = "stockNum";
    /**
     * WORDNUM and WORDSNUM differ by one letter and are separate keys.
     */
    public static final String WORDNUM = "wordNum";
    public static final String WORDSNUM = "wordsNum";
    public static final String DOWNLOADID = "downloadId";
    public static final String DOWNLOADTIMES = "downloadTimes";
    public static final String DOWNLOADURL = "downloadUrl";
    public static final String ISRECTAG = "isRecTag";
    public static final String ISNEWTAG = "isNewTag";
    public static final String PAGENUM = "pageNum";
    public static final String PAGESIZE = "pageSize";
    public static final String HASNEXTPAGE = "hasNextPage";
    /**
     * The string form of the valid status. PAPER_URL and THESIS_URL write it as "status=1"
     * literally rather than reading this field.
     */
    public static final String STATUS_VALID = "1";
    /**
     * Values for the SOURCE key, telling which screen led to a list.
     */
    public static final String SOURCE_FROM_MAIN_SEARCH = "from_search";//查重主页搜索进入
    public static final String SOURCE_FROM_THESIS_MAJOR = "from_major";//文献更多专业进入
    public static final String SOURCE_FROM_THESIS_FREE = "from_free_more";//文献免费文献列表进入

    public static final String PAPER_USER = "paperUser";//作者
    public static final String PAPER_LOGO = "paperLogo";
    public static final String PAPER_INSTRUCTION = "paperInstruction";
    public static final String PAPER_CONTENT = "paperContent";

    public static final String OVERVIEW_ID = "overviewId";
    public static final String YEAR = "year";

    /**
     * Keys under which the statement and privacy page addresses are read. The personal and company
     * privacy pages each have their own key.
     */
    public static final String STATEMENTURL = "statementUrl";//声明
    public static final String PRIVACYURL = "privacyUrl";//隐私政策页面
    public static final String PRIVACYURLFORP = "privacyUrlForPersonal";//隐私政策个人用户页面
    public static final String PRIVACYURLFORC = "privacyUrlForCompany";//隐私政策法人用户页面

    /**
     * Request codes as ints. RQ_REGSITER is 1002, the same value as PINFO_UPDATE_GENDER.
     */
    public static final int RQ_PRIVACY = 103;
    public static final int RQ_REGSITER = 1002;

    /**
     * Button state as an int: 1 for on, 0 for off.
     */
    public static final int BUTTON_STATUS_ON = 1;
    public static final int BUTTON_STATUS_OFF = 0;

    //订单相关字段
    public static final String ORDER_TYPE = "orderType";
    /**
     * Keys for the fields of an order.
     */
    public static final String ORDER_TYPE_VALUE ="orderTypeValue";
    public static final String ORDER_WECHAT = "orderWechat";
    public static final String ORDER_FLOW_STATUS_VALUE = "orderFlowStatusValue";

    /**
     * Guide price texts for three levels. The third literal ends with a space, which appears in
     * its shown text.
     */
    public static final String TYPE_PAPER_PRICE_BACHELOR1 ="指导价格：880r+";
    public static final String TYPE_PAPER_PRICE_BACHELOR2 ="指导价格：450r+";
    public static final String TYPE_PAPER_PRICE_BACHELOR3 ="指导价格：680r+ ";



    /**
     * Relative v3 path with no trailing "?".
     */
    public static final String UPDATE_USER = "v3/user/update";//更新用户
    //后台获取内容key标识
    public static final String CONF_PAY_TITLE = "conf_one_pay_title";    //特享权益标题
    /**
     * The CONF_ strings are lookup keys, not shown text. Several share a stem with a DEFAULT_
     * value above, for example CONF_PAY_DESCRIBE with DEFAULT_PAY_DESCRIBE.
     */
    public static final String CONF_PAY_DESCRIBE = "conf_one_pay_describe";                 //特享权益描述
    public static final String CONF_PAY_IMAGE_URL = "conf_one_pay_image_url";                 //特享权益图片链接

    public static final String CONF_MORE_TITLE = "conf_one_more_title";                         //获取免费查重机会标题
    public static final String CONF_MORE_DESCRIBE = "conf_one_more_describe";             //获取免费查重机会描述

    public static final String CONF_NOTICE_TITLE = "conf_notice_title";                       //公告标题
    public static final String CONF_NOTICE_DESCRIBE = "conf_notice_describe";              //公告描述
    public static final String CONF_NOTICE_IMAGE_URL = "conf_notice_image_url";                //公告二维码

    public static final String CONF_RECHARGE_TITLE = "conf_recharge_title";                    //充值标题
    public static final String CONF_RECHARGE_DESCRIBE = "conf_recharge_describe";           //充值描述

    public static final String CONF_PAPER_SERVICE_DESCRIBE = "conf_paper_service_describe";            //论文帮平台服务
    public static final String CONF_OPTIMIZE_TITLE = "conf_optimize_title";                   //论文修改标题
    public static final String CONF_OPTIMIZE_DESCRIBE = "conf_optimize_describe";          //论文修改描述
    public static final String CONF_OPTIMIZE_IMAGE_URL = "conf_optimize_image_url";       //论文修改二维码

    public static final String CONF_CUSTOMIZATION_BANNER_TITLE = "conf_customization_banner_title";      //论文定制banner标题
    public static final String CONF_CUSTOMIZATION_BANNER_DESCRIBE = "conf_customization_banner_describe"; //论文定制banner描述
    public static final String CONF_CUSTOMIZATION_TIPS = "conf_customization_tips";                            //论文定制描述

    /**
     * Key sharing a stem with DEFAULT_FREE_TIPS.
     */
    public static final String CONF_FREE_TIPS = "conf_one_free_tips";
    public static final String CONF_MORE_CLICK_URL = "conf_one_more_click_url";                         //获取免费查重机会链接
    public static final String CONF_NOTICE_CLICK_URL = "conf_notice_click_url";
    public static final String CONF_PAY_CLICK_URL = "conf_one_pay_click_url";
    public static final String CONF_MORE_IMAGE_URL = "conf_one_more_image_url";
    public static final String CONF_ORDER_CLICK_URL = "conf_order_click_url";
    public static final String CONF_OPTIMIZE_CLICK_URL = "conf_optimize_click_url";
    public static final String CONF_MEMBER_INTRODUCE_URL = "conf_member_introduce_url";
    public static final String CONF_PAPER_BALANCE_NOT_ENOUGH_CLICK_URL = "conf_paper_balance_not_enough_click_url";
    /**
     * One price-tip key for each education level.
     */
    public static final String CONF_PRICE_TIPS_JUNIOR = "conf_price_tips_junior";
    public static final String CONF_PRICE_TIPS_BACHELOR_ADULT = "conf_price_tips_bachelor_adult";
    public static final String CONF_PRICE_TIPS_BACHELOR = "conf_price_tips_bachelor";
    public static final String CONF_PRICE_TIPS_MASTER = "conf_price_tips_master";
    public static final String CONF_PRICE_TIPS_INSERVICE_MASTER = "conf_price_tips_inservice_master";
    public static final String CONF_THESIS_BALANCE_NOT_ENOUGH_CLICK_URL = "conf_thesis_balance_not_enough_click_url";
    public static final String CONF_THESIS_RECHARGE_PROMOTION_CLICK_URL = "conf_thesis_recharge_promotion_click_url";
    public static final String CONF_THESIS_FREE_DOWNLOAD_CLICK_URL = "conf_free_download_click_url";

    //url，web页面
    public static String WEB_CONTENT_URL = "contentUrl";
    /**
     * Non-final image and page addresses. Any class may reassign them, and later reads see the new
     * value.
     */
    public static String URL_FLOW = "http://www.app-site.example/flow.jpg";
    public static String URL_MASTER_01 = "http://www.app-site.example/master01.jpg";
    public static String URL_MASTER_02 = "http://www.app-site.example/master02.jpg";
    public static String URL_MASTER_03 = "http://www.app-site.example/master03.jpg";
    public static String URL_BANNER_01 = "http://www.app-site.example/banner.jpg";
    public static String URL_WECHAT  = "https://work.weixin.qq.com/ca/YOUR_CONTACT_ID";
    public static String URL_FAQ_FREECHECK_WEB = "http://www.app-site.example/one/faq/freecheck.html";
    public static String URL_FAQ_PAYCHECK_WEB = "http://www.app-site.example/one/faq/paycheck.html";
    public static String URL_HELP_WEB = "http://www.app-site.example/one/help.html";
    public static String URL_NOTICE_WEB = "http://www.app-site.example/notice.html";
    public static String URL_REDUCTION_WEB = "http://www.app-site.example/one/reduction.html";
    public static String URL_REPORT_DETAIL_WEB = "http://www.app-site.example/one/reportDetail.html";

    /**
     * Keys for a template's id, image and title.
     */
    public static final String TEMPLATE_ID = "templateId";
    public static final String TEMPLATE_IMAGE = "templateImageUrl";
    public static final String TEMPLATE_TITLE = "templateTitle";

    public static final String LANGUAGE = "language";
    /**
     * Same text as COMMA, so either produces the same split or join.
     */
    public static final String SEPERETOR_COMMA = ",";

    /**
     * Each policy page has a personal and a company version, such as TIPS_URL and
     * TIPS_COMPANY_URL.
     */
    public static final String TIPS_URL = "http://www.app-site.example/trans/user/tips.html";
    public static final String TIPS_COMPANY_URL = "http://www.app-site.example/trans/user/tips_company.html";
    public static final String PRIVACY_URL = "http://www.app-site.example/trans/user/privacy.html";
    public static final String PRIVACY_COMPANY_URL = "http://www.app-site.example/trans/user/privacy_company.html";
    public static final String STATEMENT_URL = "http://www.app-site.example/trans/user/statement.html";
    public static final String STATEMENT_COMPANY_URL = "http://www.app-site.example/trans/user/statement_company.html";

    public static final String WECHAT_DEFAULT = "demo_wechat_id";
    public static final String WECHAT_APP = "com.tencent.mm";


    /**
     * The v4 path for the current user's reports, ending in "?".
     */
    public static final String REPORT_MINE_LIST = "v4/one/checkOrder/mine?";
    public static final String REPETITION = "repetition";
    public static final String REDUCTIONDES= "reductionDes";
    public static final String MEMBER = "member";
    /**
     * Channel names in lowercase. Matching against them is exact and case-sensitive.
     */
    public static final String CHANNEL_OPPO = "oppo";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_XIAOMI = "xiaomi";

    public static final String VIEWTIMES = "viewtimes";

    public static final String EMPTY = "";

    /**
     * VIEWTIMES ("viewtimes") and VIEWTIMES_LARGE ("viewTimes") differ only in case, so they name
     * different JSON fields.
     */
    public static final String VIEWTIMES_LARGE = "viewTimes";

    /**
     * These URLs are joined to URL_BASE while the class initializes, which works only because
     * URL_BASE is declared above them. If URL_BASE is later reassigned, they keep the old base.
     * With a base of "X/", this one becomes "X/v2/ro/list?".
     */
    public static final String OVERVIEW_LIST_URL = URL_BASE+"v2/ro/list?";
    public static final String DAILY_LIST_URL = URL_BASE+ "v3/daily/list?";
    /**
     * DAILY_VIEW_URL and OVERVIEW_VIEW_URL end with "/", so the id follows as a path segment.
     */
    public static final String DAILY_VIEW_URL = URL_BASE+ "v3/daily/view/";
    public static final String OVERVIEW_VIEW_URL = URL_BASE+ "v2/ro/view/";
    public static final String TEMPLATE_THESIS_URL = URL_BASE + "v2/template/thesis/list?";
    public static final String TEMPLATE_PPT_URL = URL_BASE + "v2/template/ppt/list?";
    public static final String TEMPLATE_RESUME_URL = URL_BASE + "v2/template/resume/list?";
    /**
     * A report file name is the prefix, a name and ".zip" joined together. For example, the prefix
     * + "1024" + DOWNLOAD_FILENAME_SUF ends in "1024.zip".
     */
    public static final String DOWNLOAD_FILENAME_PRE = "查重报告-论文帮-";
    public static final String DOWNLOAD_FILENAME_SUF = ".zip";
    /**
     * Already holds "?" and two pairs (paperType=1 and status=1), so any further pair must start
     * with URL_PARAM_SEPARATOR.
     */
    public static final String PAPER_URL = URL_BASE + "v2/paper/list?paperType=1&status=1";
    public static final String THESIS_URL = URL_BASE + "v2/paper/list?paperType=2&status=1";
    /**
     * Gives the thesis list query with a third pair: "...paperType=2&status=1&price=0". It reads
     * THESIS_URL by simple name, so it must stay below that field, because Java rejects such a
     * forward reference in a static initializer.
     */
    public static final String THESIS_FREE_URL = THESIS_URL + "&price=0";
    /**
     * The same path as DAILY_LIST_URL but relative, not joined to URL_BASE.
     */
    public static final String DAILY_ARTICLE_URL = "v3/daily/list?";
    public static final String DEFAULT_DOMAIN_URL = "http://www.app-site.example/";




    /**
     * Each view URL ends with "/", so an id is appended as the last path segment.
     */
    public static final String PPT_VIEW_URL= URL_BASE+ "v2/template/ppt/view/";
    public static final String THESIS_VIEW_URL=URL_BASE+ "v2/template/thesis/view/";
    public static final String RESUME_VIEW_URL=URL_BASE+ "v2/template/resume/view/";
    /**
     * Download file names follow a prefix, name and suffix pattern. For example,
     * DOWNLOAD_PPT_FILENAME_PRE + "42" + DOWNLOAD_PPT_FILENAME_SUF ends in "42.pptx".
     */
    public static final String DOWNLOAD_THESIS_TEMPLATE_FILENAME_PRE = "论文帮-论文模板-";
    public static final String DOWNLOAD_PPT_FILENAME_PRE = "论文帮-PPT模板-";
    public static final String DOWNLOAD_RESUME_TEMPLATE_FILENAME_PRE = "论文帮-简历模板-";
    public static final String DOWNLOAD_OVERVIEW_FILENAME_PRE = "论文帮-文献综述-";
    public static final String DOWNLOAD_THESIS_FILENAME_PRE = "论文帮-中文文献-";
    public static final String DOWNLOAD_PPT_FILENAME_SUF = ".pptx";
    public static final String DOWNLOAD_THESIS_FILENAME_SUF = ".pdf";
    public static final String DOWNLOAD_DOCX_FILENAME_SUF = ".docx";

    /**
     * Key carrying the file name chosen for a download.
     */
    public static final String DOWNLOAD_FILENAME = "downloadFileName";




}
