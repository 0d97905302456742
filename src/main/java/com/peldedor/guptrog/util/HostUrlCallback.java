/*
 * Handles the answer to the API host lookup. On a body it copies the "host" value into api_url and
 * resets ApiClient, so clients created afterwards use the new address. A missing body or a failed
 * call shows an update-the-app toast.
 */
package com.peldedor.guptrog.util;

import android.widget.Toast;

import com.peldedor.guptrog.AppApplication;
import com.peldedor.guptrog.api.ApiClient;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class HostUrlCallback implements Callback<JsonObject> {

    @Override
    public void onResponse(Call<JsonObject> jsonObjectCall, Response<JsonObject> response) {
        JSONObject jsonRootObject = null;
        // An error status has no body: the lookup failed.
        if (response.body() == null) {
            onFailure(jsonObjectCall, null);
            return;
        }
        try {
            // The Gson object is turned back into text and parsed with org.json. optString gives
            // the empty string when "host" is absent, and that is stored as is.
            jsonRootObject = new JSONObject(response.body().toString());
            AppPreferences.setApiUrl(AppApplication.getInstance(), jsonRootObject.optString("host"));
            // Reset only after the new URL is saved, so the next client reads it.
            ApiClient.reset();
        } catch (JSONException e) {
            // Malformed JSON leaves the stored URL and client unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> jsonObjectCall, Throwable t) {
        // The throwable is not read, which lets onResponse pass null.
        Toast.makeText(AppApplication.getInstance(), "Please Update App from PlayStore", Toast.LENGTH_SHORT).show();
    }
}
