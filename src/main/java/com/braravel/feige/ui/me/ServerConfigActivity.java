/*
 * Lets the user set the server address and port, plus one on/off option, all kept in SpUtils
 * storage. initEventAndData fills the form from stored values, or from a default https address
 * when none is stored. The checkbox writes its flag the moment it changes. The confirm button
 * parses the address as a URL and accepts only http or https. It then stores the trimmed address
 * and port, rebuilds the RetrofitClient and closes the screen.
 */
package com.braravel.feige.ui.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.http.helper.RetrofitClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class ServerConfigActivity extends BaseActivity {
    @BindView(R.id.et_server_ip)
    public EditText editTextServerIp;
    @BindView(R.id.et_server_port)
    public EditText editTextServerPort;
    @BindView(R.id.et_data_port)
    public EditText editTextDataPort;
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.cb_server_sm)
    public CheckBox checkBoxServerSm;

    private final String domianRe = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+.?";
    private final String ipRe = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$\n";

    public static boolean isValidIPAddress(String ip)
    {
        if (ip == null || ip.isEmpty())
            return false;

        // Dotted IPv4 address, each part from 0 to 255 (first part from 1).
        String zeroTo255 ="^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";

        return Pattern.matches(zeroTo255, ip);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ServerConfigActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initEventAndData() {
        String ip = SpUtils.getString2("server_ip");
        String port = SpUtils.getString2("server_port");

        // The flag is read with a default of false, so a first launch shows the box unchecked.
        boolean sm = SpUtils.getBoolean2("service_sm",false);
        if (sm){
            checkBoxServerSm.setChecked(true);
        }else {
            checkBoxServerSm.setChecked(false);
        }


        // The port is restored only together with a stored address. Otherwise the default URL is
        // shown and the port field stays empty.
        if (!TextUtils.isEmpty(ip)) {
            editTextServerIp.setText(ip);
            editTextServerPort.setText(port);
        } else{
            editTextServerIp.setText("https://www.server.example");
        }
        tvCommonBack.setText(R.string.service_config);
        tvRight.setText(getString(R.string.confirm));


        // The listener is attached after the restored state has been set, so loading the screen
        // does not write the flag back.
        checkBoxServerSm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpUtils.putBoolean2("service_sm",b);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_server_config;
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:

                String urlIp = editTextServerIp.getText().toString();

                URL url = null;
                try {
                     url = new URL(urlIp);
                } catch (MalformedURLException e) {
                    toastUtil.resetAndShow("地址格式错误");

                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(editTextServerIp.getText().toString().trim())) {
                    toastUtil.resetAndShow(getString(R.string.hint_empty_ip_address));
                    break;
                }

                if ("https".equals(url.getProtocol()) || "http".equals(url.getProtocol())) {
                } else {
                    toastUtil.resetAndShow("地址格式错误");

                    return;
                }
                if (urlIp.contains("https://") || urlIp.contains("http://")) {
                } else {
                    toastUtil.resetAndShow("地址格式错误");
                    break;
                }

                // What is stored is the trimmed text, not the string that was parsed. The values
                // are written before RetrofitClient is reset and fetched again.
                SpUtils.putString2("server_ip", editTextServerIp.getText().toString().trim().toString());
                SpUtils.putString2("server_port", editTextServerPort.getText().toString().trim().toString());
                RetrofitClient.reset();
                RetrofitClient.getInstance();
                finish();
        }
    }
}
