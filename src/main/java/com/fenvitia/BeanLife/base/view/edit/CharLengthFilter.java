package com.fenvitia.BeanLife.base.view.edit;

/**
 * Counts text length the way the input checks do: a character outside ASCII (e.g. a Chinese
 * character) counts 2, any other counts 1.
 */
public class CharLengthFilter {

    public static int getCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }
}
