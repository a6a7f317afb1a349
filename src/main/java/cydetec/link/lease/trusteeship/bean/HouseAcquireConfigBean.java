/*
 * Configuration for house acquisition, held as public fields with no logic. Most metrics share
 * ConfigBaseBean, which is a switch flag plus rows of description cells. livingRoom and years
 * share LivingRoomBean, which adds a description, an int type and a list of dialog options. The
 * remaining nested types carry a switch type, a company name or a single switch flag.
 */
package cydetec.link.lease.trusteeship.bean;

import com.cydetec.lease.common.model.BaseDialogBean;

import java.util.List;

public class HouseAcquireConfigBean {


    public ConfigBaseBean annualizedCost;


    public ConfigBaseBean avgVacancy;


    public ConfigBaseBean firstVacancy;


    public ConfigBaseBean grossProfit;

    public LivingRoomBean livingRoom;

    public LivingRoomBean years;


    public ConfigBaseBean operateProfit;


    public ConfigBaseBean premiumRate;


    public HouseSwitchBean houseSwitch;

    public CurrentCompanyBean currentCompany;

    public AuditorConfigDoneBean auditorConfigDone;

    public static class ConfigBaseBean {


        public boolean switchStatus;


        public List<RowBean> list;
    }

    /**
     * Each row has three fixed cell slots rather than a list, so a fourth column would need a new
     * field.
     */
    public static class RowBean {

        public ItemBean first;

        public ItemBean second;

        public ItemBean third;


        public static class ItemBean {


            public String desc;
        }
    }


    public static class HouseSwitchBean {

        public boolean switchStatus;

        public int switchType;

    }

    public static class LivingRoomBean {


        public String desc;

        public boolean switchStatus;

        public int type;

        public List<BaseDialogBean> enumList;
    }

    public static class CurrentCompanyBean {
        public String name;
    }

    public static class AuditorConfigDoneBean {

        public boolean switchStatus;

    }
}
