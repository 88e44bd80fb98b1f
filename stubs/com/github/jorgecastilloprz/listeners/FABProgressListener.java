/*
 * Stand-in for FABProgressCircle's listener (the served 1.01 does not fit the code, see README).
 */
package com.github.jorgecastilloprz.listeners;

public interface FABProgressListener {
    void onFABProgressAnimationEnd();
}
