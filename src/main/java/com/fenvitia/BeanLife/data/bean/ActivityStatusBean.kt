/*
 * Mutable holder for an activity status: a Boolean flag plus an optional nested InfoBean with the
 * activity's details. All fields have defaults, so either class can be built empty and filled in
 * afterwards. info stays null until something assigns it.
 */
package com.fenvitia.BeanLife.data.bean

class ActivityStatusBean {

    var activity_code: Boolean = false
    var info: InfoBean? = null

    class InfoBean {

        var id: Int = 0
        var title: String? = null
        var cover_file: String? = null
        var success_file: String? = null
        var failed_file: String? = null
        var valid_at: Int = 0
        var created_at: String? = null
        var updated_at: String? = null
        var user_activity_id: Int = 0
        var type: Int = 0
        var status: Int = 0
        var is_valid: Int = 0
        var redirect_url: String? = null
        var province_id: Int = 0
        var city_id: Int = 0
        var is_test: Int = 0
    }
}
