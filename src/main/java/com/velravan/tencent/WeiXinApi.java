/*
 * Wraps the WeChat Open SDK behind static state. init creates and registers the shared IWXAPI from
 * the wx_app_id string resource. shareWebUrl then sends a web page message either to a chat
 * session or to the moments timeline. For session shares, bmpToByteArray turns the thumbnail into
 * a square JPEG byte array of THUMB_SIZE pixels. init must run before shareWebUrl, which uses
 * mWxapi without a null check.
 */
package com.velravan.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeiXinApi {
    private static final String TAG = WeiXinApi.class.getSimpleName();

    /**
     * Edge length in pixels of the square thumbnail that bmpToByteArray produces.
     */
    public static final int THUMB_SIZE = 150;

    public static final String RESULT = "result";

    private static IWXAPI mWxapi = null;

    private static Context mContext = null;

    /**
     * WeiXinApi初始化 *
     * @return true 初始化并注册成功 *
     * false 初始化或注册失败
     */
    public static boolean init(Context ctx){
        mContext = ctx;
        final String appId = mContext.getString(R.string.wx_app_id);
        mWxapi = WXAPIFactory.createWXAPI(mContext, appId, false);
        // The registerApp result is returned as is, so false means registration failed even though
        // mWxapi is already set.
        return mWxapi.registerApp(appId);
    }

    public static IWXAPI get(){
        return mWxapi;
    }

    /**
     * 微信是否可用
     */
    public static boolean isEnable(){
        if (mWxapi == null){
            return false;
        }
        return mWxapi.isWXAppInstalled();
    }

    /**
     * 分享URL
     * @param isSession 是否分享到微信好友，true:好友 false:朋友圈
     * @param url 分享内容链接
     * @param title 文字标题
     * @param description 文字描述
     * @param thumbImage 缩略图
     * @return true 分享成功 ，false，分享失败
     */
    public static boolean shareWebUrl(boolean isSession, String url, String title, String description, Bitmap thumbImage){

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // A thumbnail is attached only for session shares, and in that case the given bitmap is
        // recycled, so callers must not use it afterwards.
        if(isSession && thumbImage != null){
            msg.thumbData = bmpToByteArray(thumbImage, true);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction ID, so two requests made in
        // the same millisecond share one ID.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // True means the request was passed to WeChat, not that the user completed the share.
        return mWxapi.sendReq(req);
    }

    public static byte[] bmpToByteArray(final Bitmap inputBmp, boolean needRecycle) {

        int cropWidth;
        int cropHeight;
        // Crops to a square of the shorter side taken from the top-left corner, e.g. 300x200 gives
        // 200x200, and scales that square to THUMB_SIZE.
        if (inputBmp.getHeight() > inputBmp.getWidth()) {
            cropWidth = inputBmp.getWidth();
            cropHeight = inputBmp.getWidth();
        } else {
            cropWidth = inputBmp.getHeight();
            cropHeight = inputBmp.getHeight();
        }

        // RGB_565 carries no alpha channel, so any transparency in the input is not kept in the
        // thumbnail.
        Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);

        while (true) {
            canvas.drawBitmap(inputBmp, new Rect(0, 0, cropWidth, cropHeight), new Rect(0, 0, THUMB_SIZE, THUMB_SIZE), null);
            // With needRecycle true the caller's bitmap is freed here, after its pixels have been
            // drawn into thumb.
            if (needRecycle)
                inputBmp.recycle();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality; thumb is recycled right after, leaving the
            // byte array as the only output.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
            thumb.recycle();
            byte[] bytes = output.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect, so this returns the JPEG bytes.
                output.close();
                return bytes;
            } catch (Exception e) {
            }
            cropWidth = inputBmp.getHeight();
            cropHeight = inputBmp.getHeight();
        }
    }
}
