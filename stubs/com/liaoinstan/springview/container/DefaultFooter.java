// Stand-in for SpringView's default footer (com.liaoinstan.springview.container).
package com.liaoinstan.springview.container;

import android.content.Context;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultFooter implements SpringView.DragHander {
    public DefaultFooter(Context context) {
    }
}
