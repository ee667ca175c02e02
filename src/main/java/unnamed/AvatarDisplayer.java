package unnamed;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows the user's avatar cut to a circle.
 */
public final class AvatarDisplayer extends CircleBitmapDisplayer {
}
