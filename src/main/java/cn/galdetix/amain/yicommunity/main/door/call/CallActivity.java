/*
 * Shows the intercom call held by DoorManager and turns taps into answer, open-door and hang-up
 * actions on it. The call is read once in onCreate and kept for the screen's life. Answer and
 * open-door results come back through callbacks, while hang-up goes through DoorManager and then
 * closes the screen.
 */
package cn.galdetix.amain.yicommunity.main.door.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DoorManager;

import com.sipphone.sdk.SipPhone;

/**
 * 楼宇对讲（SIP）的来电界面：显示呼叫的门口机，接听、开门、挂断。没有来电时直接关闭。
 */
public class CallActivity extends Activity implements View.OnClickListener {
    private SipPhone.SipCall call;
    private TextView tvState;
    private View btAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the null check, so it is true even when the screen closes at once.
        DoorManager.firstStartCallActivity = true;
        call = DoorManager.getInstance().call;
        if (call == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_call_from)).setText(call.getFrom());
        tvState = findViewById(R.id.tv_call_state);
        btAnswer = findViewById(R.id.bt_answer);
        btAnswer.setOnClickListener(this);
        findViewById(R.id.bt_open_door).setOnClickListener(this);
        findViewById(R.id.bt_hang_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_answer) {
            call.answer((ok, message) -> {
                if (ok) {
                    tvState.setText(R.string.call_talking);
                    // After a successful answer the answer button is hidden, so it cannot be
                    // tapped again.
                    btAnswer.setVisibility(View.GONE);
                } else {
                    showToast(message);
                }
            });
        } else if (id == R.id.bt_open_door) {
            call.openDoor((ok, message) -> showToast(message));
        } else if (id == R.id.bt_hang_up) {
            // Hung up through DoorManager rather than through the call object, then the screen
            // closes.
            DoorManager.getInstance().hangUp();
            finish();
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
