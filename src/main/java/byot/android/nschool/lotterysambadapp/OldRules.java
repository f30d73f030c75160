/*
 * Shows the bundled oldrules.pdf asset through PdfActivity's shared viewer.
 */
package byot.android.nschool.lotterysambadapp;

/**
 * Lotteries (Regulation) Act, 1998.
 */
public class OldRules extends PdfActivity {
    public OldRules() {
        super("oldrules.pdf");
    }
}
