/*
 * Presents a vertical list of eight countries with flag icons as a single-choice picker, plus a
 * next button that opens TwoActivity. The inner LanguageAdapter holds the list and the selected
 * index. Each row's holder updates that index on tap and asks the adapter to rebind the old row
 * and the new one. Binding then draws each row's radio icon from the index. Back uses a two-press
 * exit, guarded by a flag that a delayed handler clears.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY_IntroAct.MyItem;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.List;

public class OneActivity extends AppCompatActivity {
    /**
     * This is true only during the two-second window after a first Back press. onBackPressed and
     * the Runnable it posts read and write it on the main thread.
     */
    public boolean exitPending = false;
    public RecyclerView languageList;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);

        View btnxt = findViewById(R.id.btnxt);

        btnxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneActivity.this, TwoActivity.class);
                startActivity(intent);

            }
        });

        languageList = findViewById(R.id.rvMyList);

        languageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // This is a raw list of MyItem entries. onBindViewHolder casts each element to MyItem, so
        // only MyItem objects may be added.
        ArrayList arr = new ArrayList();
        arr.add(new MyItem(R.drawable.united_kingdom, "United Kingdom"));
        arr.add(new MyItem(R.drawable.austria, "Austria"));
        arr.add(new MyItem(R.drawable.germany, "Germany"));
        arr.add(new MyItem(R.drawable.francee, "France"));
        arr.add(new MyItem(R.drawable.inidja, "India"));
        arr.add(new MyItem(R.drawable.united_states, "United States"));
        arr.add(new MyItem(R.drawable.inita, "Italy"));
        arr.add(new MyItem(R.drawable.switzerland, "Switzerland"));


        // The adapter's fields are set directly and must all be in place before setAdapter,
        // because getItemCount and binding read items and context once the list lays out.
        // selectedPosition 0 marks United Kingdom as chosen at the start.
        LanguageAdapter languageAdapter = new LanguageAdapter();
        languageAdapter.selectedPosition = 0;
        languageAdapter.context = this;
        languageAdapter.items = arr;
        languageList.setAdapter(languageAdapter);

    }

    // a second back press within two seconds closes the app
    @Override
    public final void onBackPressed() {
        if (exitPending) {
            finishAffinity();
        } else {
            // The flag is set before the toast and the timer, so a second press within 2000 ms
            // reaches finishAffinity. That call finishes this activity along with those below it
            // in the task that share its affinity.
            exitPending = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { exitPending = false; }
            }, 2000);
        }}

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
        public Context context;
        public int selectedPosition;
        public List items;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ImageView checkView;
            public final ImageView flagView;
            public final TextView nameView;

            public MyViewHolder(View view) {
                super(view);
                this.flagView = view.findViewById(R.id.Image_Pic);
                this.checkView = view.findViewById(R.id.Image_Tick);
                this.nameView = view.findViewById(R.id.tv_Bottom);
                view.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v) {
                // Both the old and the new positions are notified, so the old row rebinds to
                // radio_deselected and the new one to radio_selected. For example, tapping row 3
                // while row 0 is selected rebinds rows 0 and 3. Tapping the row that is already
                // selected notifies that row twice, with no visible change.
                int previous = LanguageAdapter.this.selectedPosition;
                int currentPostion = getAdapterPosition();
                LanguageAdapter.this.selectedPosition = currentPostion;
                LanguageAdapter recyclerAdapter = LanguageAdapter.this;
                recyclerAdapter.notifyItemChanged(previous);
                recyclerAdapter.notifyItemChanged(recyclerAdapter.selectedPosition);
            }
        }

        @Override
        public final MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_languages, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            MyItem item = (MyItem) this.items.get(position);
            myViewHolder.flagView.setImageResource(item.iconRes);
            TextView textView = myViewHolder.nameView;
            textView.setText(item.title);
            ImageView imageView = myViewHolder.checkView;
            textView.setTextColor(Color.BLACK);
            // The check icon is set on every bind, in both branches, because a recycled holder may
            // still carry the previous row's icon.
            if (position == this.selectedPosition) {
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.radio_selected));
            } else {
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.radio_deselected));
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }
    }
}
