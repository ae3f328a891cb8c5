/*
 * Builds an image grid from a JSON string. The constructor runs initView, which parses the string
 * with Gson into a MagicCubeBean, inflates a container layout, and picks one builder method by
 * comparing magicType with MagicType ordinals. Each builder puts its cells into ll_container. It
 * sets the row height to scale times the screen width, applies distance as margins between cells,
 * and passes each item's imageUrl to GlideImageLoader. Because initView runs from init, the
 * finished layout is already added to this FrameLayout when construction returns.
 */
package com.fenvitia.BeanLife.base.view.store

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.MagicCubeBean
import com.fenvitia.BeanLife.data.bean.store.MagicCubeItemBean
import com.fenvitia.BeanLife.data.bean.store.MagicType

/**
 * magicCubeParams is parsed only once, in initView during construction, and nothing here reads it
 * again, so showing new data means building a new layout.
 */
class MagicCubeLayout(private val magicCubeParams: String, context: Context) : FrameLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        // Malformed JSON makes Gson throw here, so construction fails. magicType is an Int
        // compared against enum ordinals, so the numbers in the JSON depend on the order of
        // MagicType's constants.
        val magicCubeBean = Gson().fromJson<MagicCubeBean>(magicCubeParams, MagicCubeBean::class.java)

        // Inflated with a null root, so the returned view has no layout params until the addView
        // call at the end supplies them.
        val contentView = View.inflate(context, R.layout.magic_cube_layout, null)
        val container = contentView.findViewById<LinearLayout>(R.id.ll_container)

        //1拖2 1拖3 1拖4
        if (magicCubeBean.magicType == MagicType.ONE_TO_TWO.ordinal ||
                magicCubeBean.magicType == MagicType.ONE_TO_THREE.ordinal ||
                magicCubeBean.magicType == MagicType.ONE_TO_FOUR.ordinal
        ) {
            // All three one-row types share loadMagicTwo, which makes one cell per item instead of
            // using a fixed template, so the item count decides the cell count.
            loadMagicTwo(magicCubeBean, container)
        } else if (magicCubeBean.magicType == MagicType.TWO_TO_TWO.ordinal) {
            loadMagicTwoTwo(magicCubeBean, container)
        } else if (magicCubeBean.magicType == MagicType.ONE_TWO.ordinal) {
            loadMagicOneTwo(magicCubeBean, container)
        } else if (magicCubeBean.magicType == MagicType.TWO_ONE.ordinal) {
            loadMagicTwoOne(magicCubeBean, container)
        } else if (magicCubeBean.magicType == MagicType.ONE_THREE.ordinal) {
            loadMagicOneThree(magicCubeBean, container)
        }


        // Runs after the chosen builder has filled ll_container. A magicType that matches no
        // branch still adds the layout, but with an empty container.
        addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Fills the four fixed cells of item_one_three_image_magic_cube: item 0 goes to image1 and so
     * on up to item 3 to image4. Extra items are skipped, and cells without an item stay unloaded.
     * An empty magicCubes list adds nothing at all.
     */
    private fun loadMagicOneThree(magicCubeBean: MagicCubeBean, container: LinearLayout) {
        if (magicCubeBean.magicCubes.isNotEmpty()) {
            val subView = View.inflate(context, R.layout.item_one_three_image_magic_cube, null)
            container.addView(subView)

            val llItem = subView.findViewById<LinearLayout>(R.id.ll_item)
            val llItemLp = llItem.layoutParams as LinearLayout.LayoutParams
            // Row height is scale times ScreenUtils.getScreenWidth(), so scale is a height-to-width ratio; for example
            // 0.5 with ScreenUtils.getScreenWidth() = 1080 gives 540.
            llItemLp.height = (magicCubeBean.scale * ScreenUtils.getScreenWidth()).toInt()

            val image1 = subView.findViewById<ImageView>(R.id.single_image1)
            val image2 = subView.findViewById<ImageView>(R.id.single_image2)
            val image3 = subView.findViewById<ImageView>(R.id.single_image3)
            val image4 = subView.findViewById<ImageView>(R.id.single_image4)

            val lp1 = image1.layoutParams as LinearLayout.LayoutParams
            // distance goes straight into pixel margins with no dp conversion. Here image1 and
            // image3 get it on the right, and image2 gets it below.
            lp1.rightMargin = magicCubeBean.distance.toInt()

            val lp2 = image2.layoutParams as LinearLayout.LayoutParams
            lp2.bottomMargin = magicCubeBean.distance.toInt()

            val lp3 = image3.layoutParams as LinearLayout.LayoutParams
            lp3.rightMargin = magicCubeBean.distance.toInt()



            magicCubeBean.magicCubes.forEachIndexed { index, item ->
                if (index == 0) {
                    // Any item that reaches a cell must have a non-null imageUrl, because !!
                    // throws otherwise.
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image1)
                }

                if (index == 1) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image2)
                }

                if (index == 2) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image3)
                }

                if (index == 3) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image4)
                }
            }
        }
    }

    /**
     * Same steps as loadMagicOneThree but with three cells. image1 gets distance below it and
     * image3 gets it on its left, and items from index 3 on are not shown.
     */
    private fun loadMagicTwoOne(magicCubeBean: MagicCubeBean, container: LinearLayout) {
        if (magicCubeBean.magicCubes.isNotEmpty()) {
            val subView = View.inflate(context, R.layout.item_two_one_image_magic_cube, null)
            container.addView(subView)

            val llItem = subView.findViewById<LinearLayout>(R.id.ll_item)
            val llItemLp = llItem.layoutParams as LinearLayout.LayoutParams
            llItemLp.height = (magicCubeBean.scale * ScreenUtils.getScreenWidth()).toInt()

            val image1 = subView.findViewById<ImageView>(R.id.single_image1)
            val image2 = subView.findViewById<ImageView>(R.id.single_image2)
            val image3 = subView.findViewById<ImageView>(R.id.single_image3)
            val image4 = subView.findViewById<ImageView>(R.id.single_image4)

            val lp1 = image1.layoutParams as LinearLayout.LayoutParams
            lp1.bottomMargin = magicCubeBean.distance.toInt()

            val lp2 = image3.layoutParams as LinearLayout.LayoutParams
            lp2.leftMargin = magicCubeBean.distance.toInt()


            magicCubeBean.magicCubes.forEachIndexed { index, item ->
                if (index == 0) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image1)
                }

                if (index == 1) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image2)
                }

                if (index == 2) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image3)
                }

            }
        }

    }

    /**
     * Three-cell variant: image1 gets distance on its right and image3 gets it above. The row
     * height is again scale times screen width, and only indexes 0 to 2 are loaded.
     */
    private fun loadMagicOneTwo(magicCubeBean: MagicCubeBean, container: LinearLayout) {
        if (magicCubeBean.magicCubes.isNotEmpty()) {
            val subView = View.inflate(context, R.layout.item_one_two_image_magic_cube, null)
            container.addView(subView)

            val llItem = subView.findViewById<LinearLayout>(R.id.ll_item)
            val llItemLp = llItem.layoutParams as LinearLayout.LayoutParams
            llItemLp.height = (magicCubeBean.scale * ScreenUtils.getScreenWidth()).toInt()

            val image1 = subView.findViewById<ImageView>(R.id.single_image1)
            val image2 = subView.findViewById<ImageView>(R.id.single_image2)
            val image3 = subView.findViewById<ImageView>(R.id.single_image3)

            val lp1 = image1.layoutParams as LinearLayout.LayoutParams
            lp1.rightMargin = magicCubeBean.distance.toInt()

            val lp2 = image3.layoutParams as LinearLayout.LayoutParams
            lp2.topMargin = magicCubeBean.distance.toInt()


            magicCubeBean.magicCubes.forEachIndexed { index, item ->
                if (index == 0) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image1)
                }

                if (index == 1) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image2)
                }

                if (index == 2) {
                    GlideImageLoader.loadImage(context, item.imageUrl!!, image3)
                }

            }
        }


    }

    /**
     * Four cells in item_four_image_magic_cube: ll_sub_2 is pushed down by distance, and image1
     * and image3 get distance on their right. Items map to image1 through image4 by index.
     */
    private fun loadMagicTwoTwo(magicCubeBean: MagicCubeBean, container: LinearLayout) {
        if (magicCubeBean.magicCubes.isNotEmpty()) {
            val subView = View.inflate(context, R.layout.item_four_image_magic_cube, null)
            container.addView(subView)

            val llItem = subView.findViewById<LinearLayout>(R.id.ll_item)
            val llItemLp = llItem.layoutParams as LinearLayout.LayoutParams
            llItemLp.height = (magicCubeBean.scale * ScreenUtils.getScreenWidth()).toInt()

            val llSub2 = subView.findViewById<LinearLayout>(R.id.ll_sub_2)
            val image1 = subView.findViewById<ImageView>(R.id.single_image1)
            val image2 = subView.findViewById<ImageView>(R.id.single_image2)
            val image3 = subView.findViewById<ImageView>(R.id.single_image3)
            val image4 = subView.findViewById<ImageView>(R.id.single_image4)

            // With ScreenUtils.getScreenWidth() = 1080 and distance = 20, this gives 530.
            val lpImageWidth = (ScreenUtils.getScreenWidth() - magicCubeBean.distance) / 2
            val lpImageParams = ScreenUtils.getScreenWidth() * magicCubeBean.scale - magicCubeBean.distance / 2

            val lp2 = llSub2.layoutParams as LinearLayout.LayoutParams
            lp2.topMargin = magicCubeBean.distance.toInt()

            val lp3 = image1.layoutParams as LinearLayout.LayoutParams
            lp3.rightMargin = magicCubeBean.distance.toInt()

            val lp4 = image3.layoutParams as LinearLayout.LayoutParams
            lp4.rightMargin = magicCubeBean.distance.toInt()




            magicCubeBean.magicCubes.forEachIndexed { index, item ->
                if (index == 0) {

                    GlideImageLoader.loadImage(context, item.imageUrl!!, image1)
                }

                if (index == 1) {

                    GlideImageLoader.loadImage(context, item.imageUrl!!, image2)
                }

                if (index == 2) {

                    GlideImageLoader.loadImage(context, item.imageUrl!!, image3)
                }

                if (index == 3) {

                    GlideImageLoader.loadImage(context, item.imageUrl!!, image4)
                }

            }
        }
    }

    /**
     * Each image gets a width proportional to its weight; for example, weights 1 and 2 with ScreenUtils.getScreenWidth()
     * = 1080 give 360 and 720 before margins.
     */
    private fun loadMagicTwo(magicCubeBean: MagicCubeBean, container: LinearLayout) {
        // An empty list adds no cells.
        if (magicCubeBean.magicCubes.isNotEmpty()) {
            // weightSum totals every item's weight first, so each width below is that item's share
            // of the full screen width.
            var weightSum = 0f
            magicCubeBean.magicCubes.forEach {
                weightSum += it.weight
            }

            magicCubeBean.magicCubes.forEachIndexed { index, item ->
                if (item != null) {

                    val subView = View.inflate(context, R.layout.item_image_magic_cube, null) as ImageView
                    // Added before reading layoutParams because the view was inflated with a null
                    // root. addView gives it the container's default LinearLayout.LayoutParams,
                    // which the cast below needs.
                    container.addView(subView)
                    val lp = subView.layoutParams as LinearLayout.LayoutParams
                    lp.weight = item.weight

                    // If all weights are 0, 0 divided by 0f gives NaN, and toInt turns that into a
                    // width of 0.
                    lp.width = ((ScreenUtils.getScreenWidth() * item.weight) / weightSum).toInt()
                    // Every cell gets the same height, scale times screen width, so all cells in
                    // the row are equally tall.
                    lp.height = (magicCubeBean.scale * ScreenUtils.getScreenWidth()).toInt()

                    // Only the last cell has no right margin, so n items leave n-1 gaps. For
                    // example, three items with distance 10 use 20 pixels of margin.
                    if (index != magicCubeBean.magicCubes.size - 1) {
                        lp.rightMargin = magicCubeBean.distance.toInt()
                    }

                    GlideImageLoader.loadImage(context, item.imageUrl!!, subView)
                }
            }

        }

    }
}
