/*
 * Read-only hotel id, name and display image with no logic; the id is boxed and may be null.
 */
package com.seldevo.coolcustomer.bean.index;

/**
 * 推荐酒店
 */
public class HoteBean {
    //酒店id
    private Integer hotelId;
    //酒店名称
    private String hotelName;
    //展示图片
    private String showImg;

    public Integer getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getShowImg() {
        return showImg;
    }
}
