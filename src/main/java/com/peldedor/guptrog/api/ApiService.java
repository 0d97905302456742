package com.peldedor.guptrog.api;

import com.google.gson.JsonObject;
import com.peldedor.guptrog.been.HomeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /** The category's articles newer than the newest stored id. */
    @GET("articles")
    Call<List<HomeBean>> getArticles(@Query("category_id") int categoryId, @Query("after_id") int newestStoredId);

    /** The next older page of the category, below lastId. */
    @GET("page")
    Call<List<HomeBean>> getPage(@Query("category_id") int categoryId, @Query("before_id") int lastId);

    /** The articles with the given ids, sent as "[3, 7]". */
    @GET("home_list")
    Call<List<HomeBean>> getHomeList(@Query("ids") String ids);

    /** The API base URL for this package, under "host". */
    @GET("host")
    Call<JsonObject> getHost(@Query("package") String packageName);
}
