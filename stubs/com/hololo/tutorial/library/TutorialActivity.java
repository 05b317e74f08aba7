// Stand-in for the hololo tutorial library's TutorialActivity: shows the added steps one page at a time with prev/next/finish.
package com.hololo.tutorial.library;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    private final List<Step> steps = new ArrayList<>();
    private int current;
    private LinearLayout page;
    private ImageView image;
    private TextView title;
    private TextView content;
    private TextView summary;
    private TextView indicator;
    private Button prev;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(22);
        content = new TextView(this);
        summary = new TextView(this);
        for (View view : new View[]{image, title, content, summary}) {
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
            page.addView(view);
        }
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        prev = new Button(this);
        prev.setText("Prev");
        prev.setOnClickListener(v -> show(current - 1));
        indicator = new TextView(this);
        indicator.setGravity(Gravity.CENTER);
        next = new Button(this);
        next.setOnClickListener(v -> {
            if (current < steps.size() - 1) {
                show(current + 1);
            } else {
                finishTutorial();
            }
        });
        bar.addView(prev);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        show(0);
    }

    public void addFragment(Step step) {
        steps.add(step);
        show(steps.size() == 1 ? 0 : current);
    }

    public void finishTutorial() {
        finish();
    }

    private void show(int index) {
        current = index;
        prev.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setText(index < steps.size() - 1 ? "Next" : "Finish");
        indicator.setText(steps.isEmpty() ? "" : (index + 1) + " / " + steps.size());
        if (index >= steps.size()) {
            return;
        }
        Step step = steps.get(index);
        title.setText(step.title);
        content.setText(step.content);
        summary.setText(step.summary);
        if (step.drawable != 0) {
            image.setImageResource(step.drawable);
        }
        if (step.backgroundColor != 0) {
            page.setBackgroundColor(ContextCompat.getColor(this, step.backgroundColor));
        }
        if (step instanceof PermissionStep && ((PermissionStep) step).permissions != null) {
            ActivityCompat.requestPermissions(this, ((PermissionStep) step).permissions, 1);
        }
    }
}
