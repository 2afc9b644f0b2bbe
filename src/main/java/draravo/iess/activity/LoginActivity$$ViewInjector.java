/*
 * Binds the login screen's layout views to the fields of a LoginActivity and routes their events
 * to its handler methods. inject looks up each view by id, casts it to the field's type and, where
 * a handler exists, attaches a listener that captures the final target and calls its onClick,
 * onPhoneChanged or onPassChanged. reset later nulls the bound fields. The description string
 * passed with each lookup names the field and method, and findRequiredView uses it in its error
 * when that id is absent from source, so every view here is mandatory.
 */
package draravo.iess.activity;

import butterknife.ButterKnife;

import draravo.iess.R;

public class LoginActivity$$ViewInjector {
  /**
   * Runs once per target after its content view exists. Views are looked up and assigned in a
   * fixed order, so a missing id fails at that lookup and none of the later fields or listeners
   * are set.
   */
  public static void inject(ButterKnife.Finder finder, final draravo.iess.activity.LoginActivity target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.tv_left_back, "field 'back' and method 'onClick'");
    target.back = (android.widget.TextView) view;
    // Every click listener passes the clicked view itself, so the single target.onClick must
    // branch on the view's id to know which control fired.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.ivLogoFfxa = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_logo_ffxa, "field 'ivLogoFfxa'");
    view = finder.findRequiredView(source, R.id.tv_input_number, "field 'tvInputNumber'");
    target.tvInputNumber = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_input_nunmber, "field 'etInputNunmber' and method 'onPhoneChanged'");
    target.etInputNunmber = (android.widget.EditText) view;
    ((android.widget.TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
        public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.onPhoneChanged();
        }

        public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        public void afterTextChanged(
          android.text.Editable p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone_clear, "field 'tvPhoneClear' and method 'onClick'");
    target.tvPhoneClear = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvInputPw = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_input_pw, "field 'tvInputPw'");
    view = finder.findRequiredView(source, R.id.et_input_pw, "field 'etInputPw' and method 'onPassChanged'");
    target.etInputPw = (android.widget.EditText) view;
    ((android.widget.TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
        public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.onPassChanged();
        }

        public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        public void afterTextChanged(
          android.text.Editable p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pw_clear, "field 'tvPwClear' and method 'onClick'");
    target.tvPwClear = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_watch_pw, "field 'tvWatchPw' and method 'onClick'");
    target.tvWatchPw = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pw_use_rules, "field 'pwUseRules' and method 'onClick'");
    target.pwUseRules = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pw_login_button, "field 'pwLoginButton' and method 'onClick'");
    target.pwLoginButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_bd, "field 'tvLoginBd' and method 'onClick'");
    target.tvLoginBd = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvWarnError = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_warn_error, "field 'tvWarnError'");
    // This id is bound only to the click handler and has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.title_register, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the field references; the listeners attached in inject stay on the views and still
   * hold the target.
   */
  public static void reset(draravo.iess.activity.LoginActivity target) {
    target.back = null;
    target.ivLogoFfxa = null;
    target.tvInputNumber = null;
    target.etInputNunmber = null;
    target.tvPhoneClear = null;
    target.tvInputPw = null;
    target.etInputPw = null;
    target.tvPwClear = null;
    target.tvWatchPw = null;
    target.pwUseRules = null;
    target.pwLoginButton = null;
    target.tvLoginBd = null;
    target.tvWarnError = null;
  }
}
