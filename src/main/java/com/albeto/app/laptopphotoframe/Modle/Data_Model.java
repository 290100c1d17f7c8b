/*
 * Holds one boxed image value that the frame adapter uses as a drawable resource id.
 */
package com.albeto.app.laptopphotoframe.Modle;

public class Data_Model {

    private Integer image;

    public Data_Model(Integer image) {
        this.image = image;
    }

    public Integer getImage() {
        return image;
    }
}
