// Stand-in for the live SDK's room entry parameters.
package com.ke.live.controller;

public class LiveCoreParams {
    public int userRole;
    public String userId;
    public String nickName;
    public int appScene;
    public int roomId;
}
