package byot.android.nschool.lotterysambadapp;

/**
 * The Lotteries (Regulation) Rules, 2010.
 */
public class Rules extends PdfActivity {
    public Rules() {
        super("rules.pdf");
    }
}
