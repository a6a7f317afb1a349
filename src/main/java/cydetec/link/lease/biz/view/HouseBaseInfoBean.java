/*
 * Pairs a section title with the name and value rows listed under it in the section list.
 */
package cydetec.link.lease.biz.view;

import java.util.ArrayList;

public class HouseBaseInfoBean {
    public String title;
    public ArrayList<HouseBaseInfoFragment.Item> infolist;

    public HouseBaseInfoBean(String title,ArrayList<HouseBaseInfoFragment.Item> infolist){
        this.title = title;
        this.infolist = infolist;
    }
}
