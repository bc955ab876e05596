/*
 * Runs an SKMConnectUtil request on an AsyncTask background thread and returns its String result.
 * The constructor used decides the request: a parameter map goes to connectUrlByPost, and a data
 * string goes to connectUrl.
 */
package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;
import android.os.AsyncTask;

class MyAsyncTask extends AsyncTask<Uri.Builder, Void, String> {

	private SKMConnectUtil mConnect;
	private String mData;
	private SKMMap<String, String> mParameters;
	public MyAsyncTask(SKMConnectUtil connect, String data){
		mConnect = connect;
		mData = data;
	}
	public MyAsyncTask(SKMConnectUtil connect, SKMMap<String, String> params){
		mConnect = connect;
		mParameters = params;
	}
	@Override
	protected String doInBackground(Uri.Builder... params) {
		if(mParameters != null){
			return mConnect.connectUrlByPost(mParameters);
		}
		return mConnect.connectUrl(mData);
	}
}
