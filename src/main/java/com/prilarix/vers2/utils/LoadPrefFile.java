/*
 * Background task that downloads a remote text file, parses it as JSON and stores its
 * adsRefreshTime value through Prefs under the key AdvRefreshTime. The Context must be the first
 * argument passed to execute. Any failure, including a missing key or invalid JSON, is printed and
 * swallowed, leaving the stored value unchanged; the result is always null.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class LoadPrefFile extends AsyncTask<Context, Integer, Integer> {

    @Override
    protected Integer doInBackground(Context... params) {
        Context context = params[0];
        URL url = null;
        BufferedReader reader = null;

        try {
            url = new URL("http://res.app-config.example/finance/start_props.txt");

            reader = new BufferedReader(
                    new InputStreamReader(url.openStream()));

            String response = "", line;
            while ((line = reader.readLine()) != null) {
                response += line;
            }

            Log.d("response", response);

            // getLong throws when adsRefreshTime is absent, which skips the save below.
            JSONObject json = new JSONObject(response);
            long l = json.getLong("adsRefreshTime");
            Log.d("advRefreshTime", l + "");
            Prefs.savePreferenceLong("AdvRefreshTime", l, context);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
