/*
 * Stand-in for FABProgressCircle's completion view (the served 1.01 does not fit the code, see
 * README): holds the size in pixels of the tick that FABProgressCircle draws when it completes.
 */
package com.github.jorgecastilloprz.completefab;

public class CompleteFABView {
    public static int fab_ticck_size;
}
