// Stand-in for the SweetAlert dialog library: a Dialog built in code with a type mark, title, content,
// and cancel/confirm buttons; only the members the app calls.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A Dialog laid out in code with no animation, unlike the library's inflated and animated dialog;
 * the constructor builds the mark, spinner, title, content and two buttons, then changeAlertType
 * picks which of them show.
 */
public class SweetAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView mark;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView content;
    private final Button cancel;
    private final Button confirm;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mark = new TextView(context);
        mark.setTextSize(40);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> click(confirmListener));
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(mark);
        root.addView(progress);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public void changeAlertType(int alertType) {
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        mark.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        // Any type other than success or warning leaves the mark empty, so the error type gets no
        // cross as in the library; the progress type hides the mark and the confirm button.
        mark.setText(alertType == SUCCESS_TYPE ? "✓" : alertType == WARNING_TYPE ? "!" : "");
        mark.setTextColor(alertType == SUCCESS_TYPE ? Color.rgb(0xA5, 0xDC, 0x86) : Color.rgb(0xF8, 0xBB, 0x86));
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
