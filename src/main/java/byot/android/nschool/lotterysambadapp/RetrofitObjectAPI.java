/*
 * Declares the server's HTTP endpoints for Retrofit. Relative paths resolve against the base URL
 * given to the builder. Form-encoded POSTs send each @Field as a named form parameter, and methods
 * taking @Url use the full address passed on each call. Replies are parsed by the client's
 * converter into the declared types, or are left as raw ResponseBody.
 */
package byot.android.nschool.lotterysambadapp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitObjectAPI {
    @GET("antroid/daily_lotteryname.php")
    public Call<LotteryName> getLotteryDetails();

    @GET("antroid/epaper.php")
    public Call<ImageList> getImageDetails();

    @FormUrlEncoded
    @POST("antroid/lotteryname.php")
    public Call<LotteryName> getLotteryDetail(@Field("date") String date);

    @FormUrlEncoded
    @POST("antroid/lotteryresult.php")
    Call<FileList> doGetResults(@Field("date") String date, @Field("lotteryname") String lotteryname);

    @FormUrlEncoded
    @POST("old_results")
    Call<FileList> doCreateWithField(@Field("date") String date, @Field("lotteryname") String lotteryname);

    @GET
    Call<ResponseBody> fetchCaptcha(@Url String fileUrl);

    @Streaming
    @GET
    Call<ResponseBody> getFile(@Url String fileUrl);

    @FormUrlEncoded
    @POST("results.php")
    Call<FileList> docheckfiles(@Field("date") String date, @Field("lotteryname") String name);

    @FormUrlEncoded
    @POST("mail.php")
    Call<Subscriber> getSubscription(@Field("a1") String name, @Field("a2") String city, @Field("a3") String phone);
}
