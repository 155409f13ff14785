/*
 * Dialog styled with MyDialogMainStyle that shows one message from msg_layout. The constructor
 * only stores the message string, and onCreate applies it, because the views exist only after
 * setContentView.
 */
package com.biz.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.ui.R;

public class MsgDialog extends Dialog implements
        android.view.View.OnClickListener {

    TextView msgView, del;
    TextView sureBtn;
    LinearLayout delLl;
    Context context;

    String msgStr;

    public MsgDialog(Activity context, String msg) {
        super(context, R.style.MyDialogMainStyle);

        this.context = context;
        this.msgStr = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_layout);
        initView();
    }

    private void initView() {
        msgView = findViewById(R.id.msg);
        this.sureBtn = findViewById(R.id.sure);
        delLl = findViewById(R.id.del_ll);
        del = findViewById(R.id.del);

        msgView.setText(msgStr);
        this.sureBtn.setOnClickListener(this);
        del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views close the dialog the same way and report nothing back, so the code that
        // opened it cannot tell which one was pressed.
        if (v == sureBtn) {
            this.dismiss();
        } else if (v == del) {
            this.dismiss();
        }
    }

}
