// Stand-in for the Megvii ID card SDK result type: only the corner point type that SDKUtil uses.
package com.megvii.idcard.sdk;

public class IDCard {

    public static class PointF {
        public float x;
        public float y;
    }
}
