/*
 * Static constants for a three-column grid with padding 8, a gallery folder name, and the image
 * extensions accepted, all lowercase.
 */
package byot.android.nschool.lotterysambadapp;

import java.util.Arrays;
import java.util.List;

class AppConstant {

    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;

    // Gallery directory name
    public static final String PHOTO_ALBUM = "Lottery";

    // supported file formats
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
