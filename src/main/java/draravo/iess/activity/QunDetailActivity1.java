/*
 * Starts only through BaseActivity's onCreate and sets no layout, so it shows no content of its
 * own.
 */
package draravo.iess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import draravo.iess.BaseActivity;

/**
 * 群详情activity
 */
public class QunDetailActivity1 extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
