/*
 * Registration screen with the same two-step flow as QuickLoginActivity: type marks whether the
 * last request was for a code or the registration itself. Every success shows the reply's "msg";
 * only a registration success closes the screen.
 */
package com.seltevik.smartyt.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.seltevik.baselibrary.ioc.FindById;
import com.seltevik.baselibrary.ioc.OnClick;
import com.seltevik.smartyt.R;
import com.seltevik.smartyt.base.BaseMvpActivity;

/**
 * 注册. The phone typed on the login screen comes in the "phone" extra. Success goes back to the
 * login screen with the server's message.
 */
public class RegisterActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.Login {
    @FindById(R.id.phone_number)
    private EditText phone_number;
    @FindById(R.id.verify_code)
    private EditText verify_code;
    @FindById(R.id.password)
    private EditText password;
    @FindById(R.id.nickname)
    private EditText nickname;
    @FindById(R.id.email)
    private EditText email;
    @FindById(R.id.invite_code)
    private EditText invite_code;

    /**
     * Last tapped action; onSuccess reads it to decide whether to finish.
     */
    private int type = 1;//1获取验证码  2注册

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        // phone_number is already injected here; a missing extra sets null text, which leaves the
        // field empty.
        phone_number.setText(getIntent().getStringExtra("phone"));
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
        // Uses code type "1"; the phone is read from the field, so an edit after the prefill is
        // what gets sent.
        getPresenter().registerCode(phone_number.getText().toString().trim(), "1");
    }

    @OnClick(R.id.submit_btn)
    private void register(View view) {
        type = 2;
        // Blank optional fields go out as empty strings rather than being omitted, since trim
        // never yields null.
        getPresenter().register(phone_number.getText().toString().trim(), password.getText().toString().trim(),
                verify_code.getText().toString().trim(), nickname.getText().toString().trim(),
                email.getText().toString().trim(), invite_code.getText().toString().trim());
    }

    @Override
    public void onSuccess(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterActivity.this, JsonParser.parseString(data).getAsJsonObject().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                // A code reply leaves the screen open for entering the code and the rest.
                if (type == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onFailed(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
