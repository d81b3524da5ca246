/*
 * Lets the user change avatar and gender and reach nickname editing, showing the values stored in
 * UserSession. Taps on the back arrow, avatar, nickname row and gender row all go through onClick.
 * A new avatar is picked, compressed into the cache directory and uploaded. A gender choice is
 * sent together with the current nickname, and each successful reply is saved through
 * UserSession.saveUserInfo. The fields are drawn by showUserInfo in onCreate and again whenever a
 * UserParams event arrives on the main thread; the save calls here do not redraw the screen
 * themselves.
 */
package com.zenraren.songs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.params.UserParams;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.dialog.ListDialog;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.GlideOptionsUtils;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.common.utils.StatusBarUtil;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.common.view.CommonCircleImageView;
import com.zenraren.songs.util.ImageCompressUtils;
import com.zenraren.songs.util.StorageUtils;
import com.zenraren.songs.util.UserSession;
import com.zenraren.songs.imagepicker.ImagePickHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.OnCompressListener;

public class ModifyInfoActivity extends CommonBaseActivity implements View.OnClickListener {

    private ImageView backButton;


    private CommonCircleImageView avatarImage;
    private RelativeLayout nicknameItem;
    private TextView nicknameText;

    private RelativeLayout genderItem;
    private TextView genderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        setTransparentForWindow();
        setDarkMode();
        initViews();
        // Must follow initViews, since showUserInfo writes into the bound views.
        showUserInfo();
    }

    private void pickAvatar(){
        ImagePickHelper.openImagePicker(mActivity, new ImagePickHelper.ImagePickListener() {
            @Override
            public void onImagesPicked(ArrayList<String> imagePaths) {
                // Only the first picked image is used, and a null or empty result does nothing.
                if(imagePaths!=null&&imagePaths.size()>0){
                    String path = imagePaths.get(0);
                    // The compressed copy is written under the app cache directory, and that file,
                    // not the picked original, is what gets uploaded.
                    ImageCompressUtils.compress(mContext, path, StorageUtils.getCacheDir(), new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            // The progress indicator appears only once compression has finished. A
                            // compression error goes to onError and never shows it.
                            TipsUtils.showProgress(mContext);
                            ApiClient.uploadHeaderImage(file.getAbsolutePath(), new CommonHttpCallback<UserInforResultBean>() {
                                @Override
                                public void onSuccess(UserInforResultBean result) {
                                    TipsUtils.showToast("头像修改成功");
                                    TipsUtils.dismissProgress();
                                    // Stores the user returned by the server; the avatar on screen
                                    // changes only through showUserInfo.
                                    UserSession.saveUserInfo(result.getData().getUser());

                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    TipsUtils.dismissProgress();
                                    TipsUtils.showToast(msg);
                                }
                            });

                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            LogUtils.e("头像保存失败----e:"+e.toString());
                            TipsUtils.showToast("头像保存失败");
                        }
                    });
                }
            }
        });
    }

    private void initViews(){
        View statusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Sizes the status bar placeholder to the system status bar height, so the content below
        // starts beneath it.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBar.setLayoutParams(layoutParams);

        backButton = findViewById(R.id.iv_back);

        avatarImage = findViewById(R.id.iv_avatar);
        nicknameItem = findViewById(R.id.item_nickname);
        nicknameText = findViewById(R.id.tv_nickname);

        genderItem = findViewById(R.id.item_gender);
        genderText = findViewById(R.id.tv_gender);

        backButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
    }

    private void showUserInfo(){
        UserInfoBean userInfoBean = UserSession.getUserInfo();
        // Loads the avatar with the gray-color request options from GlideOptionsUtils.
        RequestOptions requestOptions = GlideOptionsUtils.getGrayColorOptions();
        Glide.with(mContext)
                .load(userInfoBean.getHeader_img())
                .apply(requestOptions)
                .into(avatarImage);
        nicknameText.setText(userInfoBean.getNick_name());
        // Gender codes: 1 is shown as 男, 2 as 女, and any other value, including 0, as 未知.
        if(userInfoBean.getGender()==1){
            genderText.setText("男");
        }else if (userInfoBean.getGender()==2){
            genderText.setText("女");
        }else {
            genderText.setText("未知");
        }
    }


    private void updateGender(int gender){
        TipsUtils.showProgress(mContext);
        Map<String,Object> map = new HashMap<>();
        // The dialog index starts at 0 and the stored code at 1. Choosing 女 gives index 1 and
        // sends gender 2, which showUserInfo then shows as 女.
        map.put("gender",gender+1);
        // The current nickname is sent with the new gender, so the request carries both fields, as
        // the one in ModifyNameActivity does.
        map.put("nick_name",UserSession.getUserInfo().getNick_name());
        ApiClient.setUserInfo(map, new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean result) {
                TipsUtils.showToast("性别修改成功");
                TipsUtils.dismissProgress();
                UserSession.saveUserInfo(result.getData().getUser());
            }

            @Override
            public void onFail(int code, String msg) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            onBackPressed();
        }else if(view.getId()==R.id.iv_avatar){
            pickAvatar();
        }else if(view.getId()==R.id.item_nickname){
            startActivity(new Intent(mContext,ModifyNameActivity.class));
        }else if(view.getId()==R.id.item_gender){
            // Offers only 男 and 女, so no choice here sends the unknown code.
            new ListDialog(new ListDialog.Builder().setData(new String[]{"男","女"})
                    .setContext(mContext)
                    .setOnItemSelectedListener(new ListDialog.OnItemSelectedListener() {
                        @Override
                        public void onSelect(int index, String value) {
                            updateGender(index);
                        }
                    })).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserParams params){
        // Redraws every field from UserSession, whichever change raised the event.
        showUserInfo();
    }
}
