/*
 * Exposes the flavor's C2D_MESSAGE permission name as a string constant.
 */
package drarorel.palmeralabs.com.flavorstickers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.palmeralabs.thug_life_stickers.permission.C2D_MESSAGE";
    }
}
