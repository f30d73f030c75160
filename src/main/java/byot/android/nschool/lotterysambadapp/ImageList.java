/*
 * Gson model for a JSON object whose "result" array holds IResult entries; iresult stays null when
 * the key is absent.
 */
package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ImageList {

    @SerializedName("result")
    @Expose
    private List<IResult> iresult = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public ImageList() {
    }

    public List<IResult> getIResult() {
        return iresult;
    }

    public void setIResult(List<IResult> iresult) {
        this.iresult = iresult;
    }

}
