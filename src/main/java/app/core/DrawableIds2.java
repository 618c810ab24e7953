/*
 * Holds six fixed integer identifiers in public static fields that are not final, so any code can
 * reassign them.
 */
package app.core;

public abstract class DrawableIds2 {
   public static int iconOne = 2130837507;
   public static int iconTwo = 2130837508;
   public static int iconThree = 2130837509;
   public static int iconFour = 2130837510;
   public static int iconFive = 2130837511;
   public static int iconSix = 2130837512;
}
