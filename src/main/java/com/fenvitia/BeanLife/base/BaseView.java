package com.fenvitia.BeanLife.base;

/**
 * A screen of the MVP pairs: its presenter hands itself over through setPresenter when it is made.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
