/*
 * Mutable holder for one page of SPU-level goods: page numbers, record range, total, page links
 * and the item list. Every field starts at zero or null, so an instance can be created empty and
 * then filled field by field.
 */
package com.fenvitia.BeanLife.data.bean

class GoodsListSpuBean {
    var current_page = 0
    var first_page_url: String? = null
    var from = 0
    var last_page = 0
    var last_page_url: String? = null
    /**
     * Typed Any? rather than String, so this link accepts any value, including null.
     */
    var next_page_url: Any? = null
    var path: String? = null
    var per_page: String? = null
    var prev_page_url: Any? = null
    var to = 0
    var total = 0
    /**
     * Stays null until it is assigned, so readers must handle a missing list.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var category_id = 0
        var comment_num = 0
        var content_desc: String? = null
        var created_at: String? = null
        var delivery_template_id = 0
        var edit_user_id = 0
        var edit_user_name: String? = null
        var id = 0
        var is_draft = 0
        var is_optimal = 0
        var keep_num = 0
        var min_plat_member_price: String? = null
        var min_price: String? = null
        var name: String? = null
        var price: String? = null
        var rebate_money: String? = null
        var sell_num = 0
        var service_tag: String? = null
        var share_num = 0
        var shelf_status = 0
        var shop_spu: String? = null
        var spu: String? = null
        var standards: String? = null
        var status = 0
        var store_id = 0
        var updated_at: String? = null
        var image_desc: String? = null
        var images: List<String>? = null

    }
}
