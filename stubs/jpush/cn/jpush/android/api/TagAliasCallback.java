/*
 * Stand-in for the JPush Android client's TagAliasCallback (not the library's code): told the
 * outcome of JPushInterface.setAlias (code 0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
