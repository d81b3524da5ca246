/*
 * Edits the nickname and saves it on leaving: the box is filled from the stored user, a counter
 * tracks its length, and both the back arrow and system back submit a changed name before closing.
 */
package com.zenraren.songs.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.ApiClient;
import com.zenraren.songs.bean.UserInfoBean;
import com.zenraren.songs.bean.UserInforResultBean;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.http.CommonHttpCallback;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends CommonBaseActivity {

    private ImageView backButton;

    private EditText nameEdit;

    private TextView countText;

    /**
     * Snapshot of the user taken at start. Its nickname decides whether leaving needs a request,
     * and its gender is resent unchanged.
     */
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // initViews must come first so the text watcher is attached before loadUserInfo sets the
        // text, which fills the counter right away.
        initViews();
        loadUserInfo();
    }

    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nameEdit = findViewById(R.id.et_name);
        countText = findViewById(R.id.tv_num);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 15, e.g. 6/15 for a six-character name.
                countText.setText(nameEdit.getText().length()+"/15");
            }
        });
    }

    private void loadUserInfo(){
        userInfo = UserSession.getUserInfo();
        nameEdit.setText(userInfo.getNick_name());
    }

    //昵称有改动时返回前先提交
    @Override
    public void onBackPressed() {
        // An unchanged name closes the screen without any request.
        if(userInfo.getNick_name().equals(nameEdit.getText().toString())){
            finish();
            return;
        }
        TipsUtils.showProgress(mContext);
        Map<String,Object> map = new HashMap<>();
        map.put("nick_name",nameEdit.getText().toString());
        // The stored gender code is sent as is, since the request carries both fields.
        map.put("gender",userInfo.getGender());
        ApiClient.setUserInfo(map, new CommonHttpCallback<UserInforResultBean>() {
            @Override
            public void onSuccess(UserInforResultBean result) {
                TipsUtils.showToast("昵称修改成功");
                TipsUtils.dismissProgress();
                UserSession.saveUserInfo(result.getData().getUser());
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                TipsUtils.dismissProgress();
                TipsUtils.showToast(msg);
                // The screen closes after a failed save too, so the typed name is dropped after
                // the error toast.
                finish();
            }
        });
    }
}
