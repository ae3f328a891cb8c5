/*
 * Stand-in for the JPush Android client's CustomMessage (not the library's code): a pushed custom
 * message, with its text and its extra JSON as the app reads them.
 */
package cn.jpush.android.api;

public class CustomMessage {
    /** The message text. */
    public String message;
    /** The extra fields, as a JSON string. */
    public String extra;
}
