/*
 * Gson model for one result entry, holding the PDF file name read from the "pdffilename" key.
 */
package byot.android.nschool.lotterysambadapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryResult {

    @SerializedName("pdffilename")
    @Expose
    private String pdffilename;

    /**
     * No args constructor for use in serialization
     *
     */
    public LotteryResult() {
    }


    public String getPdffilename() {
        return pdffilename;
    }

    public void setPdffilename(String pdffilename) {
        this.pdffilename = pdffilename;
    }

}
