/*
 * Both buttons share one presenter callback, so type records which action was last sent and
 * onSuccess branches on it: a code request shows the server's message, and a bind request opens
 * MainActivity and closes this screen.
 */
package com.seltevik.smartyt.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.seltevik.baselibrary.ioc.FindById;
import com.seltevik.baselibrary.ioc.OnClick;
import com.seltevik.smartyt.R;
import com.seltevik.smartyt.base.BaseMvpActivity;
import com.seltevik.smartyt.ui.main.MainActivity;

/**
 * Binds a phone to the QQ ("type" 1) or WeChat ("type" 2) account whose "openid" comes in the
 * extras, then opens the main screen.
 */
public class QuickLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.Login {
    @FindById(R.id.phone_number)
    private EditText phone_number;
    @FindById(R.id.verify_code)
    private EditText verify_code;

    /**
     * Holds only the last tapped action; if both replies are pending, both are handled as that
     * action.
     */
    private int type = 1;//1获取验证码  2绑定手机

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_quick_login);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnClick(R.id.get_code_btn)
    private void getCode(View view) {
        type = 1;
        // Asks for a code with type "2"; RegisterActivity uses "1" for the same call.
        getPresenter().registerCode(phone_number.getText().toString().trim(), "2");
    }

    @OnClick(R.id.submit_btn)
    private void bindPhone(View view) {
        type = 2;
        // The "openid" extra goes in as uid; it is null if the intent lacks it, and the form then
        // omits that field.
        getPresenter().authPhone(getIntent().getStringExtra("openid"), phone_number.getText().toString().trim(),
                verify_code.getText().toString().trim());
    }

    @Override
    public void onSuccess(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    // By now LoginPresenter has already saved the user if the reply carried a
                    // token.
                    startActivity(new Intent(QuickLoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(QuickLoginActivity.this, JsonParser.parseString(data).getAsJsonObject().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFailed(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QuickLoginActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
