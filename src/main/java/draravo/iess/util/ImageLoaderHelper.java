/*
 * Wraps the Universal Image Loader singleton. init configures it with the application context, and
 * the display helpers forward to it, with preset option sets for avatars and large images. init
 * must run before any display call, because the library rejects display requests on an
 * uninitialised loader.
 */
package draravo.iess.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.FileInputStream;
import java.io.IOException;

import draravo.iess.R;

/**
 * 显示图片的辅助类
 */
public final class ImageLoaderHelper
{
	/**
	 * Avatar options use one default drawable while loading, for an empty URI and on failure.
	 * ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. Results
	 * are cached both in memory and on disk.
	 */
	public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.friend_default_ico_63)
			.showImageForEmptyUri(R.drawable.friend_default_ico_63)
			.showImageOnFail(R.drawable.friend_default_ico_63)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * Same scaling, pixel format and caching as the avatar set, but with no placeholder images
	 * configured.
	 */
	public static final DisplayImageOptions OPTIONS_BIG_IMAGE_DEFAULT = new 
			DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	
	private static final ImageLoader sImageLoader = ImageLoader.getInstance();
	
	private static ImageLoaderConfiguration sDefaultConfig;

	/**
	 * 初始化ImageLoader
	 * @param context
	 */
	public static void init(Context context)
	{
		// Using the application context keeps any activity from being held by the loader's
		// configuration.
		Context appContext = context.getApplicationContext();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
				.writeDebugLogs()
				.diskCacheExtraOptions(480, 320, null)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		sImageLoader.init(config);
	 	
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options)
	{
		sImageLoader.displayImage(uri, imageView, options);
	}

	public static void displayAvatar(String userid, ImageView imageView)
	{
		// The id only gates the call: every non-blank id loads the same fixed image address with
		// the avatar options.
		if(MyTextUtils.isNotBlank(userid)){
			sImageLoader.displayImage("http://img5.duitang.com/uploads/item/201507/14/20150714175013_UZ8VF.jpeg", imageView, OPTIONS_AVATAR_DEFAULT);
		}
	}

	public static void displayImage(String uri, ImageView imageView)
	{
		// Blank URIs are skipped, so the view keeps whatever it was showing.
		if(MyTextUtils.isNotBlank(uri)){
			sImageLoader.displayImage(uri, imageView, OPTIONS_BIG_IMAGE_DEFAULT);
		}
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener)
	{
		sImageLoader.displayImage(uri, imageView, options, listener, progressListener);
	}

	public static void cancelDisplayTask(ImageView imageView)
	{
		sImageLoader.cancelDisplayTask(imageView);
	}

	public static DisplayImageOptions.Builder cloneOptionsBuilder(DisplayImageOptions options)
	{
		// A null argument yields a fresh builder. Otherwise cloneFrom copies the settings, so
		// callers can adjust the copy without touching the shared constants.
		return options == null ? new DisplayImageOptions.Builder() : new DisplayImageOptions.Builder().cloneFrom(options);
	}

	/**
	 * 从本地加载图片
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url){
		// Returns null when the file cannot be opened or decoded. The IOException is printed
		// rather than thrown.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
