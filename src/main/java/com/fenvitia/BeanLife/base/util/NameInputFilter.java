/*
 * Counts each character below 128 as 1 unit and every other character as 2. The first loop adds up
 * the units of the existing text, skipping the range [dstart, dend) that this edit replaces. The
 * second loop then takes characters from the start of source until the total would pass 16, and
 * returns only the characters that fit.
 */
package com.fenvitia.BeanLife.base.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @Description 名称输入过滤，最多16位字符（中文8个，英文16个）
 */
public class NameInputFilter implements InputFilter {
    final int maxLen = 16;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = 0;
        int furtherKeep = 0;
        int destIndex = 0;
        int destInc = 0;
        int sourceInc = 0;
        int sourceIndex = 0;
        while (keep <= maxLen && destIndex < dest.length()) {
            if (destIndex >= dstart && destIndex < dend) {
                destIndex++;
                continue;
            }
            if (dest.charAt(destIndex++) < 128) {
                destInc = 1;
            } else {
                destInc = 2;
            }
            keep += destInc;
        }

        // If the text already exceeds the limit, the returned prefix of dest ends just before the
        // character that crossed it.
        if(keep > maxLen){//如果大于最大长度
            destIndex = destIndex - 1;//下标回退
            return dest.subSequence(0,destIndex);
        }

        furtherKeep = keep;
        while (furtherKeep <= maxLen && sourceIndex < source.length()) {
            if (source.charAt(sourceIndex++) < 128) {
                sourceInc = 1;
            } else {
                sourceInc = 2;
            }
            furtherKeep += sourceInc;
        }

        // For example, with 15 ASCII characters kept, typing "中" brings the total to 17, so
        // sourceIndex drops back to 0 and nothing is inserted; typing "a" reaches exactly 16 and
        // is kept.
        if (furtherKeep > maxLen){//如果大于最大长度
            sourceIndex = sourceIndex - 1;//下标回退
        }

        return source.subSequence(0, sourceIndex);
    }
}
