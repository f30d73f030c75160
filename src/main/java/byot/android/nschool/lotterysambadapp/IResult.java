package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one e-paper page, filled from the JSON key "name".
 */
public class IResult {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
