package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WhatsAppDowndlededFragment$1 implements SwipeRefreshLayout.OnRefreshListener {
    public final WhatsAppDowndlededFragment this$0;

    public WhatsAppDowndlededFragment$1(WhatsAppDowndlededFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onRefresh() {
        this.this$0.loadFileList();
        this.this$0.refreshLayout.setRefreshing(false);
    }
}
