/*
 * Launcher screen that takes a server URL, login name and password and signs in through the shared
 * ModelHelper instance. While a sign-in is pending, the button is disabled and a progress message
 * is shown. On success the message clears and the user's own files open in FileFolderActivity. On
 * failure the error is shown and the button is enabled again.
 */
package com.valbetec.dms.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.R;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.model.core.ModelHelper;

/**
 * The launcher: signs in to a server and opens my files.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText serverUrl = findViewById(R.id.server_url);
        final EditText loginName = findViewById(R.id.login_name);
        final EditText password = findViewById(R.id.password);
        final TextView message = findViewById(R.id.message);
        final Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(v -> {
            // Disabling the button stops a second tap from starting another login before this one
            // answers.
            signIn.setEnabled(false);
            message.setText(R.string.signing_in);
            ModelHelper.getInstance().login(serverUrl.getText().toString(), loginName.getText().toString(),
                    password.getText().toString(), new CallbackListener() {
                        @Override
                        public void onSuccess() {
                            // The button is enabled again here as well, so returning from the file
                            // list allows another sign-in.
                            message.setText(null);
                            signIn.setEnabled(true);
                            // No container id is passed, so the file screen lists with no
                            // containerId parameter.
                            startActivity(FileFolderActivity.intent(LoginActivity.this, FileFolderType.MY_FILE,
                                    null, getString(R.string.my_files)));
                        }

                        @Override
                        public void onFailure(String error) {
                            message.setText(error);
                            signIn.setEnabled(true);
                        }
                    });
        });
    }
}
