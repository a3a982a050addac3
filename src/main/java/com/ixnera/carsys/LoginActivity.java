/*
 * Collects a name, mobile number, ID card number and password. After the privacy checkbox is
 * ticked, the fields are checked one at a time against minimum lengths. When every check passes,
 * the values and a user_login flag are written to the private "login" SharedPreferences. The back
 * icon finishes the activity. The privacy link opens a bottom sheet whose text is the private.html
 * asset rendered through Html.fromHtml.
 */
package com.ixnera.carsys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etName,etMobile,etCard,etPassword;
    private CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImageView ivLogin_back = findViewById(R.id.ivLogin_back);
        TextView tvRegister_pa = findViewById(R.id.tvRegister_pa);

        etName = findViewById(R.id.etRegister_name);
        etMobile = findViewById(R.id.etRegister_mobile);
        etCard = findViewById(R.id.etRegister_card);
        etPassword = findViewById(R.id.etRegister_password);

        Button btnLogin = findViewById(R.id.btnLogin);
        checkBox = findViewById(R.id.cbRegister_pa);
        ivLogin_back.setOnClickListener(this);
        tvRegister_pa.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivLogin_back:
                finish();
                break;
            case R.id.tvRegister_pa:
                showPrivate();
                break;
            case R.id.btnLogin:
                // The checks are nested, so only the first failing condition shows its toast and
                // nothing is saved. For example, a ticked box with a one-character name stops at
                // the name check.
                if (checkBox.isChecked()){
                    // Greater than 1 means the name needs at least two characters.
                    if (etName.getText().length()>1){
                        // The mobile and card fields each need at least 11 characters.
                        if (etMobile.getText().length()>10){
                            if (etCard.getText().length()>10){
                                // Greater than 6 means the password needs at least seven
                                // characters.
                                if (etPassword.getText().length()>6){
                                    SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("user_login",true);
                                    editor.putString("user_name",etName.getText().toString());
                                    editor.putString("user_card",etCard.getText().toString());
                                    editor.putString("user_mobile",etMobile.getText().toString());
                                    editor.putString("user_password",etPassword.getText().toString());
                                    // apply() writes in the background. The activity is neither
                                    // finished nor navigated after saving, so the form stays on
                                    // screen.
                                    editor.apply();

                                }else {
                                    Toast.makeText(LoginActivity.this,"请输入6位数以上的密码",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(LoginActivity.this,"请输入身份证号",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LoginActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(LoginActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(LoginActivity.this,"请同意隐私协议",Toast.LENGTH_SHORT).show();
                }

        }
    }
    private void showPrivate() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // The view is inflated without a parent because the dialog becomes its container through
        // setContentView.
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_login, null);
        dialog.setContentView(view);
        view.findViewById(R.id.ivDialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tvContent = view.findViewById(R.id.tvDialog_content);
        tvContent.setText(Html.fromHtml(readPrivateHtml(LoginActivity.this)));
        dialog.show();
    }

    /**
     * Sizes a buffer by available() and fills it with a single read, then decodes it with the
     * platform default charset. Returns null if opening or reading the asset throws.
     */
    private String readPrivateHtml(Context context) {
        String string = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("private.html");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            string = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return string;

    }
}
