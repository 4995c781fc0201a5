/*
 * Fixed reference resolution of 960 by 540 pixels.
 */
package ua.com.lorletia.sky.crush;

public class Const {
    public static final int RES_W = 960;
    public static final int RES_H = 540;
}
