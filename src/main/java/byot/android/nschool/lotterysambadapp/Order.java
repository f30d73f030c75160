/*
 * Shows the bundled order.pdf asset through PdfActivity's shared viewer.
 */
package byot.android.nschool.lotterysambadapp;

/**
 * Supreme Court Order.
 */
public class Order extends PdfActivity {
    public Order() {
        super("order.pdf");
    }
}
