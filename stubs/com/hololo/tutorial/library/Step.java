// Stand-in for the hololo tutorial library's Step (R8 names: q title, r content, s summary, t drawable res, u background colour res).
package com.hololo.tutorial.library;

public class Step {
    public String q;
    public String r;
    public String s;
    public int t;
    public int u;

    Step() {
    }

    public static class Builder {
        public final Step a = new Step();
    }
}
