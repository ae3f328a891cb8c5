/*
 * Click action that posts EVENT_DIMISS_POP with true on the event bus; the SKU popup's close icon
 * uses it to ask for dismissal.
 */
package com.fenvitia.BeanLife.view.shop.goods

import android.widget.ImageView
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage

internal object DismissPopClickAction : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
    }
}
