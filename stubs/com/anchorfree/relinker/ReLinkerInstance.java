// Stand-in for the Anchorfree fork of ReLinker: loads a native library through System.loadLibrary.
package com.anchorfree.relinker;

import android.content.Context;
import android.util.Log;

public class ReLinkerInstance {
    public void loadLibrary(Context context, String library) {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) {
            // the callers mark the library loaded and go on; a missing native call fails where it is made
            Log.w("ReLinker", "Cannot load native library " + library, e);
        }
    }
}
