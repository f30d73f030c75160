/*
 * Gson model for a JSON object whose "result" array holds LotteryResult entries; result stays null
 * when the key is absent.
 */
package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class FileList {

    @SerializedName("result")
    @Expose
    private List<LotteryResult> result = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public FileList() {
    }

    public List<LotteryResult> getResult() {
        return result;
    }

    public void setResult(List<LotteryResult> list) {
        result = list;
    }

}
