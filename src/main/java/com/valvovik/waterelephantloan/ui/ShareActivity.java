/*
 * Shows the user's invite code and, when the share label is tapped, opens the Umeng share board
 * for WeChat, WeChat Moments and QQ with a web link to the app's download page. Sharing needs the
 * storage write permission. When PermissionUtil grants it at once, the board opens directly;
 * otherwise permissionResultSuccess opens it later for request code 0. Global.userInfo must be set
 * before this screen starts, since initView and the share title both read it.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.utils.UmShare;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.OnPermissionResult {

    @ViewInject(R.id.tv_code)
    private TextView tvCode;
    @ViewInject(R.id.tv_share)
    private TextView tvShare;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "邀请");
        initListener();

        StringBuilder sb = new StringBuilder();
        sb.append("您的邀请码：");
        if (Global.userInfo.getInviteCode() != null) {
            sb.append(Global.userInfo.getInviteCode());
        }
        tvCode.setText(sb.toString());
        // The label is hidden when there is no invite code, so the prefix text never appears on
        // its own.
        tvCode.setVisibility(Global.userInfo.getInviteCode() != null ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                //先判断权限
                boolean permission = PermissionUtil.instance().requestPermission(this, 0
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // A false result means the permission is still pending, and sharing then waits for
                // permissionResultSuccess with the same request code 0.
                if (permission) {//直接执行分享
                    ShareWeb();
                }
                break;
        }

    }


    private void ShareWeb() {
        UMImage thumb = new UMImage(this, "https://share.example/h5/images/icon_share.png");

        // The link is built from URLConstant.getBase(), so it follows whatever server base the app
        // is configured with; the title below carries the invite code so the receiver sees it.
        UMWeb web = new UMWeb(URLConstant.getBase() + "app/loanh5/fenqi_download.html");
        web.setThumb(thumb);  //缩略图
        web.setDescription(" 水象分期 旅行、恋爱、购物、房租——提前月光不用愁，找水象分期!极速放款轻松借!");//描述
        web.setTitle("水象分期—10分钟审核，轻松秒贷！\n你的邀请码是：" + Global.userInfo.getInviteCode());//标题

        // setDisplayList limits the board to the three listed platforms, and UmShare receives the
        // share outcome.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UmShare()).open();
    }


    @Override
    public void permissionResultSuccess(int requestCode) {
        // Only request code 0, the one passed in onClick, starts the share; other codes are
        // ignored.
        if (requestCode == 0) {//权限请求成功
            ShareWeb();
        }
    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }

    class myShareBoard implements ShareBoardlistener {
        @Override

        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Shows the success toast as soon as a platform is tapped on any share board that uses
            // this listener.
            ToastUtil.show(ShareActivity.this, "分享成功");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Umeng SDK so it can complete its callback after the target
        // app returns control.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
