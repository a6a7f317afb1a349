// Stand-in for the live SDK's page of room users.
package com.ke.live.controller.im.entity;

import java.util.ArrayList;
import java.util.List;

public class UserListBean {
    public int totalCount;
    public List<String> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }
}
