// Stand-in for the hololo tutorial library's Step: title, content, summary, drawable res and background colour res.
package com.hololo.tutorial.library;

public class Step {
    public String title;
    public String content;
    public String summary;
    public int drawable;
    public int backgroundColor;

    Step() {
    }

    public static class Builder {
        public final Step step = new Step();
    }
}
