/*
 * Binds RegisterActivity's views and listeners: inject looks up each id in source through the
 * finder, casts the view to the field's type and stores it on the target, then attaches text
 * watchers and click listeners that call back into the activity, and reset clears the stored
 * fields again. Every listener forwards to a method on target, so the activity's onPhoneChanged,
 * onDfChanged and onClick hold all the behaviour. inject must run after the layout is set, since
 * each lookup needs the view to exist, and the fields stay null until it does.
 */
package draravo.iess.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import draravo.iess.R;

public class RegisterActivity$$ViewInjector {
    /**
     * The third argument to findRequiredView is the description used in the error when an id is
     * missing, naming the field and method that needed it. A failed lookup, or a cast to the wrong
     * widget type, stops injection at that point and leaves the later fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_logo_ffxa, "field 'ivLogoFfxa'");
        target.ivLogoFfxa = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_input_number, "field 'tvInputNumber'");
        target.tvInputNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_input_nunmber, "field 'etInputNunmber' and method 'onPhoneChanged'");
        target.etInputNunmber = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneChanged();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone_clear, "field 'tvPhoneClear' and method 'onClick'");
        target.tvPhoneClear = (TextView) view;
        // Each clickable view gets its own listener, but all of them pass the clicked view to the
        // same target.onClick, which tells them apart by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_input_df, "field 'tvInputDf'");
        target.tvInputDf = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_input_df, "field 'etInputDf' and method 'onDfChanged'");
        target.etInputDf = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onDfChanged();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_df_clear, "field 'tvDfClear' and method 'onClick'");
        target.tvDfClear = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_getDf, "field 'tvGetDf' and method 'onClick'");
        target.tvGetDf = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.vc_use_rules, "field 'vcUseRules' and method 'onClick'");
        target.vcUseRules = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.vc_login_button, "field 'vcLoginButton' and method 'onClick'");
        target.vcLoginButton = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.vc_login_password, "field 'vcLoginPassword' and method 'onClick'");
        target.vcLoginPassword = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_warn_error, "field 'tvWarnError'");
        target.tvWarnError = (TextView) view;
        // title_register is looked up only to attach the click listener; no field keeps it, so
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.title_register, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls each field that inject assigned, so the activity no longer holds the views; the
     * listeners stay attached to the views themselves.
     */
    public static void reset(RegisterActivity target) {
        target.ivLogoFfxa = null;
        target.tvInputNumber = null;
        target.etInputNunmber = null;
        target.tvPhoneClear = null;
        target.tvInputDf = null;
        target.etInputDf = null;
        target.tvDfClear = null;
        target.tvGetDf = null;
        target.vcUseRules = null;
        target.vcLoginButton = null;
        target.vcLoginPassword = null;
        target.tvWarnError = null;
    }
}
