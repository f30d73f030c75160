/*
 * Holds one lottery name, which Gson fills from the JSON key "Lotteryname" when a server reply is
 * parsed into this type.
 */
package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("Lotteryname")
    @Expose
    private String lotteryname;


    public String getLotteryname() {
        return lotteryname;
    }

    public void setLotteryname(String lotteryname) {
        this.lotteryname = lotteryname;
    }

}
