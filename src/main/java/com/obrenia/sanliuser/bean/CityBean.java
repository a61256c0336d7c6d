/*
 * Serializable address tree. A node holds an id, name, hot flag, short code and parent id. Its
 * children come either as nested CityBean nodes in subAddress or as a two-level cityList of
 * CityBean2 entries, each holding RegionBean entries.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String isHot;
    public String brevitycode;
    public String parentId;
    public ArrayList<CityBean> subAddress;

    public List<CityBean.CityBean2> cityList;

    public class CityBean2 implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public List<RegionBean> regionList;
    }

    public class RegionBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
    }
}
