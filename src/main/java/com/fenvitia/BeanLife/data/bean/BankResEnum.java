/*
 * Maps an integer bank type to a display name and two drawable resources, a logo and a card
 * background, for sixteen banks plus a default entry. Callers look resources up by type through
 * the static getBankLogo and getBankBgImg. Both scan values() in declaration order and return the
 * first match.
 */
package com.fenvitia.BeanLife.data.bean;

import com.fenvitia.BeanLife.R;

public enum BankResEnum {

    /**
     * The default entry has type 0, an empty name and no logo (0), but it still supplies a
     * background drawable. A lookup with type 0 therefore gets that drawable from getBankBgImg and
     * 0 from getBankLogo.
     */
    BANK_DEFAULT(0,"", 0,R.drawable.shape_main_color_button_2dp),
    BANK_NONGYE(1,"农业银行", R.drawable.icon_nongye_logo,R.drawable.icon_nongye_bg),
    BANK_GONGSHANG(2,"工商银行", R.drawable.icon_gongshang_logo,R.drawable.icon_gongshang_bg),
    BANK_SHANGHAI(3,"上海银行", R.drawable.icon_shanghai_logo,R.drawable.icon_shanghai_bg),
    BANK_GUANGDA(4,"光大银行", R.drawable.icon_guangda_logo,R.drawable.icon_guangda_bg),
    BANK_JIANSHE(5,"建设银行", R.drawable.icon_jianshe_logo,R.drawable.icon_jianshe_bg),
    BANK_ZHONGGUO(6,"中国银行", R.drawable.icon_zhongguo_logo,R.drawable.icon_zhongguo_bg),
    BANK_ZHAOSHANG(7,"招商银行", R.drawable.icon_zhaoshang_logo,R.drawable.icon_zhaoshang_bg),
    BANK_PUFA(8,"浦发银行", R.drawable.icon_pufa_logo,R.drawable.icon_pufa_bg),
    BANK_JIAOTONG(9,"交通银行", R.drawable.icon_jiaotong_logo,R.drawable.icon_jiaotong_bg),
    BANK_MINGSHENG(10,"民生银行", R.drawable.icon_mingsheng_logo,R.drawable.icon_mingsheng_bg),
    BANK_GUANGFA(11,"广发银行", R.drawable.icon_guangfa_logo,R.drawable.icon_guangfa_bg),
    BANK_ZHONGXIN(12,"中信银行", R.drawable.icon_zhongxin_logo,R.drawable.icon_zhongxin_bg),
    BANK_HUAXIA(13,"华夏银行", R.drawable.icon_huaxia_logo,R.drawable.icon_huaxia_bg),
    BANK_PINGAN(14,"平安银行", R.drawable.icon_pingan_logo,R.drawable.icon_pingan_bg),
    BANK_XINGYE(15,"兴业银行", R.drawable.icon_xingye_logo,R.drawable.icon_xingye_bg),
    BANK_YOUZHENG(16,"邮政储蓄", R.drawable.icon_youzheng_logo,R.drawable.icon_youzheng_bg);


    BankResEnum(int bankType,String bankName, int bankLogo, int bankBgImg) {
        this.bankType = bankType;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
        this.bankBgImg = bankBgImg;
    }
    /**
     * 银行类型
     */
    private int bankType;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * logo
     */
    private int bankLogo;
    /**
     * 卡背景图
     */
    private int bankBgImg;

    public int getBankType() {
        return bankType;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Linear scan over all constants; for example, type 7 returns BANK_ZHAOSHANG's logo. The types
     * here are unique, so the first match is the only match.
     */
    public static int getBankLogo(int bankType) {
        for (BankResEnum resEnum:BankResEnum.values()) {
            if(resEnum.getBankType() == bankType){
                return resEnum.bankLogo;
            }
        }
        // An unknown type, such as 17 or a negative value, falls through to 0, which is never a
        // valid drawable id, so callers need to check for it.
        return 0;
    }

    public static int getBankBgImg(int bankType) {
        for (BankResEnum resEnum:BankResEnum.values()) {
            if(resEnum.getBankType() == bankType){
                return resEnum.bankBgImg;
            }
        }
        // This has the same fallback: unknown types give 0, not the default entry's background.
        return 0;
    }


}
