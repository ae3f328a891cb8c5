/*
 * Holds one filter option: its numeric code, its display label and whether it is currently
 * selected. The adapter reads these values, and the popups change the selection flag.
 */
package com.fenvitia.BeanLife.base.view.popup;

/**
 * 描述 筛选内容
 */
public class CapitalFilterBean {

//    0:优惠券；1:店铺券；5商品券；6兑换券

    public CapitalFilterBean(int code, String filterContent) {
        this.filterCode = code;
        this.filterContent = filterContent;
    }

    /**
     * Starts false, and only setSelect changes it.
     */
    private boolean isSelect;
    private int filterCode;
    private String filterContent;

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public int getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(int filterCode) {
        this.filterCode = filterCode;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }
}
