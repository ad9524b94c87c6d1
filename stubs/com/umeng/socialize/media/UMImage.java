// Stand-in for the Umeng share image (a thumbnail by URL); nothing is shared, so it holds nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
