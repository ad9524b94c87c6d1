/*
 * Image helpers that turn NV21 camera frames and detector output into cropped Bitmaps and frame
 * geometry. cropImageFromYUV and cutImage JPEG-encode a frame and decode it, and cutImage then
 * crops with cropImage. getCornerPoints maps relative corners into a frame rectangle, and
 * getIDCardHeadInfo uses its top-left point as the origin of a fixed-proportion photo box.
 * isFrontIDCard crops two regions, scores each with getRED and compares the scores.
 * cropImageFromYUV and getIDCardHeadInfo write into the Rect the caller passes.
 */
package com.megvii.idcard.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.megvii.idcard.sdk.IDCard;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class SDKUtil {

    //匹配数字正则
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Codes not listed, such as 4 or -2, fall through the switch and return null.
     */
    public static String getErrorType(int rst) {
        String result = null;
        switch (rst) {
            case 0:
                result = "MG_RETCODE_OK";
                break;
            case 1:
                result = "MG_RETCODE_INVALID_ARGUMENT";
                break;
            case 2:
                result = "MG_RETCODE_INVALID_HANDLE";
                break;
            case 3:
                result = "MG_RETCODE_INDEX_OUT_OF_RANGE";
                break;
            case -1:
                result = "MG_RETCODE_FAILED";
                break;
            case 101:
                result = "MG_RETCODE_EXPIRE";
                break;
            case 102:
                result = "MG_RETCODE_INVALID_BUNDLEID";
                break;
            case 103:
                result = "MG_RETCODE_INVALID_LICENSE";
                break;
            case 104:
                result = "MG_RETCODE_INVALID_MODEL";
                break;
        }

        return result;
    }

    /**
     * 根据四顶点坐标获取包围四点的矩形框
     *
     * @param points 四顶点坐标, 顺序为左上,右上,右下,左下
     * @param scale  矩形框的外拓比, 如0.1表示矩形长,宽各外拓10%
     * @return 外包区域
     */
    public static Rect points2Rect(Point[] points, float scale) {
        if (points == null || points.length < 2) {
            return null;
        }

        // The box starts at the first and last points and is then grown with Rect.union over every
        // point, so it reaches their extreme x and y values.
        Rect rect = new Rect();
        rect.left = points[0].x;
        rect.top = points[0].y;
        rect.right = points[points.length - 1].x;
        rect.bottom = points[points.length - 1].y;

        for (Point p : points) {
            rect.union(p.x, p.y);
        }

        //外拓
        if (!(scale <= 0)) {
            int w = rect.width();
            int h = rect.height();

            rect.left -= w * scale;
            rect.top -= h * scale;
            rect.right += w * scale;
            rect.bottom += h * scale;
        }

        return rect;
    }

    /**
     * Accepts null and discards any IOException from close.
     */
    public static void closeStreamSilently(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Rect points2Rect(Point[] points) {
        return points2Rect(points, 0.f);
    }

    /**
     * 从YUV中截取指定区域的图像
     *
     * @param yuvData 原始图像YUV数据
     * @param w       图像宽度
     * @param h       图像高度
     * @param bounds  截取区域
     * @param maxSize 最大边长，0为不限制
     * @return 封装了bounds区域图像的Bitmap
     */
    public static Bitmap cropImageFromYUV(byte[] yuvData, int w, int h, Rect bounds, int maxSize) {
        // The bounds are clamped in place, so the caller's Rect is changed; right and bottom stop
        // at w - 1 and h - 1.
        YuvImage img = new YuvImage(yuvData, ImageFormat.NV21, w, h, null);
        bounds.left = Math.max(0, bounds.left);
        bounds.top = Math.max(0, bounds.top);
        bounds.right = Math.min(bounds.right, w - 1);
        bounds.bottom = Math.min(bounds.bottom, h - 1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Only the bounded region is encoded, at JPEG quality 100, and then decoded back into a
        // Bitmap.
        img.compressToJpeg(bounds, 100, baos);
        closeStreamSilently(baos);

        byte[] jdata = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
        // Both sides are divided by one ratio, which keeps the aspect, e.g. 800x400 with maxSize
        // 400 gives ratio 2 and 400x200.
        if (maxSize > 0 && maxSize < Math.max(bitmap.getWidth(), bitmap.getHeight())){
            float ratio = Math.max(bitmap.getHeight(),bitmap.getWidth()) / (float) maxSize;
            bitmap = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth() / ratio),
                                    (int)(bitmap.getHeight() / ratio),true);
        }
        return bitmap;
    }

    /**
     * 根据身份证人头像的相对位置从身份证图像中截取人头像的位置
     * @param idCardImage  截取的身份证图像的Bitmap
     * @param cornerPoints 身份证图像在原图像中有四个顶点坐标
     * @param headCutRect  返回从原图上裁剪人头像的位置大小
     * @return  在原图上人头像的四个顶点坐标
     */

    public static Point[] getIDCardHeadInfo(Bitmap idCardImage,Point[] cornerPoints,Rect headCutRect){
        // Each fraction is taken of the card Bitmap size and added to cornerPoints[0], the card's
        // top-left; an 800x500 card at (100, 50) gives left 598, top 133, right 850, bottom 420.
        float proportionX = 0.6225f; //人脸位置（即左上角）与身份证整体图像位置（即左上角）的比
        float proportionY = 0.16633664f;
        float width = 0.9375f;  //人脸右边界在身份证图像宽度上的比
        float height = 0.740594f; //人脸下边界在身份证图像高度上的比

        //图上人头像的位置
        int left = (int)(cornerPoints[0].x + idCardImage.getWidth() * proportionX);
        int top = (int)(cornerPoints[0].y + idCardImage.getHeight() * proportionY);
        int right = (int)(cornerPoints[0].x + idCardImage.getWidth() * width);
        int bottom = (int)(cornerPoints[0].y + idCardImage.getHeight() * height);

        // The box goes into the caller's headCutRect, and the returned points run clockwise from
        // top-left.
        headCutRect.left = left;
        headCutRect.top = top;
        headCutRect.right = right;
        headCutRect.bottom = bottom;

        //返回人头像位置的四个顶点坐标
        Point[] headCornerPoint = new Point[4];
        headCornerPoint[0] = new Point(left,top);
        headCornerPoint[1] = new Point(right,top);
        headCornerPoint[2] = new Point(right,bottom);
        headCornerPoint[3] = new Point(left,bottom);

        return headCornerPoint;
    }

    /**
     * 在原图上身份证的四个顶点坐标
     * @param points4 原图上身份证四个顶点的相对坐标
     * @param rect    剪切后返回身份证图像在原图像上的位置
     * @return   在原图上包围身份证的矩形的四个顶点坐标
     */
    public static Point[] getCornerPoints(IDCard.PointF[] points4, Rect rect){
        // Each relative coordinate is scaled by the rect size and offset by its origin, e.g. (0.5,
        // 0.2) in a 400x250 rect at (100, 200) becomes (300, 250); min and max start from the
        // first point, so points4 must not be empty.
        float minX = points4[0].x * rect.width() + rect.left;
        float maxX = points4[0].x * rect.width() + rect.left;
        float minY = points4[0].y * rect.height() + rect.top;
        float maxY = points4[0].y * rect.height() + rect.top;
        for (int i = 0; i < points4.length; i++) {
            float startx = points4[i].x * rect.width() + rect.left;
            float starty = points4[i].y * rect.height() + rect.top;
            if (minX > startx)
                minX = startx;
            if (maxX < startx)
                maxX = startx;
            if (minY > starty)
                minY = starty;
            if (maxY < starty)
                maxY = starty;

        }
        // The result is the axis-aligned box around the mapped points, truncated to int and
        // clockwise from top-left, so any tilt of the card is dropped.
        Point[] cornerPoints = new Point[4];

        cornerPoints[0] = new Point((int) minX,(int) minY);
        cornerPoints[1] = new Point((int) maxX, (int) minY);
        cornerPoints[2] = new Point((int) maxX, (int) maxY);
        cornerPoints[3] = new Point((int) minX, (int) maxY);

        return cornerPoints;
    }

    /**
     * 利用算法判断正反身份证
     * @param bitmap  身份证图像
     * @param cornerPoints  身份证图像在原图像中的四个顶点坐标位置
     */
    public static boolean isFrontIDCard(Bitmap bitmap,Point[] cornerPoints){

        int NE_left = (int)(bitmap.getWidth() * 0.0600f);
        int NE_top = (int)(bitmap.getHeight() * 0.08594f);
        int NE_right = (int)(bitmap.getWidth() * 0.255f);
        int NE_bottom = (int)(bitmap.getHeight() * 0.41406f);
        Rect NE_Rect = new Rect(NE_left,NE_top,NE_right,NE_bottom);

        Bitmap NE_bitmap = cropImage(NE_Rect, bitmap);
        // Both crops go into static IDCardAttr fields, so each call replaces the previous ones.
        IDCardAttr.nationalEmblemBitmap = NE_bitmap;
        int NE_mean = getRED(NE_bitmap);
        Log.w("ceshi","NE_mean==="+NE_mean);

        int c_left = (int)(bitmap.getWidth() * 0.3500f);
        int c_top = (int)(bitmap.getHeight() * 0.3500f);
        int c_right = (int)(bitmap.getWidth() * 0.6500f);
        int c_bottom = (int)(bitmap.getHeight() * 0.6500f);
        Rect c_Rect = new Rect(c_left,c_top,c_right,c_bottom);

        Bitmap center_bitmap = cropImage(c_Rect,bitmap);
        IDCardAttr.centerBitmap = center_bitmap;
        // The center score plus 5, times 1.5, is the threshold: center 10 gives 22, so an NE score
        // of 30 returns false.
        int c_mean = (int)((getRED(center_bitmap) + 5) * 1.5f);
        Log.w("ceshi","c_mean==="+c_mean);

        return (NE_mean < c_mean ? true : false);
    }

    /**
     * Redness per pixel is red minus the integer mean of green and blue, e.g. (200, 100, 50) gives
     * 125 and gray gives 0, so the mean lies between -255 and 255.
     */
    public static int getRED(Bitmap bitmap) {

        long red_sum = 0;
        long gmtRed = 0;
        int red_mean = 0;
        int gmtRed_len = 0;
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        int[] pixels = new int[bitmap_w * bitmap_h];
        bitmap.getPixels(pixels, 0, bitmap_w, 0, 0, bitmap_w, bitmap_h);
        for (int i = 0; i < pixels.length; i++) {

            int r = pixels[i] >> 16 & 0xFF;
            int g = pixels[i] >> 8 & 0xFF;
            int b = pixels[i] & 0xFF;
            gmtRed = r - (g + b) / 2;
            red_sum += gmtRed;
            gmtRed_len++;
        }

        red_mean = (int) (red_sum / gmtRed_len);

        return red_mean;
    }

    /**
     * 从全景图中裁剪出指定区域的图像
     *
     * @param rect       裁剪框
     * @param buffer     全景图
     * @param previewW   全景图宽度
     * @param previewH   全景图高度
     * @return 裁剪区域图像
     */
    public static Bitmap cutImage(Rect rect, byte[] buffer, int previewW, int previewH) {
        // The whole frame is decoded first, so rect is in frame coordinates.
        YuvImage img = new YuvImage(buffer, ImageFormat.NV21,
                previewW, previewH, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        img.compressToJpeg(new Rect(0, 0, previewW,
                previewH), 100, os);
        byte[] jData = os.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jData, 0, jData.length);

        return cropImage(rect, bitmap);
    }

    /**
     * 获取区域图像的亮度平均值
     *
     * @param bitmap 图像
     * @return 亮度平均值，bitmap为null时返回0
     */
    public static float getBrightness(Bitmap bitmap) {
        // Channel sums are weighted by the Rec. 601 luma factors and divided by the pixel count,
        // giving 0 to 255; uniform (100, 100, 100) yields 100.
        float brightness = 0.f;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            long redBucket = 0;
            long greenBucket = 0;
            long blueBucket = 0;
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pixel : pixels) {
                redBucket += (pixel >> 16) & 0xFF;
                greenBucket += (pixel >> 8) & 0xFF;
                blueBucket += pixel & 0xFF;
            }
            brightness = (float) ((redBucket * 0.299 + greenBucket * 0.587 + blueBucket * 0.114) / pixels.length);
        }

        return brightness;
    }

    /**
     * 从原图像中裁剪出指定区域的图像
     *
     * @param rect   截取区域
     * @param bitmap 原图
     * @return 裁剪区域图像
     */
    public static Bitmap cropImage(Rect rect, Bitmap bitmap) {
        float c_width = 1 * rect.width();
        if (c_width > bitmap.getWidth()) {
            c_width = bitmap.getWidth();
        }

        float c_height = 1 * rect.height();
        if (c_height > bitmap.getHeight()) {
            c_height = bitmap.getHeight();
        }

        // The window keeps the rect's center, and clamping left or top to 0 shifts it rather than
        // shrinking it: in a 100x100 bitmap, (-20, 10, 40, 50) becomes x 0 to 60.
        float f_left = rect.centerX() - c_width / 2;
        if (f_left < 0) {
            f_left = 0;
        }

        float f_top = rect.centerY() - c_height / 2;
        if (f_top < 0) {
            f_top = 0;
        }

        // Overhang on the right or bottom is trimmed instead: (80, 10, 120, 50) keeps x 80 to 100.
        if (f_left + c_width > bitmap.getWidth()) {
            c_width = bitmap.getWidth() - f_left;
        }

        if (f_top + c_height > bitmap.getHeight()) {
            c_height = bitmap.getHeight() - f_top;
        }

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, (int)f_left,
                (int)f_top, (int)c_width, (int)c_height);

        return cropBitmap;
    }
}
