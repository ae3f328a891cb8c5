/*
 * RecyclerView holder that caches child views by id and offers chained setters for text, images,
 * visibility, listeners and other view state. Every setter gets its view through findViewById,
 * which searches the item view once per id and reuses the result afterwards. The image setters
 * prefix relative paths with the configured image base URL and load them through Glide with
 * placeholders and rounded or circular shapes. One variant also opens an XPopup image viewer over
 * a list of URLs, which the nested ImageLoader loads.
 */
package com.fenvitia.BeanLife.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.ConfigUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for the Glide requests made by the image setters.
     */
    private final Context context;
    /**
     * Stored for an adapter to read back; nothing in this class uses it.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Maps a view id to its child view; findViewById fills it lazily.
     */
    private final SparseArray<View> views;
    private View convertView;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
        convertView = itemView;
    }

    /**
     * Returns the cached child for viewId and searches the item view only on the first call. An id
     * that is not found caches null, so later calls search again. The cast to T is unchecked, so
     * asking for the wrong type fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence charSequence) {
        TextView textView = findViewById(id);
        textView.setText(charSequence);
        return this;
    }

    public BaseViewHolder setTextSize(int id, float textSize) {
        TextView textView = findViewById(id);
        textView.setTextSize(textSize);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        TextView textView = findViewById(id);
        textView.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageUrl(int id, String url) {
        // A url that does not start with the image base is treated as a relative path and
        // prefixed, so a base of B and url x.jpg loads Bx.jpg. url must be non-null because
        // startsWith is called on it.
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        // Corners are rounded by 5 dp, and the no-image drawable shows while loading, on error and
        // for a null model.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                        .error(R.drawable.icon_no_img)
                        .placeholder(R.drawable.icon_no_img)
                        .fallback(R.drawable.icon_no_img))
                .into(imageView);
        return this;
    }
    /**
     * Loads the url at position in mDatas, which must hold Strings. Tapping the image opens a
     * full-screen viewer over the whole list, starting at position. holder is used to reach the
     * RecyclerView that contains this item.
     */
    public BaseViewHolder setImageUrlWithReview(BaseViewHolder holder,int id, final int position, List<Object> mDatas) {
        String url = (String) mDatas.get(position);
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new XPopup.Builder(imageView.getContext())
                        .asImageViewer(imageView, position, mDatas, new OnSrcViewUpdateListener() { //设置src原始View更新监听器
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView imageViewerPopupView, int currentPosition) {
                                // As the viewer pages, the source view is taken as the first child
                                // of the RecyclerView child at currentPosition. This needs each
                                // item to be a FrameLayout whose first child is the ImageView, and
                                // it uses currentPosition as an index among the attached children.
                                imageViewerPopupView.updateSrcView((ImageView) ((FrameLayout)((RecyclerView)holder.itemView.getParent()).getChildAt(currentPosition)).getChildAt(0));
                            }
                        },new ImageLoader())
                        .show();

            }
        });
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                        .error(R.drawable.icon_no_img)
                        .placeholder(R.drawable.icon_no_img)
                        .fallback(R.drawable.icon_no_img))
                .into(imageView);

        return this;
    }

/**
 * loadImage applies the same base-URL prefixing and asks Glide for the original size. getImageFile
 * downloads the given object, unprefixed, into Glide's cache and blocks until it is done; on any
 * exception it prints the stack trace and returns null.
 */
public static class ImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
//指定原图尺寸（Integer.MIN_VALUE），以加载原图
        String url1 = url.toString();
        if (!url1.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url1 = ConfigUtil.Companion.getImgUrl()+url1;
        }
        Glide.with(imageView)
                .load(url1)
                .apply(new RequestOptions().placeholder(R.drawable.icon_no_img).override(Integer.MIN_VALUE))
                .into(imageView);
    }


    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object url) {
        File file = null;
        try {
            file = Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
    /**
     * Same as setImageUrl but uses the second no-image drawable for placeholder, error and null
     * cases.
     */
    public BaseViewHolder setImageUrl2(int id, String url) {
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                        .error(R.drawable.icon_no_img2)
                        .placeholder(R.drawable.icon_no_img2)
                        .fallback(R.drawable.icon_no_img2))
                .into(imageView);
        return this;
    }
    /**
     * Rounds only the top two corners by 5 dp and sets no placeholder, error or fallback drawable.
     */
    public BaseViewHolder setImageUrl3(int id, String url) {
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 5), GlideRoundedCornersTransform.CornerType.TOP_LEFT_TOP_RIGHT)))
                .into(imageView);
        return this;
    }
    /**
     * A radius of 0 dp keeps the corners square while keeping setImageUrl's no-image drawables.
     */
    public BaseViewHolder setImageUrl4(int id, String url) {
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(context, 0), GlideRoundedCornersTransform.CornerType.ALL))
                        .error(R.drawable.icon_no_img)
                        .placeholder(R.drawable.icon_no_img)
                        .fallback(R.drawable.icon_no_img))
                .into(imageView);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int drawableId) {
        ImageView imageView = findViewById(id);
        imageView.setImageResource(drawableId);
        return this;
    }

    /**
     * Crops the image to a circle, with the no-head drawable as placeholder, error and fallback.
     */
    public BaseViewHolder setCircleImageUrl(int id, String url) {
        if (!url.startsWith(ConfigUtil.Companion.getImgUrl())){//表示不是加载的网络⚠️图片，是自己上传的图片
            url = ConfigUtil.Companion.getImgUrl()+url;
        }
        ImageView imageView = findViewById(id);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().error(R.drawable.icon_no_head).placeholder(R.drawable.icon_no_head).fallback(R.drawable.icon_no_head).circleCrop())
                .into(imageView);
        return this;
    }

    @SuppressLint("WrongConstant")
    public BaseViewHolder setVisible(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @SuppressLint("WrongConstant")
    public BaseViewHolder setINVisible(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findViewById(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = findViewById(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder clickListener(int viewId, View.OnClickListener onClickListener) {
        View view = findViewById(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }
   public BaseViewHolder setPadding(int viewId,int left, int top, int right, int bottom) {
              View view = findViewById(viewId);
              view.setPadding(left, top, right, bottom);
               return this;
    }

    public BaseViewHolder setRating(int ratingViewId, float rating) {
        RatingBar ratingBar = findViewById(ratingViewId);
        ratingBar.setRating(rating);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean b) {
        View view = findViewById(viewId);
        view.setEnabled(b);
        return this;
    }

    /**
     * The view at viewId must be a CheckBox; any other type throws ClassCastException here.
     */
    public BaseViewHolder setChecked(int viewId,boolean b) {
        CheckBox view = findViewById(viewId);
        view.setChecked(b);
        return this;
    }
}
