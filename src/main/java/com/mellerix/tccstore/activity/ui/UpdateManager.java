/*
 * Checks a server for a newer app version and, when one exists, offers to download and install it.
 * checkUpdate creates a ChkDownload, whose constructor posts the version query through
 * AsyncHttpClient; a numeric response greater than the installed version sends a message to
 * mHandler, which shows the notice dialog. Accepting opens a progress dialog and starts a
 * background thread that streams the APK into the app's files directory. That thread reports
 * through handler, which updates the bar and, once the stream ends, launches the package
 * installer. Pressing Cancel sets interceptFlag, which stops the download loop.
 */
package com.mellerix.tccstore.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.net.AsyncHttp.AsyncHttpClient;
import com.mellerix.tccstore.net.AsyncHttp.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 增加功能：自动更新，检测是否有新版本 增加方式：checkUpdate()
 */
public class UpdateManager {
	private static final String TAG = UpdateManager.class.getSimpleName();
	/**
	 * The base address comes from the tccstore.gateway system property, with a fixed default as
	 * fallback; action=version selects the version check, and DOWNLOAD_URL below uses the same
	 * base with action=download.
	 */
	private static final String CHK_URL = System.getProperty("tccstore.gateway", "https://updates.example") + "/mobile/servlet/mobileapp?platform=android&system=TccStore&action=version"; 

	//下载网址
	private static final String DOWNLOAD_URL = System.getProperty("tccstore.gateway", "https://updates.example") + "/mobile/servlet/mobileapp?platform=android&system=TccStore&action=download"; 


	private static final String UPDATE_MSG = "軟體更新通知.";

	protected static final int REFRESH_DATA = 1;

	/**
	 * Message codes for handler: DOWNLOAD_UPDATE is sent for each chunk read, DOWNLOAD_OVER when
	 * the stream ends.
	 */
	private static final int DOWNLOAD_UPDATE = 1;
	private static final int DOWNLOAD_OVER = 2;

	// apk本地存放名字（存放於應用程式私有目錄）
	private static final String SAVE_FILE_NAME = "TccStore.apk";

	// 上下文对象
	private Context context;

	// 对话框控件
	private Dialog noticeDialog;
	/**
	 * Created in showDownloadDialog.
	 */
	private Dialog downloadDialog;

	/**
	 * Created with the download dialog; handler uses both views, so DOWNLOAD_UPDATE messages
	 * depend on that dialog having been built first.
	 */
	private ProgressBar progressBar;
	private TextView progressDes;

	/** 进度值 */
	private int progress;

	// 阻断标记
	private boolean interceptFlag = false;

	// 下载线程
	private Thread downloadThread;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 */
	public UpdateManager(Context ctx) {
		// Both dialogs are built from this context, so it should be an Activity, since AlertDialog
		// windows need an Activity context.
		this.context = ctx;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate(Double version) {
		// Constructing ChkDownload already sends the request from its constructor on the calling
		// thread; the started thread's run body is empty.
		new Thread(new ChkDownload(version)).start();
	}

	/**
	 * 通知版本更新
	 */
	private void showNoticeDialog() {
		// 构建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.softUpdate); // "软件更新"
		builder.setMessage(UPDATE_MSG);
		// 更新
		builder.setPositiveButton(R.string.bOK,//
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The notice is dismissed before the download dialog opens, so only one
						// dialog shows at a time.
						dialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
					}
				});
		// 稍后更新
		builder.setNegativeButton(R.string.bCancel,//
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 下载对话框
	 */
	private void showDownloadDialog() {
		// 构建软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.softUpdate);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(context);
		// The inflated layout must contain R.id.progress and R.id.progress_des; those views are
		// cached for handler.
		View v = inflater.inflate(R.layout.update_layout, null);
		// 进度条显示数值
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		progressDes = (TextView)v.findViewById(R.id.progress_des) ;
		
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.bCancel,//
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing does not stop the thread; the flag set next is checked at the
						// end of each loop pass, so the chunk being read is still written, and no
						// DOWNLOAD_OVER follows, so nothing is installed.
						dialog.dismiss();
						// 阻断标记
						interceptFlag = true;
					}
				});
		downloadDialog = builder.create();
		downloadDialog.show();

		// The download starts right after the dialog is shown, so the progress views exist before
		// the first progress message.
		downloadAPK();
	}

	/**
	 * 下载apk文件 的线程启动
	 */
	private void downloadAPK() {
		// A new thread is created on every call.
		downloadThread = new Thread(downloadRunable);
		downloadThread.start();

	}

	/**
	 * 下载apk文件线程
	 */
	private Runnable downloadRunable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// 创建更新URL and OPEN
				URL url = new URL(DOWNLOAD_URL);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 获取文本文件长度
				int length = conn.getContentLength();
				// getContentLength returns -1 when the server sends no length.
				Log.d(TAG, "file length : " + length);

				in = conn.getInputStream();
				File apkFile = getApkFile();
				// Opening the stream creates or truncates the file, so an earlier partial download
				// is overwritten.
				out = new FileOutputStream(apkFile);
				// 安裝程式需可讀取此檔案
				apkFile.setReadable(true, false);
				// Running byte total used for the percentage.
				int count = 0;
				byte buf[] = new byte[1024 * 4];
				do {
					int readNum = in.read(buf);
					// count feeds the percentage: count 102400 of length 409600 gives (int)(0.25f
					// * 100) = 25.
					count += readNum;
					// 进度百分比
					progress = (int) (((float) count / length) * 100);
					Log.d(TAG, "progress : " + progress);
					// 更新进度
					if (readNum <= 0) {
						// 下载完毕
						handler.sendEmptyMessage(DOWNLOAD_OVER);
						// End of stream (read returns -1): the install message is already queued,
						// and the loop exits without writing.
						break;
					}
					// The progress message is sent before the chunk is written; progress is a
					// shared field read later on the handler's thread, so the bar shows whatever
					// value is current when the message is handled.
					handler.sendEmptyMessage(DOWNLOAD_UPDATE);
					out.write(buf, 0, readNum);

				} while (!interceptFlag);// 取消下载
			} catch (Exception ex) {
				// On any failure no DOWNLOAD_OVER is sent, so installAPK is not reached.
				ex.printStackTrace();
				Log.e(TAG, "Download ERROR." + ex.getMessage());
			} finally {
				// 下载出错时也关闭文件、串流与连线
				try {
					// Each stream is closed only if it was opened before a failure; the connection
					// is released afterwards.
					if (out != null) out.close();
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	};

	/**
	 * Bound to the thread that constructs UpdateManager; the view updates and installAPK run
	 * there, so that needs to be the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case DOWNLOAD_UPDATE:
				 // 设置进度条
				progressBar.setProgress(progress);
                progressDes.setText(R.string.mDolowad) ;
				
				break;
			case DOWNLOAD_OVER:
				
				// Runs once per completed download.
				installAPK();
				break;
			default: 
				break;
			}
		};
	};
	
	/**
	 * msg.obj must be the string form of an integer; GetVersion sends "1", the only case handled,
	 * which opens the notice dialog.
	 */
	final Handler mHandler = new Handler() {
		
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	
		     switch(Integer.parseInt(msg.obj.toString())) 
			   {
				   case 1:
					   //顯示下載畫面
					   showNoticeDialog();
					   break;
			   }
		}
	};

	/**
	 * 安装APK文件
	 */
	protected void installAPK() {
		// 下载完毕后，安装apk
		File apkfile = getApkFile();
		// Returns quietly when no file was saved.
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Android 7 起安裝程式只收 content URI：經由 FileProvider 交出此檔案並授予讀取
		i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, "com.mellerix.tccstore.photos", apkfile)
				: Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// Gives the installer read access to the content URI used on Android 7 and later; the
		// authority string must match a FileProvider declared in the manifest.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(i);
	}

	private File getApkFile() {
		// Download and install both resolve this same path inside app-private internal storage.
		return new File(context.getFilesDir(), SAVE_FILE_NAME);
	}

	/**
	 * 获得軟體更新
	 * 
	 * @param Server
	 * @param version
	 */
	public void GetVersion(String Server, final Double version) {

		try {
			// The response body is parsed as a Double and compared with version: a body of "1.6"
			// against version 1.5 signals an update, while "1.5" does not.
			AsyncHttpClient clients = new AsyncHttpClient();
			// 向伺服器查詢最新版本號
			clients.post(Server, new AsyncHttpResponseHandler() {

				// 連線失敗
				public String onFailure(Throwable error, String content) {
					// A connection failure returns the content and raises no dialog.
					return content;
				}

				// 連線成功:取得伺服器上的版本號
				public void onSuccess(int Status, String response) {
					// Only HTTP 200 is acted on; any other status is ignored.
					switch (Status) {
					case HttpURLConnection.HTTP_OK:

						try {
							// A non-numeric body makes Double.valueOf throw, the exception is
							// swallowed, and no update is offered.
							if (Double.valueOf(response) > version) {
								// 可進行版本更新
								mHandler.obtainMessage(1, "1").sendToTarget();
								
							}
						} catch (Exception e1) {

						}

						break;
					default:

						break;

					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ChkDownload implements Runnable {

		 Double varNo ;
		public ChkDownload(Double version) {

			// The version request is made here, at construction, before the thread that receives
			// this Runnable starts.
			GetVersion(CHK_URL, version);

		}

		@Override
		public void run() {

		}

	}

}
