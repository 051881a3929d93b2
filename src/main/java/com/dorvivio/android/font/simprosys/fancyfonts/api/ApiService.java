/*
 * Declares the font-list request. It is a form-encoded POST to the api path, relative to
 * AdService's base URL, carrying a hash, an action name, device fields and the package name. The
 * JSON reply is parsed into FontListResponse.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("api")
    Call<FontListResponse> fetchFonts(@Field("hash") String hash,
                                      @Field("action") String action,
                                      @Field("android_id") String androidId,
                                      @Field("sdk_version") String sdkVersion,
                                      @Field("manufacturer") String manufacturer,
                                      @Field("model") String model,
                                      @Field("package_name") String packageName);
}
