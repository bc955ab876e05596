/*
 * Keeps a server address, session and user details and text encodings, and sends either a raw
 * parameter string or a key-value map to that server over HTTP or HTTPS. The synchronous
 * connectUrl and connectUrlByPost open the connection, write the body, read every response line
 * and keep only the last one. That line, or null on failure, is returned and also passed to the
 * callback stored on the instance. The callback variants store the callback and give MyAsyncTask a
 * copy built by forRequest, which carries the server, callback, encodings and session fields.
 * Static helpers convert maps to and from "key=value&..." strings, parse numeric result codes, and
 * map those codes to localized messages and titles.
 */
package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import jp.ne.valrevex.util.MLog;

/*
 * Androidアプリ用のSKM
 * サーバー接続用のクラス
 */
public class SKMConnectUtil {

	//通信結果
	public static final int NO_ERROR = -99;

	/**
	 * Result codes share one int space: errors run from -1 to -10 plus 0, match states from -50 to
	 * -55, match results from -80 to -83, and -98/-99 mark invalid input and success.
	 * getStateMessage and getStateTitle switch on these values, so each must stay distinct.
	 */
	public static final int ERROR_INVALID = -98; //変数の不正
	
	public static final int ERROR_RANK_OUT = -1; //ランキング外
	public static final int ERROR_CONNECT_DB = -2; //DBにコネクトしない
	public static final int ERROR_CONNECTION = -3; //相手と通信できない
	public static final int ERROR_CERT_FAILED = -4; //証明書の認証に失敗
	public static final int ERROR_DUP_NAME = -5; //名前が被った
	public static final int ERROR_DECRYPTION = -6; //复号化失败
	public static final int ERROR_DATA_FORMAT = -7; //数据格式不対
	public static final int ERROR_NO_DATA = -8;	//数据不存在
	public static final int ERROR_INVALID_SESSION = -9;	//不正session
	/**
	 * Zero is a result code here although the other errors are negative; it has the same value as
	 * RES_NO.
	 */
	public static final int ERROR_UNDER_RECORD = 0;	//記録未満
	public static final int ERROR_INTERNET_CONNECTION = -10; //インターネット接続不正
	
	//通信レスポンスの拡大コマンド	
	public static final int STATE_MY_TIME_UP = -50;	//タイムアップ
	public static final int STATE_OPPONENT_TIME_UP = -51;	//タイムアップ
	public static final int STATE_MY_ESCAPE = -52;	//脱走状態
	public static final int STATE_OPPONENT_ESCAPE = -53;	//脱走状態
	public static final int STATE_MY_TAP_OUT = -54;	//タップアウト
	public static final int STATE_OPPONENT_TAP_OUT = -55;	//タップアウト
	
	//通信試合結果の拡大用
	public static final int RESULT_YOU_WIN = -80;
	public static final int RESULT_YOU_LOSE = -81;
	public static final int RESULT_YOU_DEFAULT_WIN = -82;
	public static final int RESULT_YOU_DEFAULT_LOSE = -83;
	
	//キー
	public static final String KEY_COMMAND = "command";
	public static final String KEY_USER_ID = "uid";
	public static final String KEY_PASSWORD = "pwd";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_NAME = "name";
	
	//コマンド
	public static final int COMMAND_LOGIN = 1;
	public static final int COMMAND_LOGOUT = 2;
	public static final int COMMAND_GET_NAME = 3;
	
	//共通返信値
	public static final int RES_NO = (0);	//なし
	public static final int RES_YES = (1);	//あり

	//通信情報取得
	private String mHost; //サーバー名
	private String mProtocol; //プロトコル
	private int mPort; //ポート番号
	private String mPath; //サーバー内のパス

	//接続情報
	private String mSessionId;
	private String mUserId;
	private String mName;
	
	//区切り文字
	public static final String LARGE_SEPARATOR = "+"; //項目区切り文字（＋）
	public static final String SMALL_SEPARATOR = ","; //項目区切り文字（，）
	
	/*
	 * アドレスなどをセットします
	 */
	public void setServerInfo(String host, String protocol, int port, String path ) {
		mHost = host;
		mProtocol = protocol;
		mPort = port;
		mPath = path;
	}

	/*
	 * アドレスなどをセットします
	 * URLから情報を取得します
	 */
	public void setServerInfo(String url) {
		try {
			URL strUrl = new URL(url);
			mHost = strUrl.getHost();
			mProtocol = strUrl.getProtocol();
			mPort = strUrl.getPort();
			mPath = strUrl.getPath();
			if (! mPath.startsWith("/")) {
				mPath = "/" + mPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 現在のユーザーＩＤを取得 */
	public String getUserId() {
		return mUserId;
	}

	/** 現在の名前を取得 */
	public String getMyName() {
		return mName;
	}

	/** 現在の名前を設定 */
	public void setMyName(String name) {
		mName = name;
	}
	
	public String getSessionId() {
		return mSessionId;
	}
		
	private ReceiveCallback mReceiveCallback;
	
	/** URLに対してパラメータを渡す。戻りはstring */
	public String connectUrl(String param) {
		return connectUrl(mHost,mProtocol,mPort,mPath,param);
	}

	/** URLに対してパラメータを渡す。戻りはコールバック */
	public void connectUrl(String param, ReceiveCallback receiveCallback) {
		connectUrl(mHost,mProtocol,mPort,mPath,param,receiveCallback);
	}

	/** URLに対してパラメータを渡す。戻りはコールバック */
	public void connectUrl(String host,String protocol,int port,String path,String param, ReceiveCallback receiveCallback) {
		// The callback is also stored on this instance, while the request runs on a copy that
		// carries the given server and callback. It therefore also fires for any later
		// synchronous connectUrl or connectUrlByPost call on this object until it is replaced.
		mReceiveCallback = receiveCallback;

		// Running the request on a copy means later setServerInfo, encoding or session changes on
		// this object do not alter a request that is already queued.
		MyAsyncTask task = new MyAsyncTask(forRequest(host,protocol,port,path,receiveCallback), param);
		task.execute(new Uri.Builder[0]);
	}

	/** 指定のサーバーとコールバックを持つ複製を作成 */
	private SKMConnectUtil forRequest(String host,String protocol,int port,String path, ReceiveCallback receiveCallback) {
		SKMConnectUtil util = new SKMConnectUtil();
		util.setServerInfo(host, protocol, port, path);
		util.mReceiveCallback = receiveCallback;
		util.mReceiveDataEncoding = mReceiveDataEncoding;
		util.mSendDataEncoding = mSendDataEncoding;
		util.mSessionId = mSessionId;
		util.mUserId = mUserId;
		util.mName = mName;
		return util;
	}
	
	/**
	 * A null encoding makes the readers and writers below use the platform default charset.
	 * connectUrlByPost reads only the receive encoding; it URL-encodes values as UTF-8 and writes
	 * them with getBytes().
	 */
	private String mReceiveDataEncoding = "UTF-8";
	private String mSendDataEncoding = "UTF-8";
	
	/** URLを受け取るときのエンコーディングを指定 */
	public void setReceiveEncoding(String encoding) {
		mReceiveDataEncoding = encoding;
	}
	
	/** URLを送るときのエンコーディングを指定 */
	public void setSendEncoding(String encoding) {
		mSendDataEncoding = encoding;
	}

	//アドレスを接続し、その結果を返す
	public String connectUrl(String host,String protocol,int port,String path,String param) {
		
		String receive = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		// The encodings are read once into locals, so a concurrent setter call does not change
		// them halfway through a request.
		String receiveEncoding = mReceiveDataEncoding;
		final String sendEncoding = mSendDataEncoding;
		try {
			//接続の作成
			URL url = new URL(protocol,host,port,path);
			URLConnection urlConn = url.openConnection();
			if (protocol.startsWith("https")) {	//https接続の場合
				urlConn = (HttpsURLConnection)url.openConnection();
			} else {
				urlConn = (HttpURLConnection)url.openConnection();
			}
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-type", "text/plain");
			
			//パラメータ送信
			if (sendEncoding == null) {
				writer = new PrintWriter(urlConn.getOutputStream());
			} else {
				writer = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream(), sendEncoding));
			}
			writer.print(param);
			writer.flush();
			// The body must be flushed and closed before getInputStream, which is where the
			// response is read.
			writer.close();

			//結果受信
			if (receiveEncoding == null) {
				reader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream()));	
			} else {
				reader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(),receiveEncoding));
			}
			
			String strLine;
			
			//最後の行を結果とする
			try {
				// Only the final line is kept: a body "OK\n12\n" gives "12", and an empty body
				// leaves receive null.
				while(( strLine = reader.readLine() )!= null) {
					receive = strLine;
				}
				reader.close();
				reader = null;
			} catch (Exception e) {
				MLog.e("Error occurred while connecting URL and read lines.");
			}
			if (mReceiveCallback != null) {
				mReceiveCallback.receive(receive);
			}
			return receive;

		} catch (Exception e) {
			MLog.e("Error occurred while connecting URL.");
			if (mReceiveCallback != null) {
				mReceiveCallback.receive(null);
			}
		} finally {
			
			// After a normal read the reader is already closed and set to null, so this close runs
			// only when reading stopped on an error.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
			if (writer != null) {
				writer.close();
			}
		}
		return null;

	}

	/**
	 * Builds a TLS context whose trust store holds a single certificate loaded from the app's
	 * assets, so servers are accepted only if their chain leads to that certificate. Any failure
	 * is logged and null is returned.
	 */
	private SSLContext getSSLContext()   {
		InputStream caInput = null;
		try {
			// CA 証明書を読み込む
			CertificateFactory cf;
			cf = CertificateFactory.getInstance("X.509");


			caInput = SKM.getManager().getContext().getResources().getAssets().open("fullchain.pem");
			Certificate ca = cf.generateCertificate(caInput);

			// CA 証明書を使用して KeyStore を生成する
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with null creates an empty keystore, which must happen before an entry can
			// be added.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);

			// KeyStore は TrustManagerFactory を使用して TrustManager をキーストアから取り出す。
			// TrustManagerFactory はデフォルトアルゴリズムで作成する。
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(keyStore);

			// KeyStore を使用して、HTTPS で接続するためのコンテキストを生成する
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);

			return context;
		} catch (SSLException e) {
			MLog.e("SSLException occurred while getting SSL context.");
		} catch (Exception e) {
			MLog.e("Error occurred while getting SSL context.");
		} finally {
			if (caInput != null) {
				try {
					caInput.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	//アドレスを接続し、その結果を返す
	public String connectUrlByPost(SKMMap<String,String> param) {
		return connectUrlByPost(mHost,mProtocol,mPort,mPath,param);
	}
	
	/** URLに対してパラメータをPOSTで渡す。戻りはコールバック */
	public void connectUrlByPost(SKMMap<String,String> param, ReceiveCallback receiveCallback) {
		connectUrlByPost(mHost,mProtocol,mPort,mPath,param,receiveCallback);
	}

	/** URLに対してパラメータをPOSTで渡す。戻りはコールバック */
	public void connectUrlByPost(String host,String protocol,int port,String path,
			SKMMap<String,String> param, ReceiveCallback receiveCallback) {
		mReceiveCallback = receiveCallback;

		MyAsyncTask task = new MyAsyncTask(forRequest(host,protocol,port,path,receiveCallback), param);
		task.execute(new Uri.Builder[0]);
	}
	
	//アドレスを接続し、その結果を返す
	public String connectUrlByPost(String host,String protocol,int port,String path,SKMMap<String,String> params) {
		
		String receive = null;
		BufferedReader reader = null;
		OutputStream writer = null;

		final String receiveEncoding = mReceiveDataEncoding;

		try {
			//Sendステートメント作成
			StringBuffer param = new StringBuffer();
			Object[] objs = params.getKeys();
			for (int i=0;i<objs.length;i++) {
				if (i != 0) {
					param.append("&");
				}
				param.append(objs[i]);
				param.append("=");
				param.append(URLEncoder.encode(params.get(objs[i].toString()), "UTF-8"));
			}
			
			//接続の作成
			URL url = new URL(protocol,host,port,path);
			HttpURLConnection urlConn;
			if (protocol.startsWith("https")) {	//https接続の場合
				urlConn = (HttpsURLConnection)url.openConnection();
			} else {
				urlConn = (HttpURLConnection)url.openConnection();
			}
			// Unlike connectUrl, no Content-type is set, and the method is named explicitly.
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);

			//パラメータ送信
			writer = urlConn.getOutputStream();
			// Encoded values are plain ASCII, but keys are written with the platform default
			// charset because they are not encoded.
			writer.write(param.toString().getBytes());
			
			if (receiveEncoding == null) {
				reader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream()));	
			} else {
				reader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(),receiveEncoding));
			}

			String strLine;

			//最後の行を結果とする
			try {
				while(( strLine = reader.readLine() )!= null) {
					receive = strLine;
				}
				reader.close();
				reader = null;
			} catch (Exception e) {
				MLog.e("Error occurred while connecting URL (post) and read lines.");
			}
			if (mReceiveCallback != null) {
				mReceiveCallback.receive(receive);
			}
			return receive;

		} catch (Exception e) {
			MLog.e("Error occurred while connecting URL (post).");
			if (mReceiveCallback != null) {
				mReceiveCallback.receive(null);
			}
		} finally {
			// The reader is non-null here only when reading stopped early, and the output stream
			// is closed in every case.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
				}
			}
		}
		return null;
	}

	/** SKMMapをpost用に変換 */
	public static String getParameterString(SKMMap<String,String> param) {
		String key;
		String value;
		StringBuilder builder = new StringBuilder();
		Object[] objs = param.getKeys();
		for (int i=0;i<objs.length;i++) {
			// Keys are cast to String; a key of another type throws ClassCastException.
			key = (String)objs[i];
			value = param.get(key);
			// Testing the length instead of the index gives the same result, because every pair
			// adds at least "=".
			if (builder.length() != 0) {
				builder.append("&");
			}
			builder.append(key);
			builder.append("=");
			builder.append(value);
		}
		return builder.toString();
	}

	/** SKMMapをurlencodeして、post用に変換 */
	public static String getUrlEncodedParameterString(SKMMap<String,String> param, String encoding) {
		String key;
		String value;
		StringBuilder builder = new StringBuilder();
		Object[] objs = param.getKeys();
		for (int i=0;i<objs.length;i++) {
			key = (String)objs[i];
			value = param.get(key);
			if (builder.length() != 0) {
				builder.append("&");
			}
			try {
				// If the encoding name is not supported, the exception is ignored and the raw
				// value is appended.
				value = URLEncoder.encode(value, encoding);
			} catch (Exception e) {
			}
			builder.append(key);
			builder.append("=");
			builder.append(value);
		}
		return builder.toString();
	}
	
	/** URLのpostパラメータをSKMMapに変換 */
	public static SKMMap<String,String> getParameterMap(String param) {
		String[] parts = param.split("&");
		SKMMap<String,String> map = new SKMMap<String,String>();
		String[] keyValue;
		for (int i=0;i<parts.length;i++) {
			keyValue = parts[i].split("=");
			if (keyValue.length == 2) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}

	/** URLのpostパラメータをurldecodeして、SKMMapに変換 */
	public static SKMMap<String,String> getUrlDecodedParameterMap(String param, String encoding) {
		String[] parts = param.split("&");
		SKMMap<String,String> map = new SKMMap<String,String>();
		String[] keyValue;
		for (int i=0;i<parts.length;i++) {
			keyValue = parts[i].split("=");
			if (keyValue.length == 2) {
				try {
					// If decoding fails, the raw value is stored instead.
					keyValue[1] = URLDecoder.decode(keyValue[1], encoding);
				} catch (Exception e) {
				}
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}
	
	/** 実施結果から、エラーメッセージを取得 */
	public static String getStateMessage(int code) {
		String message = "";
		SKMI18N i18n = SKM.getI18N();
		switch (code) {
		case SKMConnectUtil.ERROR_CERT_FAILED:
			message = i18n.getString(R.string.ERROR_CERT_FAILED);
			break;
		case SKMConnectUtil.ERROR_CONNECT_DB:
			message = i18n.getString(R.string.ERROR_CONNECT_DB);
			break;
		case SKMConnectUtil.ERROR_CONNECTION:
			message = i18n.getString(R.string.ERROR_CONNECTION);
			break;
		case SKMConnectUtil.ERROR_RANK_OUT:
			message = i18n.getString(R.string.ERROR_RANK_OUT);
			break;
		case SKMConnectUtil.ERROR_DUP_NAME:
			message = i18n.getString(R.string.ERROR_DUP_NAME);
			break;
		case SKMConnectUtil.ERROR_DECRYPTION:
			message = i18n.getString(R.string.ERROR_DECRYPTION);
			break;
		case SKMConnectUtil.ERROR_DATA_FORMAT:
			message = i18n.getString(R.string.ERROR_DATA_FORMAT);
			break;
		case SKMConnectUtil.ERROR_NO_DATA:
			message = i18n.getString(R.string.ERROR_NO_DATA);
			break;
		case SKMConnectUtil.ERROR_INVALID_SESSION:
			message = i18n.getString(R.string.ERROR_INVALID_SESSION);
			break;
		case SKMConnectUtil.ERROR_UNDER_RECORD:
			message = i18n.getString(R.string.ERROR_UNDER_RECORD);
			break;
		case SKMConnectUtil.ERROR_INTERNET_CONNECTION:
			message = i18n.getString(R.string.ERROR_INTERNET_CONNECTION);
			break;
		case SKMConnectUtil.STATE_MY_TIME_UP:
			message = i18n.getString(R.string.STATE_MY_TIME_UP);
			break;
		case SKMConnectUtil.STATE_OPPONENT_TIME_UP:
			message = i18n.getString(R.string.STATE_OPPONENT_TIME_UP);
			break;
		case SKMConnectUtil.STATE_MY_ESCAPE:
			message = i18n.getString(R.string.STATE_MY_ESCAPE);
			break;
		case SKMConnectUtil.STATE_OPPONENT_ESCAPE:
			message = i18n.getString(R.string.STATE_OPPONENT_ESCAPE);
			break;
		case SKMConnectUtil.STATE_MY_TAP_OUT:
			message = i18n.getString(R.string.STATE_MY_TAP_OUT);
			break;
		case SKMConnectUtil.STATE_OPPONENT_TAP_OUT:
			message = i18n.getString(R.string.STATE_OPPONENT_TAP_OUT);
			break;
		case SKMConnectUtil.RESULT_YOU_WIN:
			message = i18n.getString(R.string.RESULT_YOU_WIN);
			break;
		case SKMConnectUtil.RESULT_YOU_LOSE:
			message = i18n.getString(R.string.RESULT_YOU_LOSE);
			break;
		case SKMConnectUtil.RESULT_YOU_DEFAULT_WIN:
			message = i18n.getString(R.string.RESULT_YOU_DEFAULT_WIN);
			break;
		case SKMConnectUtil.RESULT_YOU_DEFAULT_LOSE:
			message = i18n.getString(R.string.RESULT_YOU_DEFAULT_LOSE);
			break;
		case SKMConnectUtil.NO_ERROR:
			message = i18n.getString(R.string.NO_ERROR);
			break;
		case SKMConnectUtil.ERROR_INVALID:
			message = i18n.getString(R.string.ERROR_INVALID);
			break;
		}
		return message;
	}


	/** サーバーの返答を結果コードとして読む。数値でない返答はERROR_CONNECTION */
	public static int parseStateId(String state) {
		try {
			return Integer.parseInt(state.trim());
		} catch (NumberFormatException e) {
			return ERROR_CONNECTION;
		}
	}

	/** 実施結果から、エラータイトルを取得 */
	public static String getStateTitle(int code) {
		String message = "";
		SKMI18N i18n = SKM.getI18N();
		switch (code) {
		case SKMConnectUtil.ERROR_CERT_FAILED:
			message = i18n.getString(R.string.TITLE_ERROR_CERT_FAILED);
			break;
		case SKMConnectUtil.ERROR_CONNECT_DB:
			message = i18n.getString(R.string.TITLE_ERROR_CONNECT_DB);
			break;
		case SKMConnectUtil.ERROR_CONNECTION:
			message = i18n.getString(R.string.TITLE_ERROR_CONNECTION);
			break;
		case SKMConnectUtil.ERROR_RANK_OUT:
			message = i18n.getString(R.string.TITLE_ERROR_RANK_OUT);
			break;
		case SKMConnectUtil.ERROR_DUP_NAME:
			message = i18n.getString(R.string.TITLE_ERROR_DUP_NAME);
			break;
		case SKMConnectUtil.ERROR_DECRYPTION:
			message = i18n.getString(R.string.TITLE_ERROR_DECRYPTION);
			break;
		case SKMConnectUtil.ERROR_DATA_FORMAT:
			message = i18n.getString(R.string.TITLE_ERROR_DATA_FORMAT);
			break;
		case SKMConnectUtil.ERROR_NO_DATA:
			message = i18n.getString(R.string.TITLE_ERROR_NO_DATA);
			break;
		case SKMConnectUtil.ERROR_INVALID_SESSION:
			message = i18n.getString(R.string.TITLE_ERROR_INVALID_SESSION);
			break;
		case SKMConnectUtil.ERROR_UNDER_RECORD:
			message = i18n.getString(R.string.TITLE_ERROR_UNDER_RECORD);
			break;
		case SKMConnectUtil.ERROR_INTERNET_CONNECTION:
			message = i18n.getString(R.string.TITLE_ERROR_INTERNET_CONNECTION);
			break;
		case SKMConnectUtil.STATE_MY_TIME_UP:
			message = i18n.getString(R.string.TITLE_STATE_MY_TIME_UP);
			break;
		case SKMConnectUtil.STATE_OPPONENT_TIME_UP:
			message = i18n.getString(R.string.TITLE_STATE_OPPONENT_TIME_UP);
			break;
		case SKMConnectUtil.STATE_MY_ESCAPE:
			message = i18n.getString(R.string.TITLE_STATE_MY_ESCAPE);
			break;
		case SKMConnectUtil.STATE_OPPONENT_ESCAPE:
			message = i18n.getString(R.string.TITLE_STATE_OPPONENT_ESCAPE);
			break;
		case SKMConnectUtil.STATE_MY_TAP_OUT:
			message = i18n.getString(R.string.TITLE_STATE_MY_TAP_OUT);
			break;
		case SKMConnectUtil.STATE_OPPONENT_TAP_OUT:
			message = i18n.getString(R.string.TITLE_STATE_OPPONENT_TAP_OUT);
			break;
		case SKMConnectUtil.RESULT_YOU_WIN:
			message = i18n.getString(R.string.TITLE_RESULT_YOU_WIN);
			break;
		case SKMConnectUtil.RESULT_YOU_LOSE:
			message = i18n.getString(R.string.TITLE_RESULT_YOU_LOSE);
			break;
		case SKMConnectUtil.RESULT_YOU_DEFAULT_WIN:
			message = i18n.getString(R.string.TITLE_RESULT_YOU_DEFAULT_WIN);
			break;
		case SKMConnectUtil.RESULT_YOU_DEFAULT_LOSE:
			message = i18n.getString(R.string.TITLE_RESULT_YOU_DEFAULT_LOSE);
			break;
		case SKMConnectUtil.NO_ERROR:
			message = i18n.getString(R.string.TITLE_NO_ERROR);
			break;
		case SKMConnectUtil.ERROR_INVALID:
			message = i18n.getString(R.string.TITLE_ERROR_INVALID);
			break;
		}
		return message;
	}
	
	//暗号用空文字
	public static final String EMPTY_DATA = "-";
	
	//空白の文字
	public static final String EMPTY_NAME = " ";
	
	//コマンド送信時に送る、共通のターミネータ
	public static final String PART_SEPARATOR = "\t";	
}
