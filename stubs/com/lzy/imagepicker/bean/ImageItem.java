// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean): a picked image, handed back in the result intent.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
