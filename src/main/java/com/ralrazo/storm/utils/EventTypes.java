/*
 * Holds string constants that name user actions, grouped by screen or menu area under the Chinese
 * headings; the class has no logic. Names and values do not follow one casing rule, so a value
 * cannot be derived from its constant name. Renaming a constant keeps its value, while editing a
 * value changes the string that every user of the constant passes.
 */
package com.ralrazo.storm.utils;

public class EventTypes {

    /**
     * This value keeps the uppercase CLICK_ prefix, while the next four values use Click_.
     */
    public static final String CLICK_HANGQING = "CLICK_HangQing";
    public static final String CLICK_ZIXUN = "Click_ZiXun";
    public static final String CLICK_ERROR= "Click_ERROR";
    public static final String CLICK_WTJY="Click_WTJY";
    public static final String CLICK_SEARCH="Click_Search";

    /**
     * 资讯
     */
    //点击统计
    //个股
    public static final String ZXXQ_SELECT_GEGU = "ZXXQ_Select_GeGu";
    /**
     * Each value here joins the group prefix, a verb and a target, as in ZXXQ_Click_Zan.
     */
    public static final String ZXXQ_CLICK_ZAN = "ZXXQ_Click_Zan";
    public static final String ZXXQ_CLICK_SHOUCANG = "ZXXQ_Click_ShouCang";
    public static final String ZXXQ_CLICK_FENXIANG = "ZXXQ_Click_FenXiang";
    public static final String ZXXQ_CLICK_FANGDA= "ZXXQ_Click_FangDa";
    public static final String ZXXQ_CLICK_TIXING= "ZXXQ_Click_TiXing";

    /**
     * 板块、主题
     */
    //点击统计
    public static final String ZTYL_CLICK_ZIXUAN= "ZTYL_Click_ZiXuan";
    public static final String ZTYL_CLICK_TUIJIAN= "ZTYL_Click_TuiJian";
    public static final String ZTYL_CLICK_ALL= "ZTYL_Click_All";
    public static final String ZTYL_CLICK_SORT= "ZTYL_Click_Sort";
    public static final String ZTYL_SELECT_ZHUTI= "ZTYL_Select_ZhuTi";

    /**
     * 研究报告
     */
    public static final String ZTYJ_SELECT_REPORT= "ZTYJ_Select_Report";
    public static final String ZTYJ_UNLOCK_REPORT= "ZTYJ_Unlock_Report";

    /**
     * The ZTHQ entries have no heading of their own and sit after the report group.
     */
    public static final String ZTHQ_CLICK_TUIJIAN= "ZTHQ_Click_TuiJian";
    public static final String ZTHQ_CLICK_ZHISHU= "ZTHQ_Click_ZhiShu";
    public static final String ZTHQ_CLICK_ALL= "ZTHQ_Click_All";

    /**
     * 委托交易
     */
    public static final String WTJY_CLICK_QUANSHANG="WTJY_Click_QuanShang";
    /**
     * This constant name keeps the mixed-case Click_ of its value, unlike its neighbours.
     */
    public static final String WTJY_Click_KAIHU="WTJY_Click_KaiHu";
    /**
     * 搜索
     */
    public static final String SEARCH_SELECT_ZHUTI="Search_Select_ZhuTi";
    /**
     * Search values start with Search_, unlike the uppercase prefix of CLICK_SEARCH.
     */
    public static final String SEARCH_SELECT_GEGU="Search_Select_GeGu";

    /**
     * 自主资讯
     */
    public static final String ZTZX_CLICK_ZHUTI="ZTZX_Click_ZhuTi";
    /**
     * 自选主题
     */
    public static final String MANAGE_ZIXUAN="Manage_Zixuan";
    /**
     * 侧边栏
     */
    public static final String MENU_CLICK_ZTHQ="Menu_Click_ZTHQ";
    /**
     * Menu values join Menu_Click_ with the abbreviations other groups use as prefixes, as in
     * Menu_Click_ZTYL.
     */
    public static final String MENU_CLICK_ZTYL="Menu_Click_ZTYL";
    public static final String MENU_CLICK_ZTYJ="Menu_Click_ZTYJ";
    public static final String MENU_CLICK_ZTZX="Menu_Click_ZTZX";
    public static final String MENU_CLICK_ZXZT="Menu_Click_ZXZT";
    public static final String MENU_CLICK_TZRL="Menu_Click_TZRL";
    public static final String MENU_CLICK_WTJY="Menu_Click_WTJY";
    public static final String MENU_CLICK_SHOUCANG="Menu_Click_ShouCang";
    public static final String MENU_CLICK_XIANDOU="Menu_Click_Xiandou";
    public static final String MENU_CLICK_ABOUT="Menu_Click_About";
    public static final String MENU_CLICK_YJFK="Menu_Click_YJFK";
    /**
     * 版块内刷新按钮
     */
    public static final String REFRESH="Refresh";


    /**
     * 自主主题的二级文章列表
     */
    public static final String ZTXQ_CLICK_TAB="ZTXQ_Click_Tab";
    public static final String ZTXQ_SELECT_STOCK="ZTXQ_Select_Stock";
    public static final String ZTXQ_CLICK_STOCKROW="ZTXQ_Click_StockRow";
    public static final String ZTXQ_CLICK_XGZT="ZTXQ_Click_XGZT";

    /**
     * 现逗
     */
    public static final String XIANDOU_CLICK_LINGQU="XIANDOU_Click_LingQu";
}
