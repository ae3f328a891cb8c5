/*
 * Holds one page of message entries plus the current and last page numbers.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * @ClassName: com.fenvitia.BeanLife.data.bean.MsgListBean
 */
class MsgListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
){
    /**
     * One message entry: status is an Int and every other field is a String.
     */
    class DataBean (
        val id: String,
        val title: String,
        val content: String,
        val url: String,
        val created_at: String,
        val status: Int,
        val cover: String
    )
}
