/*
 * Stand-in for the Fragmentation library 1.x (me.yokeyword.fragmentation, not served by any
 * registry): the constants and callbacks the app uses.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** start(): always adds a new instance. */
    int STANDARD = 0;
    /** start(): if an instance of the class is in the stack, pops back to it instead. */
    int SINGLETASK = 2;

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onSupportVisible();

    /** Returns true when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
