/*
 * Pager adapter for a full-screen gallery of status files. Each page inflates ay_fullview_item and
 * loads the file into full_image with Glide. For .mp4 files it shows a play icon that opens
 * VideoPlayerActivity with the path under the PathVideo extra. The owner must set context,
 * imageList, fullViewActivity and inflater before the pager requests pages.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import download.movie.media.app.hd.video.social.browser.R;

import java.io.File;
import java.util.ArrayList;

public class ShowImagesAdapter extends PagerAdapter {
    public Context context;
    /**
     * Raw list whose elements are cast to File in instantiateItem, so an element of any other type
     * fails there with ClassCastException.
     */
    public ArrayList imageList;
    public FullViewActivity fullViewActivity;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        File file = (File) imageList.get(position);
        View view = inflater.inflate(R.layout.ay_fullview_item, container, false);
        ImageView image = view.findViewById(R.id.full_image);
        ImageView playIcon = view.findViewById(R.id.play_icon);
        Glide.with(context).load(file.getPath()).into(image);
        // Only the exact lowercase suffix counts as video: a file named clip.MP4 gets no play
        // icon.
        if (file.getName().endsWith(".mp4")) {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setOnClickListener(v -> {
                Intent intent = new Intent(fullViewActivity, VideoPlayerActivity.class);
                intent.putExtra("PathVideo", file.getPath());
                fullViewActivity.startActivity(intent);
            });
        } else {
            playIcon.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Every page is rebuilt after an item is removed.
    @Override
    public int getItemPosition(Object object) {
        // As a cost, each notifyDataSetChanged re-inflates and reloads through Glide every page
        // the pager keeps alive.
        return POSITION_NONE;
    }
}
