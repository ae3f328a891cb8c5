/*
 * Immutable record of a user's store card: level, store and member ids, background settings,
 * renewal flag, validity time and timestamps.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * Being a data class, equality, hashCode and copy work over all thirteen fields.
 */
data class UserCardInfoBean(
    val automatic_renewal: Int,
    val created_at: String,
    val id: String,
    val level_name: String,
    val store_id: String,
    val store_member_id: String,
    val store_member_type: Int,
    val background_type: Int,
    val background_info: String,
    val updated_at: String,
    val user_id: String,
    val valid_time: Long,
    val version_timestamp: String
)
