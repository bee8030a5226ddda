/*
 * Reset screen: the submit click sends the phone from the intent plus the trimmed code and new
 * password through LoginPresenter, and the reply shows as a toast; success also closes the screen.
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
 * 重置密码. The login screen has already sent the code to the phone in the "phone" extra.
 */
public class PasswordResetActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.Login {
    /**
     * Filled by ViewUtils.inject during onCreate, before initView runs.
     */
    @FindById(R.id.verify_code)
    private EditText verify_code;
    @FindById(R.id.password)
    private EditText password;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_password_reset);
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

    /**
     * Private is fine here: ViewUtils makes the method accessible and calls it with the clicked
     * view.
     */
    @OnClick(R.id.submit_btn)
    private void reset(View view) {
        getPresenter().passwordReset(getIntent().getStringExtra("phone"), verify_code.getText().toString().trim(),
                password.getText().toString().trim());
    }

    @Override
    public void onSuccess(final String data) {
        // Replies arrive off the main thread, so UI work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects a JSON object with a string "msg" field.
                Toast.makeText(PasswordResetActivity.this, JsonParser.parseString(data).getAsJsonObject().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onFailed(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PasswordResetActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
