// Stand-in for SpringView's default header (com.liaoinstan.springview.container).
package com.liaoinstan.springview.container;

import android.content.Context;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultHeader implements SpringView.DragHander {
    public DefaultHeader(Context context) {
    }
}
