/*
 * Single callback that passes a Uri to its implementer.
 */
package com.selrilia.home.activity.life.horn;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
