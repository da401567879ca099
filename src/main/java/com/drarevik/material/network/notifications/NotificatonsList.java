/*
 * Holds one page of notifications as read by Gson: the items under "items" and a total under
 * "totalNumber". NotificationsAdapter reads only the items, and either field stays null when its
 * key is absent.
 */
package com.drarevik.material.network.notifications;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificatonsList implements Serializable {

    @SerializedName("items")
    private List<Notification> items;

    @SerializedName("totalNumber")
    private Integer totalNumber;

    public List<Notification> getItems() {
        return items;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setItems(List<Notification> items) {
        this.items = items;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }
}
