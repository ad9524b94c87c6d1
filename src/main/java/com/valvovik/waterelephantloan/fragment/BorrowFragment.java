/*
 * Shows a borrowing home screen: a draggable circular amount dial, a banner carousel with
 * scrolling notice text and an urgent popup, and one main button whose label and action follow the
 * current order status. onCreateView registers with EventBus and builds the views, and initView
 * also starts the one-time banner request. A swipe refresh or a "borrow" event calls
 * initSingleState, which posts to the index endpoint, stores the result in workOrderBean and in
 * Global.statusId and Global.orderId, then calls checkById to show any pending dialog and restyle
 * the layout. A button click goes through clickCheckById, which reads the same Global.statusId and
 * workOrderBean, so its action matches the last successful fetch.
 */
package com.valvovik.waterelephantloan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.bean.BannerBean;
import com.valvovik.waterelephantloan.bean.BannerBean.ResultBean;
import com.valvovik.waterelephantloan.bean.BannerBean.ResultBean.ResultBannarListBean;
import com.valvovik.waterelephantloan.bean.WorkOrderBean;
import com.valvovik.waterelephantloan.bean.signinfo.SignInfoEntity;
import com.valvovik.waterelephantloan.ui.AuthNewActivity;
import com.valvovik.waterelephantloan.ui.BindBankCardActivity;
import com.valvovik.waterelephantloan.ui.GetMoneyByNowActivity;
import com.valvovik.waterelephantloan.ui.LoginActivity;
import com.valvovik.waterelephantloan.ui.MessageCenterActivity;
import com.valvovik.waterelephantloan.ui.MyWebViewActivity;
import com.valvovik.waterelephantloan.ui.RepayErrorDetailsActivity;
import com.valvovik.waterelephantloan.utils.FragmentTabUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.widget.CircleProgressBarView;
import com.valvovik.waterelephantloan.widget.CircleProgressBarView.MoveListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * View fields are assigned once in initView and reused by every later update; workOrderBean stays
 * null until the first successful index fetch.
 */
public class BorrowFragment extends Fragment implements OnClickListener{
    private CircleProgressBarView cpbProgress;
    private TextView txtDay,txtMoney,txtSuccessMsg,txtMsg,txtAuditError;
    private Button btnBorrow;
    private LinearLayout linAuditSuccess,linAuditError;
    private BGABanner bga_photo;
    /**
     * Latest order summary, written only in initSingleState's success callback and read by
     * checkById, the repay dialogs and clickCheckById.
     */
    private WorkOrderBean.ResultBean workOrderBean;
    private TextView borrowStyle;
    private SwipeRefreshLayout refresh;
    private NestedScrollView sv_scrollview;

    public static BorrowFragment newInstance() {
        BorrowFragment fragment = new BorrowFragment();
        return fragment;
    }

    /**
     * Both subscriber methods take a String, so EventBus delivers every posted String event to
     * each of them and each filters on its own value; MAIN keeps the view updates on the UI
     * thread. The fetch is skipped while no user is logged in, because it needs Global.userInfo's
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String event){
        if(event.equals("borrow")){
            if (Global.userInfo != null) {
                initSingleState();
            } 
        }
    }

    /**
     * Resets the layout without a network call when a "default" event arrives, for example after
     * the user leaves an order state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDefault(String event){
        if(event.equals("default")){
            setDefaultLayout();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, so events only reach this
        // fragment while its views exist and the subscribers never touch views that are gone.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_borrow, container,false);
        initView(view);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        sv_scrollview = (NestedScrollView) view.findViewById(R.id.sv_scrollview);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        ImageView img_msg = (ImageView) view.findViewById(R.id.img_msg);
        bga_photo = (BGABanner) view.findViewById(R.id.bga_photo);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        cpbProgress = (CircleProgressBarView) view.findViewById(R.id.cpb_progress);
        // Starts the dial's own animation as soon as it is found, before the other views are
        // bound.
        cpbProgress.getAnimationSet().start();
        // While the user drags the dial, the dial reports its current text and it is copied into
        // txtMoney; txtMoney is assigned a few lines below, before any drag callback can arrive.
        cpbProgress.setMoveListener(new MoveListener() {
            
            @Override
            public void doMove(String text) {
                txtMoney.setText(text);
            }
        });
        txtDay = (TextView) view.findViewById(R.id.txt_day);
        txtMoney = (TextView) view.findViewById(R.id.txt_money);
        txtSuccessMsg = (TextView) view.findViewById(R.id.txt_success_msg);
        borrowStyle = (TextView) view.findViewById(R.id.borrow_style);
        btnBorrow = (Button) view.findViewById(R.id.btn_borrow);
        linAuditSuccess = (LinearLayout) view.findViewById(R.id.lin_audit_success);
        linAuditError = (LinearLayout) view.findViewById(R.id.lin_audit_error);
        txtAuditError = (TextView) view.findViewById(R.id.txt_audit_error);
        btnBorrow.setOnClickListener(this);
        img_msg.setOnClickListener(this);
        initBanner(); 
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Without a logged-in user no request is made, so the spinner is stopped here at once;
        // otherwise the request's onFinished stops it.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                if(Global.userInfo != null){
                 initSingleState();
                }else{
                 refresh.setRefreshing(false);
                }
            }
        });
    }

    private void initBanner() {
        // Each banner model is cast to ResultBannarListBean, the element type of the list that
        // getBannerPhotos passes to setData; the image is loaded with Glide, bound to this
        // fragment's lifecycle.
        bga_photo.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                Glide.with(BorrowFragment.this).load(((ResultBannarListBean)model).getImageUrl()).
                fitCenter().into((ImageView) itemView);
            }
        });
        // Tapping a banner opens its link in the in-app web view, with the banner title as the
        // page title.
        bga_photo.setDelegate(new BGABanner.Delegate() {

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                String url = ((ResultBannarListBean)model).getLinkUrl();
                String title = ((ResultBannarListBean)model).getTitle();
                MyWebViewActivity.startActivityByUrl(getActivity(), url, title);
            }
        });
        // The banner request runs once each time the view is created and is not repeated on swipe
        // refresh.
        getBannerPhotos();
    }
    
    /**
     * This resets the screen to the default borrowing view, with a 30-day term and an amount of
     * 500. It is used for the "default" event and for statuses 1, 6, 7 and 8.
     */
    private void setDefaultLayout(){
        linAuditSuccess.setVisibility(View.VISIBLE);
        linAuditError.setVisibility(View.GONE);
        txtSuccessMsg.setVisibility(View.GONE);
        borrowStyle.setText("借款期限");
        txtDay.setText("30天");
        txtDay.setTextColor(Color.parseColor("#2a2a2a"));
        txtMoney.setText("500");
        btnBorrow.setText("我要借款");
        btnBorrow.setTextColor(Color.WHITE);
        btnBorrow.setBackgroundResource(R.mipmap.bg_btn_home);
        cpbProgress.defaultLayout();
    }

    /**
     * 获取单笔订单状态
     */
    private void initSingleState() {
        // The request carries the login token and the user's id, turned into a string with +"".
        Map<String,String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId()+"");
        HttpUtils.doPosts(URLConstant.BASE_URL+"app/index/getIndexInfo.do", map, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                WorkOrderBean orderBean = JsonUtils.toObject(result, WorkOrderBean.class);
                // A response that does not parse or has no result leaves the screen and the Global
                // state unchanged; the spinner is still cleared in onFinished.
                if(orderBean != null && orderBean.getResult() != null){
                    workOrderBean = orderBean.getResult();
                    // The status and order id go into Global so that clickCheckById and other
                    // screens read the same values.
                    Global.statusId = workOrderBean.getOrderStatus();
                    Global.orderId = workOrderBean.getOrderId();
                    checkById();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getActivity(), "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the refresh spinner stops
                // either way.
                refresh.setRefreshing(false);
            }
        });
    }
    
    /**
     * 连连支付进件校验
     */
    private void checkLianLianPay() {
        // A progress dialog is shown before the request and cancelled in onSuccess and in onError.
        ProgressUtils.createDialog(getContext());
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginToken", Global.loginToken);
        map.put("borrower_id", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.CHECKSIGNLIANLIANPAY, map,
                new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ProgressUtils.cancelDialog();
                        SignInfoEntity signInfoEntity = JsonUtils.toObject(result,
                                SignInfoEntity.class);
                        // Code "000" means the check passed: a sign status of 2 leads to the
                        // authentication screen, and any other status, or a missing result, leads
                        // to bank card binding. Any other code shows the server's message, and an
                        // unparsed response shows nothing.
                        if (signInfoEntity != null && "000".equals(signInfoEntity.getCode())) {
                            if (signInfoEntity.getResult() != null
                                    && signInfoEntity.getResult().getSignStatus() == 2) {
                                AuthNewActivity.startActivity(getActivity());
                            } else {
                                BindBankCardActivity.startActivity(getActivity());
                            }
                        } else if (signInfoEntity != null) {
                            ToastUtil.show(getActivity(), signInfoEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ProgressUtils.cancelDialog();
                        ToastUtil.show(getActivity());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
    
    /**
     * 获取Banner图、文字链和紧急弹窗通知
     */
    private void getBannerPhotos() {
        HttpUtils.doPosts(URLConstant.BASE_URL+"partnerInterface/getIndexContentList.do", new HashMap<String,String>(), new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                BannerBean bannerBean = JsonUtils.toObject(result, BannerBean.class);
                // Banners, scrolling text and the urgent popup are filled only when the response
                // code is "000"; otherwise the banner keeps its previous content.
                if(bannerBean != null && bannerBean.getCode().equals("000")){
                    ResultBean bannerResult = bannerBean.getResult();
                    bga_photo.setData(bannerResult.getResultBannarList(), null);
                    // Each scroll item is followed by six spaces, so ["A", "B"] becomes "A      B
                    // " as one line of marquee text.
                    String msg = "";
                    for (String item : bannerResult.getResultscrollList()) {
                        msg = msg + item +"      ";
                    }
                    txtMsg.setText(msg);
                    // Only the first urgent message is shown, even when the list holds several.
                    if(bannerResult.getResulturgentMsgList() != null && bannerResult.getResulturgentMsgList().size() > 0){
                        showUrgentMessageDialog(bannerResult.getResulturgentMsgList().get(0));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示Banner图设置的紧急弹窗
     * @param msg
     */
    private void showUrgentMessageDialog(String msg) {
        // Builds a translucent, untitled dialog with the message and a close icon that dismisses
        // it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_urgent_message, null);
        TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        img_close.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
    }

    /**
     * 显示还款成功弹窗
     */
    private void showRepaySuccessDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_repay_success, null);
        TextView txtRepaySuccess = (TextView) view.findViewById(R.id.txt_repay_success);
        final Dialog dialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        // The text is set from workOrderBean after show(); the dialog has no close handler of its
        // own here.
        txtRepaySuccess.setText(workOrderBean.getDialogMsg());
    }
    
    /**
     * 显示还款失败弹窗
     */
    private void showRepayErrorDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_repay_error, null);
        TextView txtKnowDetails = (TextView)view.findViewById(R.id.txt_know_details);
        TextView txtAgainRepay = (TextView)view.findViewById(R.id.txt_again_repay);
        final Dialog dialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        txtKnowDetails.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the repay error details with the amount actually repaid, taken from the
                // latest order result.
                RepayErrorDetailsActivity.startActivity(BorrowFragment.this,workOrderBean.getRealityRepayMoney());
            }
        });
        txtAgainRepay.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Switches the main tabs to index 1, the same tab that clickCheckById opens for
                // statuses 9 and 13.
                FragmentTabUtil.getInstance().setCurrentFragment(1);
            }
        });
    }
    
    /**
     * 显示审核失败弹窗
     */
    private void showAuditErrorDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_audit_error, null);
        TextView txtAgainAudit = (TextView)view.findViewById(R.id.txt_again_audit);
        final Dialog dialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        txtAgainAudit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the user back to the authentication flow to apply again.
                AuthNewActivity.startActivity(getActivity());
            }
        });
    }
    
    /**
     * 显示借款成功弹窗
     */
    private void showBorrowSuccessDialog() {
        // Shows a static layout with no text filled in from the order result.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_borrow_success, null);
        final Dialog dialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }
    
    /**
     * Normalises the amount, shows at most one popup (the four style checks are exclusive string
     * matches), then restyles the screen by status. Order matters: the visibility block for status
     * 7 runs before the later blocks, and setDefaultLayout makes the success panel visible, so for
     * status 7 it has to be called before the sort and expiry checks hide that panel.
     */
    private void checkById(){
        // Drops the decimal part for display: "1500.00" becomes "1500". indexOf > 0 leaves a value
        // with no dot, or one starting with a dot such as ".5", unchanged; the cut is at the last
        // dot, so "1.2.3" becomes "1.2".
        if(workOrderBean.getAmount() != null && workOrderBean.getAmount().indexOf(".") > 0){
            workOrderBean.setAmount(workOrderBean.getAmount().substring(0, workOrderBean.getAmount().lastIndexOf("."))+"");
        }
        // Popups are shown only when the server flags one; a style other than "1" to "4" shows
        // nothing.
        if(workOrderBean.isIsDialog()){
            String dialogId = workOrderBean.getDialogStyle();
            if(dialogId.equals("1")){
                showBorrowSuccessDialog();
            }
            if(dialogId.equals("2")){
                showRepaySuccessDialog();
            }
            if(dialogId.equals("3")){
                showRepayErrorDialog();
            }
            if(dialogId.equals("4")){
                showAuditErrorDialog();
            }
        }
        int statusId = Global.statusId;
        // Resets the button text to white on every pass, because the review state (statuses 2 and
        // 3) turns it blue and that colour would otherwise stay after the status changes.
        btnBorrow.setTextColor(Color.WHITE);
        // Status 7 chooses between three layouts: sort 1 shows the error panel with no text;
        // otherwise an expired wait restores the borrow panel, and an unexpired one shows the
        // error panel with the date after which the user may apply again.
        if(statusId == 7){
            setDefaultLayout();
            btnBorrow.setText("我要借款");
            if(workOrderBean.getSort() == 1){
                linAuditSuccess.setVisibility(View.GONE);
                linAuditError.setVisibility(View.VISIBLE);
                txtAuditError.setVisibility(View.GONE);
            }else{
                if(workOrderBean.isExpire()){
                    linAuditSuccess.setVisibility(View.VISIBLE);
                    linAuditError.setVisibility(View.GONE);
                }else{
                    linAuditSuccess.setVisibility(View.GONE);
                    linAuditError.setVisibility(View.VISIBLE);
                    txtAuditError.setVisibility(View.VISIBLE);
                    txtAuditError.setText("您可以在"+workOrderBean.getWhiteTime()+"以后重新申请");
                }
            }
        }else{
            // Every status except 7 shows the normal borrow panel here, and the blocks below then
            // fill it in.
            linAuditSuccess.setVisibility(View.VISIBLE);
            linAuditError.setVisibility(View.GONE);
        }
        //未领取+提单失败
        if(statusId == 1||statusId == 6){
            btnBorrow.setText("我要借款");
            setDefaultLayout();
        }
        //待确认借款
        if(statusId == 4){
            btnBorrow.setText("马上拿钱");
            btnBorrow.setBackgroundResource(R.mipmap.bg_btn_home1);
            txtDay.setText(workOrderBean.getTerm());
            txtMoney.setText(workOrderBean.getAmount());
            txtSuccessMsg.setVisibility(View.VISIBLE);
            txtSuccessMsg.setText(String.format(getResources().getString(R.string.audit_success_msg),workOrderBean.getAmount()));
            cpbProgress.setTopText("");
            cpbProgress.setBottomText(workOrderBean.getAmount());
            cpbProgress.setCurrentProgress(1500*3);
            cpbProgress.setCanDrag(false);
            cpbProgress.refresh();
        }
        //已发起放款+待受理+待仲裁+放款失败
        if(statusId ==5||statusId==11||statusId==12||statusId==14){
            btnBorrow.setText("邀请好友领红包");
            txtDay.setText(workOrderBean.getTerm());
            txtMoney.setText(workOrderBean.getAmount());
            txtSuccessMsg.setVisibility(View.VISIBLE);
            txtSuccessMsg.setText(R.string.crediting_msg);
            cpbProgress.setTopText("");
            cpbProgress.setBottomText("放款中");
            cpbProgress.setCurrentProgress(1500*3);
            cpbProgress.setCanDrag(false);
            cpbProgress.refresh();
        }
        //审核中
        if(statusId == 2||statusId == 3){
            btnBorrow.setTextColor(Color.parseColor("#0048ff"));
            btnBorrow.setBackgroundResource(0);
            btnBorrow.setText("努力审核中，请耐心等待！");
            txtDay.setText(workOrderBean.getTerm());
            txtMoney.setText("--");
            cpbProgress.setTopText("");
            cpbProgress.setBottomText("额度审核中");
            cpbProgress.setCurrentProgress(1500*3);
            cpbProgress.setCanDrag(false);
            cpbProgress.refresh();
        }
        //待还款+逾期
        if(statusId ==9||statusId ==13){
            txtSuccessMsg.setVisibility(View.GONE);
            if(statusId ==9){
                borrowStyle.setText("到期还款日");
                btnBorrow.setText("立刻还款");
                txtDay.setText(workOrderBean.getRepayTime());
                txtMoney.setText(workOrderBean.getAmount());
                cpbProgress.setTopText("待还款");
                cpbProgress.setBottomText(workOrderBean.getAmount());
                cpbProgress.setCurrentProgress(1500*3);
            }else{
                btnBorrow.setText("立刻还款");
                btnBorrow.setBackgroundResource(R.mipmap.bg_btn_home1);
                txtDay.setText(workOrderBean.getOverdueDay()+"天");
                txtDay.setTextColor(Color.parseColor("#ff6900"));
                txtMoney.setText(workOrderBean.getAmount());
                borrowStyle.setText("已逾期天数");
                cpbProgress.setTopText("待还款");
                cpbProgress.setBottomText(workOrderBean.getAmount());
                cpbProgress.setCurrentProgress(1500*3);
                cpbProgress.setCurrentProgressColor(Color.parseColor("#ff876b"));
                cpbProgress.setFirstWaveColor(Color.parseColor("#ff876b"));
                cpbProgress.setSecondWaveColor(Color.parseColor("#ff876b"));
            }
            cpbProgress.setCanDrag(false);
            cpbProgress.refresh();
        }
        // Status 8 falls back to the default borrow layout like statuses 1 and 6.
        if(statusId == 8){
            btnBorrow.setText("我要借款");
            setDefaultLayout();
        }

    }
    
    /**
     * 点击按钮跳转界面
     */
    private void clickCheckById() {
        // Maps the stored status to an action: 0, 1, 6 and 8 run the payment sign check, 7 runs it
        // only after the wait has expired, 4 opens the take-money screen for the current order,
        // the lending states open the invite page, and 9 and 13 switch to the repay tab. Statuses
        // 2 and 3 and any other value do nothing.
        int statusId = Global.statusId;
        if(statusId == 1 || statusId == 6 || statusId == 0){
            checkLianLianPay();
        }else if (statusId == 4) {
            GetMoneyByNowActivity.startActivity(this,workOrderBean.getOrderId());
        } else if (statusId == 5||statusId==11||statusId==12||statusId==14) {
            MyWebViewActivity.startActivityByType(getActivity(),"1");
        }else if(statusId ==9||statusId ==13){
            FragmentTabUtil.getInstance().setCurrentFragment(1);
        }else if(statusId == 8){
            checkLianLianPay();
        }else if(statusId == 7){
            if(workOrderBean.isExpire()){
                checkLianLianPay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The message icon opens the message centre; the borrow button sends a logged-out user to
        // login and otherwise acts on the stored order status.
        switch (v.getId()) {
            case R.id.img_msg:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.btn_borrow://借款
                if (Global.userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    clickCheckById();
                }
                break;

            default:
                break;
        }
    }

}
