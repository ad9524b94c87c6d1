// Stand-in for the Megvii ID card attributes: the two crops that SDKUtil.isFrontIDCard keeps.
package com.megvii.idcardquality.bean;

import android.graphics.Bitmap;

public class IDCardAttr {
    public static Bitmap nationalEmblemBitmap;
    public static Bitmap centerBitmap;
}
