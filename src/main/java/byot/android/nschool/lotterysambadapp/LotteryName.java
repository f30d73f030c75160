package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a "result" array of lottery names. The list stays null when the key is absent.
 */
public class LotteryName {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }
}
