/*
 * A stand-in for BGABanner (bingoogolapple), called members only: a support ViewPager with one
 * ImageView page per model, each filled through the adapter.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends ViewPager {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** One page per model; tips (captions under the pages) are not drawn. */
    @SuppressWarnings("unchecked")
    public void setData(final List models, List<String> tips) {
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBannerItemClick(BGABanner.this, v, models.get(position), position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, itemView, models.get(i), i);
            }
            views.add(itemView);
        }
        // In this stub the pages neither loop nor turn by themselves, whereas BGABanner by default
        // plays them on a timer and wraps from the last page to the first when there is more than
        // one.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
