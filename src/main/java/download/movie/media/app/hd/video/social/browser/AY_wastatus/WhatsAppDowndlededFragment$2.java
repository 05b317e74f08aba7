package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class WhatsAppDowndlededFragment$2 implements AdHandler.AdCallback {
    public final int position;
    public final WhatsAppDowndlededFragment this$0;

    public WhatsAppDowndlededFragment$2(WhatsAppDowndlededFragment this$0, int i) {
        this.this$0 = this$0;
        this.position = i;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(this.this$0.activity, FullViewActivity.class);
        intent.putExtra("ImageDataFile", this.this$0.fileList);
        intent.putExtra("Position", this.position);
        this.this$0.activity.startActivity(intent);
    }
}
