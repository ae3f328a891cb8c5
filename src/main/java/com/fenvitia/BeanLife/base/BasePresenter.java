package com.fenvitia.BeanLife.base;

/**
 * A presenter of the MVP pairs: subscribe starts its work, unsubscribe drops the requests under way.
 */
public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
