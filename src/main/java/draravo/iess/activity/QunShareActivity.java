package draravo.iess.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import draravo.iess.BaseActivity;
import draravo.iess.R;
import draravo.iess.customview.CircleImageView;
import draravo.iess.util.ImageLoaderHelper;

/**
 * Shows a group's avatar, QR code, name and number taken from the launching intent, and saves the
 * QR image as a PNG on external storage.
 */
public class QunShareActivity extends BaseActivity {
    @InjectView(R.id.tv_left_back)
    TextView tvLeftBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.title_right)
    TextView titleRight;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.iv_qun_share_qr)
    ImageView ivQunShareQr;
    @InjectView(R.id.iv_qun_logo)
    CircleImageView ivQunLogo;
    @InjectView(R.id.tv_qun_nickname)
    TextView tvQunNickname;
    @InjectView(R.id.tv_qun_number)
    TextView tvQunNumber;
    @InjectView(R.id.tv_qun_share_text)
    TextView tvQunShareText;

    // 二维码控件的绘制缓存 bitmap
    Bitmap ewmMap;
    // 群头像 bitmap
    Bitmap qunLogo;
    // 存储 上个页面传值来的 群号
    String qunNumber;
    // 存储 上个页面传值来的 群名
    String qunName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_share);
        // Injection must follow setContentView, or the ids cannot be found in the layout.
        ButterKnife.inject(this);

        init();
    }

    /**
     * Expects extras "groupImgUrl", "codeImgUrl", "groupName" and "groupID". A missing groupID
     * shows as "群号：null".
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        ImageLoaderHelper.displayImage(bundle.getString("groupImgUrl"),ivQunLogo);
        ImageLoaderHelper.displayImage(bundle.getString("codeImgUrl"),ivQunShareQr);
        // The cache is read when saving, once the QR image has loaded and been laid out. A null
        // cache makes saving report that no QR code is available.
        ivQunShareQr.setDrawingCacheEnabled(true);

        qunName = bundle.getString("groupName");
        qunNumber = bundle.getString("groupID");
        tvQunNickname.setText(qunName);
        tvQunNumber.setText("群号："+qunNumber);

    }

    @OnClick(R.id.tv_left_back)
    public void back(){
        finish();

    }

    /**
     * The folder is made first because FileOutputStream does not create parent directories.
     */
    @OnClick(R.id.title_right)
    public void copyToLoacl(){

        // 存储到sdcard卡根目录下的应用文件夹中
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath()+"/方方校安";
        makeDirs(path);
        ewmMap = ivQunShareQr.getDrawingCache();

        copyToSdcard(path,qunName);
    }

    /**将二维码保存到本地
     * @param path 本地路径
     * @param qunName 群名称
     */
    private void copyToSdcard(String path,String qunName) {

        // The file is named after the group, e.g. group "一班" gives <sdcard>/方方校安/一班.png, so two
        // groups with the same name share one file. A "/" in the name becomes "_", so the file stays
        // in the folder.
        String filename = path+"/"+(qunName+".png").replace('/', '_');
        File file = new File(filename);
        if (!file.exists()){
            file.delete();
        }

        try {

            if (ewmMap!=null){
                OutputStream fos = new FileOutputStream(filename);
                ewmMap.compress(Bitmap.CompressFormat.PNG,80,fos);// PNG 为无损格式，质量参数不起作用
                fos.flush();
                fos.close();
                Log.e(LOG_TAG,"已经保存");
                Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(mActivity, "没有可用的二维码", Toast.LENGTH_SHORT).show();
            }



        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**如果文件夹不存在，则创造文件夹
     * @param path 创造的文件夹路径
     */
    private void makeDirs(String path) {

        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
    }
}
