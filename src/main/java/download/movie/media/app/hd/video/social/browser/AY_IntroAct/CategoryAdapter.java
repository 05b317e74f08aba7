/*
 * Creates RecyclerView row holders by inflating the servey_frav layout; the holder keeps only the
 * root view and looks up no child views.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        throw null;
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself during layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servey_frav, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    /**
     * Wraps the inflated row without caching any child views, so binding code would need its own
     * findViewById calls.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
