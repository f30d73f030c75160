package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the subscription answer, filled from the JSON key "msg".
 */
public class Subscriber {

    @SerializedName("msg")
    @Expose
    String msg;

    public String getMsg() {
        return msg;
    }
}
