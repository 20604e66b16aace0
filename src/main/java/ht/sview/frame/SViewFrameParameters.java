/*
 * Frame-level parameter type that passes its SView straight to SViewParameters.
 */
package ht.sview.frame;

import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;

public class SViewFrameParameters extends SViewParameters {

    public SViewFrameParameters(SView sView) {
        super(sView);
    }


}
