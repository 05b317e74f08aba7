/*
 * Records a tapped row as the selected one. On click it writes the stored position into the
 * adapter's selectedIndex and calls notifyDataSetChanged, so every row rebinds, not just the
 * tapped one.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterPositionClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public AdapterPositionClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 expects a BonusActivity3.BonusAdapter3, type 1 expects a
        // BonusActivity4.BonusAdapter4, and any other value expects a
        // BonusActivity8.BonusAdapter4; passing a different adapter class throws
        // ClassCastException at click time.
        switch (type) {
            case 0:
                BonusActivity3.BonusAdapter3 adapter = (BonusActivity3.BonusAdapter3) this.adapter;
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                break;
            case 1:
                BonusActivity4.BonusAdapter4 adapter2 = (BonusActivity4.BonusAdapter4) this.adapter;
                adapter2.selectedIndex = position;
                adapter2.notifyDataSetChanged();
                break;
            default:
                BonusActivity8.BonusAdapter4 adapter3 = (BonusActivity8.BonusAdapter4) this.adapter;
                adapter3.selectedIndex = position;
                adapter3.notifyDataSetChanged();
                break;
        }
    }
}
